package com.melnevia.shoppingguide.model;

/**
 * A signed-in user's state on the home tab: signed in today, and unread messages.
 */
public class SignInfoBean {
    private boolean signed_today;
    private int unread;

    public boolean isSigned_today() {
        return signed_today;
    }

    public int getUnread() {
        return unread;
    }
}
