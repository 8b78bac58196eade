// Stand-in for the maker's base library (com.dtk.lib_base), which no registry serves: what a push or
// a click hands to the screen it opens (type 6: open the link url).
package com.dtk.lib_base.entity;

import java.io.Serializable;

public class IntentDataBean implements Serializable {
    private int type;
    private String url;
    private String eventRoute;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setEventRoute(String eventRoute) {
        this.eventRoute = eventRoute;
    }

    public String getEventRoute() {
        return eventRoute;
    }
}
