package com.valmetec.scan.util;

import java.math.BigDecimal;

/**
 * Amount texts.
 */
public class VADataFormat {

    /**
     * The amount with at most two decimals and no trailing zeros: 12 gives "12", 12.5 gives
     * "12.5", 0.05 gives "0.05".
     */
    public static String formatDouble(double value) {
        BigDecimal amount = new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        return amount.signum() == 0 ? "0" : amount.toPlainString();
    }
}
