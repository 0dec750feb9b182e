package com.android.internal.util;

/**
 * Stand-in for the hidden framework interface that Fresco 0.9.0 links against; android-all 15
 * lacks it, and Fresco.initialize fails without it.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
