package com.melnevia.shoppingguide.model;

import java.io.Serializable;

/**
 * A flash-sale round: its id for the API, its start time as shown, its status text, and whether it
 * is the round on now.
 */
public class RushBuyRoundBean implements Serializable {
    private String round;
    private String round_show;
    private String status_show;
    private boolean current;

    public String getRound() {
        return round;
    }

    public String getRound_show() {
        return round_show;
    }

    public String getStatus_show() {
        return status_show;
    }

    public boolean isCurrent() {
        return current;
    }
}
