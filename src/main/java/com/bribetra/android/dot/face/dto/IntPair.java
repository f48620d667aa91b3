/*
 * Immutable pair of two ints created only through IntPair.of, whose getters return the values in
 * the order they were passed.
 */
package com.bribetra.android.dot.face.dto;

import java.io.Serializable;

public class IntPair implements Serializable {

    private final int first;
    private final int second;

    private IntPair(final int first, final int second) {
        this.first = first;
        this.second = second;
    }

    public static IntPair of(final int first, final int second) {
        return new IntPair(first, second);
    }

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }
}
