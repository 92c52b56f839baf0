/*
 * Extends the lazy-loading fragment to push each FragmentEvent into a BehaviorSubject and to
 * report create, resume, pause, stop and destroy to LogAutoHelper. Events for a stage that is
 * starting are sent after super. Events for a stage that is ending are sent before super, so
 * subscribers stop while the fragment is still whole. LogAutoHelper calls always come after both
 * the event and super.
 */
package com.ixdevan.module.base.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.subjects.BehaviorSubject;

abstract public class BaseRXFragment extends BaseLazyFragment {
    /**
     * A BehaviorSubject keeps the latest FragmentEvent and replays it to each new subscriber.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);

        LogAutoHelper.onFragmentV4Create(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // CREATE_VIEW is sent here, after onCreateView has already returned the inflated view and
        // may have run lazyLoad.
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

        LogAutoHelper.onFragmentV4Resume(this);
    }

    @Override
    public void onPause() {
        // PAUSE goes out before super.onPause(). The log call runs only after the framework pause
        // finishes.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();

        LogAutoHelper.onFragmentV4Pause(this);
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();

        LogAutoHelper.onFragmentV4Stop(this);
    }

    @Override
    public void onDestroyView() {
        // DESTROY_VIEW is sent while the view hierarchy still exists, before super releases it.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();

        LogAutoHelper.onFragmentV4Destroy(this);
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }


}
