/*
 * Wraps each registered observer so that a value that is set or posted reaches observers at most
 * once. Setting or posting raises a shared pending flag, and the first wrapper to see the change
 * clears it atomically and forwards the value. A map from each caller's observer to its wrapper
 * lets removeObserver unregister the right wrapper. With several observers, only the first one
 * notified receives each value.
 */
package com.bribetra.android.dot.face.utils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bribetra.android.commons.Logger;
import com.bribetra.android.dot.face.LogTag;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/***
 * Represents an MutableLiveData which should be fired by single event but the observers should be registered at any time.
 */
public class SingleEventLiveData<T> extends MutableLiveData<T> {

    private static final String TAG = LogTag.createTag(SingleEventLiveData.class);
    private final AtomicBoolean pending = new AtomicBoolean(false);
    private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        // This only logs a warning, and the new observer is still registered.
        if (hasActiveObservers()) {
            Logger.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }

        Observer<T> wrapper = new Observer<T>() {
            @Override
            public void onChanged(T t) {
                // compareAndSet lets one wrapper through per set or post. A repeat delivery of the
                // same value, such as to an observer that becomes active again, finds the flag
                // false and is dropped.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        };
        wrappers.put(observer, wrapper);
        super.observe(owner, wrapper);
    }

    @Override
    public void removeObserver(Observer<? super T> observer) {
        // If the argument is not a caller observer known to the map, it may be a wrapper. In that
        // case it is removed from the map's values and passed on unchanged.
        Observer<T> wrapper = wrappers.remove(observer);
        if (wrapper == null) {
            wrappers.values().remove(observer);
        }
        super.removeObserver(wrapper != null ? wrapper : observer);
    }

    @Override
    public void postValue(T value) {
        // The flag is raised when the value is posted, before it reaches the main thread.
        pending.set(true);
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        pending.set(true);
        super.setValue(value);
    }
}
