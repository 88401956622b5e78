/*
 * Pairs an interaction type string with its value string, both public fields.
 */
package com.valmetec.scan.bean.model;

public class   H5Communication {
    /**
     * 交互类型
     */
    public String type;
    /**
     * 交互值
     */
    public String value;
}
