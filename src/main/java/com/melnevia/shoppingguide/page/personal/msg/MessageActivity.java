package com.melnevia.shoppingguide.page.personal.msg;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dataoke.shoppingguide.app1349451.R;
import com.dtk.lib_base.entity.IntentDataBean;

/**
 * The messages screen: shows its title and the event route it was opened with.
 */
public class MessageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentDataBean bean = (IntentDataBean) getIntent().getSerializableExtra("intentBean");
        TextView text = new TextView(this);
        text.setText(getString(R.string.msg_title) + "\n" + (bean == null ? "" : bean.getEventRoute()));
        setContentView(text);
    }
}
