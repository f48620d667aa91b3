package com.bribetra.android.dot.face.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/***
 * MutableLiveData which assures that
 * - still the single event will be fired
 * - but will be queued if the single event is fired before observer subscribe to events
 */
public class QueuedLiveData<T> extends SingleEventLiveData<T> {
    private ArrayList<T> pendingValues = new ArrayList<>();
    private Handler mainHandler;

    @Override
    protected void onActive() {
        // Queued values are replayed in order through super.setValue, which skips the queueing
        // below.
        for (int i = 0; i < pendingValues.size(); i++) {
            super.setValue(pendingValues.get(i));
        }
        pendingValues.clear();
    }

    @Override
    public void postValue(final T value) {
        // The handler is created on first use and is bound to the main looper.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread through this class's setValue, so posted values are
                // queued too. Plain postValue would keep only the latest value.
                setValue(value);
            }
        });
    }

    @Override
    public void setValue(final T value) {
        // Values are also queued while older ones wait, so they are delivered in the order they
        // were set.
        if (hasActiveObservers() && pendingValues.isEmpty()) {
            super.setValue(value);
        } else {
            pendingValues.add(value);
        }
    }
}
