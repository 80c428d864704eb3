/*
 * Publishes this activity's lifecycle through one BehaviorSubject, which the lifecycle callbacks
 * feed one event at a time. bindUntilEvent turns that stream into a transformer that stops any
 * Observable at a chosen event.
 */
package com.pelralia.cloud.rxlifecycle.components;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * An AppCompatActivity that emits its lifecycle as ActivityEvents, so streams can end on a given
 * event.
 */
public abstract class RxActivity extends AppCompatActivity {

    /**
     * A BehaviorSubject replays the latest event to each new subscriber. If a stream is bound to
     * an event that is already the latest, for example DESTROY after onDestroy, it ends as soon as
     * it subscribes.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * Ends the upstream (it is disposed) when the activity reaches the given event.
     */
    public <T> ObservableTransformer<T, T> bindUntilEvent(final ActivityEvent event) {
        // takeUntil disposes the upstream and completes downstream on the first lifecycle event
        // equal to the argument. Other events pass through the filter unused.
        return upstream -> upstream.takeUntil(lifecycleSubject.filter(e -> e == event));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // On the way down, the event is sent before calling super, so bound streams end before the
        // framework tears the activity down.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }
}
