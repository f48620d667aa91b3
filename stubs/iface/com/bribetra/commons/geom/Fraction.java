// Stand-in for the native face engine's Java layer, which cannot be had here: an exact fraction of two ints.
package com.bribetra.commons.geom;

public class Fraction implements Comparable<Fraction> {

    private final int numerator;
    private final int denominator;

    public Fraction(int numerator, int denominator) {
        if (denominator == 0) {
            throw new ArithmeticException("Zero denominator");
        }
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public double doubleValue() {
        return (double) numerator / denominator;
    }

    /**
     * Compares exactly, by cross-multiplying: 640/480 equals 4/3.
     */
    @Override
    public int compareTo(Fraction other) {
        long left = (long) numerator * other.denominator;
        long right = (long) other.numerator * denominator;
        int sign = Long.signum(denominator) * Long.signum(other.denominator);
        return Long.compare(left, right) * sign;
    }
}
