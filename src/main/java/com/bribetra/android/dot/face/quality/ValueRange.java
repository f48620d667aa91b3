/*
 * Immutable closed interval of doubles used to check and normalize attribute values. It rejects
 * from greater than to, but allows from equal to to.
 */
package com.bribetra.android.dot.face.quality;

public class ValueRange {
    private final double from;
    private final double to;

    private ValueRange(final double from, final double to) {
        if (Double.compare(from, to) > 0) {
            throw new IllegalArgumentException("'from' must not be > 'to'");
        }

        this.from = from;
        this.to = to;
    }

    public static ValueRange of(final double from, final double to) {
        return new ValueRange(from, to);
    }

    public double getFrom() {
        return from;
    }

    /**
     * Both ends are inclusive, so -180..180 contains both -180 and 180.
     */
    public boolean contains(final double value) {
        if (Double.compare(value, from) < 0) {
            return false;
        }

        return Double.compare(value, to) <= 0;
    }

    public boolean isSymmetric() {
        return Double.compare(Math.abs(from), Math.abs(to)) == 0;
    }

    public double getWidth() {
        return to - from;
    }

    /**
     * Keeps the upper end and starts at zero, so -10000..10000 becomes 0..10000. If the upper end
     * is negative this throws, because from would be greater than to.
     */
    public ValueRange withZeroFrom() {
        return of(0, to);
    }

    @Override
    public String toString() {
        return "ValueRange{" +
                "from=" + from +
                ", to=" + to +
                '}';
    }
}
