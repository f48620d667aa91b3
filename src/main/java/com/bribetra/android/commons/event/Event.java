package com.bribetra.android.commons.event;

/**
 * An event of the kind code, with optional data whose type depends on the code.
 */
public class Event<T> {

    private final T code;
    private final Object data;

    public Event(T code) {
        this(code, null);
    }

    public Event(T code, Object data) {
        this.code = code;
        this.data = data;
    }

    public T getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
