/*
 * Measures how often tick is called, as calls per second over the time since the first tick.
 */
package com.bribetra.android.dot.face.utils;

/***
 * Computes the frequency of tick()
 */
public class FrameRateCounter {

    protected long elapsedMillis = 0;
    protected int count = 0;

    protected long startTime = 0;

    public double getFrameRate() {
        if (count == 0) {
            return 0;
        }

        // Example: 30 ticks with 2000 ms elapsed give 30 / 2.0 = 15 per second.
        double time = ((double) elapsedMillis) / 1000;
        return count / time;
    }

    public void tick() {
        // Zero means no tick has happened yet, so the first tick records the start time.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        elapsedMillis = System.currentTimeMillis() - startTime;
        count++;
    }
}
