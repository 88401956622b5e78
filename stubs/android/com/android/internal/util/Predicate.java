package com.android.internal.util;

/**
 * Stand-in: the one-method interface that Fresco 0.9.0 loads and android-all 15 no longer holds.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
