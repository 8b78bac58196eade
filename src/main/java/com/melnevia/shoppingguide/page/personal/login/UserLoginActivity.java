package com.melnevia.shoppingguide.page.personal.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dataoke.shoppingguide.app1349451.R;

/**
 * The sign-in screen. Sign-in is an account service that is not rebuilt here: the screen says so.
 */
public class UserLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.login_not_joined);
        setContentView(text);
    }
}
