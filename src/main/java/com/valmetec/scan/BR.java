/*
 * Fixed integer ids: _all is 0, caculator is 1, scan is 2.
 */
package com.valmetec.scan;

public class BR {
    public static final int _all = 0;
    public static final int caculator = 1;
    public static final int scan = 2;
}
