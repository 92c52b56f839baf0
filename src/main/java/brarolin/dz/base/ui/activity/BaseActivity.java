/*
 * Fragment activity base offering static helpers that build or start explicit intents, and
 * optionally tying EventBus registration to the onStart/onStop span when a subclass opts in.
 */
package brarolin.dz.base.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

public class BaseActivity extends FragmentActivity {

    public static void launch(Context context,
                              Class activityClass) {
        Intent intent = new Intent();
        intent.setClass(context, activityClass);
        // Starting an activity from a non-Activity context, such as an application or service,
        // needs a new task, so the flag is added only then.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context, Class activityClass) {
        Intent intent = new Intent();
        intent.setClass(context, activityClass);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private boolean eventEnabled = false;

    /**
     * Set this before onStart, for example in onCreate. The flag is read again in onStop, so
     * flipping it in between leaves register and unregister unpaired.
     */
    protected void setEnableEvent(boolean enabled) {
        eventEnabled = enabled;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (eventEnabled) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (eventEnabled) {
            EventBus.getDefault().unregister(this);
        }
    }
}
