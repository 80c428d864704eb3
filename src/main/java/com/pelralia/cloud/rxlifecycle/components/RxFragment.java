/*
 * Mirrors the activity version for a support Fragment, covering ten callbacks from attach to
 * detach, view creation and destruction included. Each callback pushes its FragmentEvent into a
 * single BehaviorSubject. bindUntilEvent ends a stream on the first matching event.
 */
package com.pelralia.cloud.rxlifecycle.components;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelralia.cloud.rxlifecycle.android.FragmentEvent;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * A support Fragment that emits its lifecycle as FragmentEvents, so streams can end on a given
 * event.
 */
public abstract class RxFragment extends Fragment {

    /**
     * Holds only the latest event for late subscribers, so binding to an event that already
     * happened, such as DETACH after onDetach, completes the stream at once.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * Ends the upstream (it is disposed) when the fragment reaches the given event.
     */
    public <T> ObservableTransformer<T, T> bindUntilEvent(final FragmentEvent event) {
        // Compares events by identity, which is enough for enum constants. The first match
        // disposes the upstream and completes downstream.
        return upstream -> upstream.takeUntil(lifecycleSubject.filter(e -> e == event));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // CREATE_VIEW comes from onViewCreated, so it fires after the view exists, not from
        // onCreateView.
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // Teardown callbacks emit before calling super, so bound work stops while the fragment is
        // still in its earlier state.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // DESTROY_VIEW can fire while the fragment lives on and later gets a new view, so streams
        // bound to it end with each view.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // DETACH is the last event the subject gets. Binding to it after this point completes the
        // stream at once.
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
}
