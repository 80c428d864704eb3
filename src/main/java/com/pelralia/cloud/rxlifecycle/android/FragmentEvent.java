/*
 * Lists ten fragment lifecycle events, declared from attach through detach.
 */
package com.pelralia.cloud.rxlifecycle.android;

public enum FragmentEvent {
    ATTACH,
    CREATE,
    CREATE_VIEW,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY_VIEW,
    DESTROY,
    DETACH
}
