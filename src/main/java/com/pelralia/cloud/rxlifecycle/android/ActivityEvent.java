/*
 * Lists six activity lifecycle events, declared from creation through destruction.
 */
package com.pelralia.cloud.rxlifecycle.android;

public enum ActivityEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
