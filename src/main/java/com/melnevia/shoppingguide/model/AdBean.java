package com.melnevia.shoppingguide.model;

/**
 * An ad of the ad service: a picture and the link it opens.
 */
public class AdBean {
    private String pic;
    private String link;

    public String getPic() {
        return pic;
    }

    public String getLink() {
        return link;
    }
}
