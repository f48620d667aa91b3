package com.bribetra.android.commons.event;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * LiveData for events: every value posted from any thread reaches the observer once and in order.
 * Values that arrive while no observer is active wait until one becomes active, and a value
 * already handled is not handed again to an observer registered later.
 */
public class BufferedLiveEvent<T> extends MutableLiveData<T> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Queue<T> buffer = new LinkedList<>();
    private boolean handled = true;
    private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        Observer<T> wrapper = value -> {
            if (!handled) {
                handled = true;
                observer.onChanged(value);
            }
        };
        wrappers.put(observer, wrapper);
        super.observe(owner, wrapper);
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        Observer<T> wrapper = wrappers.remove(observer);
        if (wrapper == null) {
            wrappers.values().remove(observer);
        }
        super.removeObserver(wrapper != null ? wrapper : observer);
    }

    /**
     * Plain postValue keeps only the latest value; here each value is set on the main thread.
     */
    @Override
    public void postValue(T value) {
        mainHandler.post(() -> setValue(value));
    }

    @Override
    public void setValue(T value) {
        if (hasActiveObservers() && buffer.isEmpty()) {
            deliver(value);
        } else {
            buffer.add(value);
        }
    }

    @Override
    protected void onActive() {
        while (hasActiveObservers() && !buffer.isEmpty()) {
            deliver(buffer.poll());
        }
    }

    private void deliver(T value) {
        handled = false;
        super.setValue(value);
    }
}
