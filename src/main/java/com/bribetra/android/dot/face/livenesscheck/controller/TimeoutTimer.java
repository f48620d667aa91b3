/*
 * Reports whether more than a fixed number of milliseconds of wall-clock time have passed since
 * start. A timer that is not running never expires, and exactly the timeout does not count as
 * expired.
 */
package com.bribetra.android.dot.face.livenesscheck.controller;

public class TimeoutTimer {

    private final long timeoutMillis;
    private long startTime;
    private boolean running;

    public TimeoutTimer(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public boolean isExpired() {
        if (!running) {
            return false;
        }

        long now = System.currentTimeMillis();

        return now - startTime > timeoutMillis;
    }
    public void start() {
        startTime = System.currentTimeMillis();
        running = true;
    }
    public void reset() {
        startTime = 0;
        running = false;
    }
}
