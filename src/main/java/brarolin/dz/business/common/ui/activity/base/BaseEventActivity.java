/*
 * Routes onActivityResult callbacks to listeners registered with an ActivityResultManager and
 * reports resume, pause, stop and destroy to LogAutoHelper. The manager is built in the
 * constructor through the overridable createEventHelper. Listeners are added and removed through
 * the ActivityResultHost methods, and all of them are cleared in onDestroy.
 */
package brarolin.dz.business.common.ui.activity.base;

import android.app.Activity;
import android.content.Intent;

import com.ixdevan.module.base.activityresult.ActivityResultHost;
import com.ixdevan.module.base.activityresult.ActivityResultListener;
import com.ixdevan.module.base.activityresult.ActivityResultManager;
import com.ixdevan.module.business.log.LogAutoHelper;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;

public class BaseEventActivity extends BaseTitleBarActivity implements ActivityResultHost {
    private final ActivityResultManager eventHelper;

    /**
     * createEventHelper is called from this constructor, before any subclass field initialisers
     * have run, so an override must not depend on subclass state.
     */
    protected BaseEventActivity() {
        eventHelper = createEventHelper();
    }

    /**
     * Subclasses can override this to supply a different manager; it receives this activity as the
     * host.
     */
    protected ActivityResultManager createEventHelper() {
        return new ActivityResultManager(this);
    }

    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that the manager reports as handled stops here; anything else falls through to
        // the default handling.
        if (eventHelper != null && eventHelper.dispatchResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogAutoHelper.onActivityResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogAutoHelper.onActivityPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogAutoHelper.onActivityStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listeners drops every listener still registered, so none outlive the
        // activity.
        releaseEventHelper();
        LogAutoHelper.onActivityDestroy(this);
    }

    public void unregisterEvent(ActivityResultListener listener) {
        eventHelper.removeListener(listener);
    }

    @Override
    public void addListener(ActivityResultListener returnListener) {
        if (eventHelper == null) {
            return;
        }
        eventHelper.addListener(returnListener);
    }

    @Override
    public void removeListener(ActivityResultListener returnListener) {
        if (eventHelper == null) {
            return;
        }
        eventHelper.removeListener(returnListener);
    }

    public void releaseEventHelper() {
        if (eventHelper == null) {
            return;
        }
        eventHelper.clearListeners();
    }

    /**
     * Lets the host interface hand out this activity itself.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
