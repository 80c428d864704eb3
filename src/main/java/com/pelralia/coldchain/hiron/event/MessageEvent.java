/*
 * Wraps a single value of any type T, fixed when the event is constructed and never changed.
 */
package com.pelralia.coldchain.hiron.event;

/**
 * An event carrying one object.
 */
public class MessageEvent<T> {

    private final T message;

    public MessageEvent(T message) {
        this.message = message;
    }

    public T getMessage() {
        return message;
    }
}
