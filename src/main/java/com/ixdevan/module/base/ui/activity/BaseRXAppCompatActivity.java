/*
 * Pushes each activity lifecycle stage into a BehaviorSubject of RxLifecycle ActivityEvent values.
 * CREATE, START and RESUME are sent after super, so they mark a finished stage. PAUSE, STOP and
 * DESTROY are sent before super, so subscribers react before the framework tears the activity
 * down.
 */
package com.ixdevan.module.base.ui.activity;

import android.os.Bundle;

import com.ixdevan.module.base.BaseActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.subjects.BehaviorSubject;

public class BaseRXAppCompatActivity extends BaseActivity {
    /**
     * A BehaviorSubject replays the most recent event to each new subscriber, so a late subscriber
     * still learns the current stage.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        // Sent before super.onPause(), unlike the start-side events, so work bound to PAUSE ends
        // while the activity is still intact.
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
