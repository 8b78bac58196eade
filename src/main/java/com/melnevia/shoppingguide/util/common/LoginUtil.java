package com.melnevia.shoppingguide.util.common;

import android.content.Context;
import android.text.TextUtils;

/**
 * Sign-in is done by an account service that is not rebuilt here; it leaves the user's token in the
 * preferences "user", key "token". Signed in means a token is stored.
 */
public class LoginUtil {
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getToken(context));
    }

    public static String getToken(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");
    }
}
