package apptest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Drives screens the way Android would under Robolectric: runs the main looper, follows started activities, reads what shows. */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper (with its clock) and waits for background threads until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        deviceFrames();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    public static void settle(long millis) {
        waitFor(() -> false, millis);
    }

    /** The next activity that the app started, resolved through the manifest, or null. */
    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the next started activity and opens it (create, start, resume). */
    public static Activity openNext(long millis) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null, millis);
        return next[0] == null ? null : open(next[0]);
    }

    public static Activity open(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new IllegalStateException("no activity in the manifest for " + intent);
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            deviceFrames();
            onTop(component);
            Activity activity = Robolectric.buildActivity(cls, intent.setComponent(component)).setup().get();
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Tells the ActivityManager which activity is on top of the app's task, as a device's task list does. */
    public static void onTop(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** Frames come 16 ms apart as on a device, so a listener that asks for the next frame can't spin the looper. */
    static void deviceFrames() {
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
    }

    /**
     * Taps a control as a user would: fails unless it shows, has a size, and lies on the screen or
     * inside a scrolling view (inside a pager only its height's place counts).
     */
    public static boolean tap(View v) {
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
        if (!v.isShown()) {
            throw new AssertionError(name + " is not shown");
        }
        if (v.getWidth() <= 0 || v.getHeight() <= 0) {
            throw new AssertionError(name + " has no size (" + v.getWidth() + "x" + v.getHeight() + ")");
        }
        boolean scrolls = false, paged = false;
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            String c = p.getClass().getName();
            scrolls |= p instanceof ScrollView || p instanceof AbsListView || c.contains("RecyclerView") || c.contains("NestedScrollView");
            paged |= p instanceof HorizontalScrollView || c.contains("ViewPager");
        }
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        Rect r = new Rect();
        boolean onScreen = scrolls || (paged ? at[1] < root.getHeight() && at[1] + v.getHeight() > 0
                : v.getGlobalVisibleRect(r) && Rect.intersects(r, new Rect(0, 0, root.getWidth(), root.getHeight())));
        if (!onScreen) {
            throw new AssertionError(name + " lies off the screen, at " + at[0] + "," + at[1]);
        }
        return v.performClick();
    }

    /** The dialog on top, if one shows. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Visible texts of a view tree, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** What the screen shows: the activity, its title, its texts, and a dialog on top of it. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder();
        sb.append("== screen ").append(activity.getClass().getName()).append('\n');
        if (activity.getTitle() != null) {
            sb.append("   title: ").append(activity.getTitle()).append('\n');
        }
        for (String t : texts(activity.getWindow().getDecorView())) {
            sb.append("   | ").append(t.replace('\n', ' ')).append('\n');
        }
        Dialog d = dialog();
        if (d != null) {
            sb.append("   dialog:\n");
            for (String t : texts(d.getWindow().getDecorView())) {
                sb.append("   || ").append(t.replace('\n', ' ')).append('\n');
            }
        }
        return sb.toString();
    }
}
