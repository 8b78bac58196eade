package com.melnevia.shoppingguide.model;

/**
 * A goods in the user's favourites; invalid is 1 once the goods is no longer on offer.
 */
public class CollectGoodsBean extends GoodsBean {
    private int invalid;

    public boolean isInvalid() {
        return invalid == 1;
    }
}
