package com.melnevia.shoppingguide.util.format;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Prices come from the API as text.
 */
public class PriceUtil {
    /** The price as a number, 0 when the text is empty or not a number. */
    public static double toDouble(String price) {
        try {
            return Double.parseDouble(price.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The price to at most two decimals, without trailing zeros: "10.00" gives "10", "9.90" gives "9.9". */
    public static String formatPrice(String price) {
        return BigDecimal.valueOf(toDouble(price)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
