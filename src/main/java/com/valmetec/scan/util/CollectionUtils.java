package com.valmetec.scan.util;

import java.util.Collection;

/**
 * Static helpers for collections; a null collection counts as empty.
 */
public class CollectionUtils {

    /**
     * 如果Collection为 Null 和 null size()为 false
     * 如果Collection不是empty 或 null 则返回true。否则返回false。
     *
     * @return T 是否可以执行操作
     */
    public static <T> boolean isValid(Collection<T> obj) {
        return obj != null && obj.size() != 0;
    }

}
