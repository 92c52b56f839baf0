/*
 * Builds a text path for a clicked view from the root of its hierarchy down, and finds the name of
 * the page that holds it; LogAutoHelper calls both on the caller's thread when it logs clicks.
 * getViewPath walks up through the parents, prepending at each level the class name, the position
 * in the parent and the resource entry name. getPageName resolves the Activity from the view's
 * context and falls back to the top running task.
 */
package com.ixdevan.module.business.log;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.List;

/**
 * @ClassName:ViewPathHelper
 * @Desc 获取View的路径、以及所在的页面名称
 */
public class ViewPathHelper {

    /**
     * Example: a Button with id ok at child index 2 of a LinearLayout with id root, whose own
     * parent is not a View, gives "LinearLayout#root/Button[2]#ok". Any failure, such as a
     * detached view with a null parent or a view whose parent is not a ViewGroup, returns "".
     */
    public static String getViewPath(Context context, View view) {
        try {
            StringBuilder viewPathBuilder = new StringBuilder();
            String posId;
            String className = view.getClass().getSimpleName();
            ViewGroup parent;
            do {
                int id = view.getId();
                int index = ((ViewGroup) view.getParent()).indexOfChild(view);

                // For adapter-backed parents the sibling index is replaced by the adapter
                // position; RecyclerView may report -1 when the position is unknown.
                if (view.getParent() instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) view.getParent();
                    index = recyclerView.getChildAdapterPosition(view);
                } else if (view.getParent() instanceof AdapterView) {
                    AdapterView adapterView = (AdapterView) view.getParent();
                    index = adapterView.getPositionForView(view);
                } else if (view.getParent() instanceof ViewPager) {
                    ViewPager viewPager = (ViewPager) view.getParent();
                    // ViewPager gives its current page, not this child's own index.
                    index = viewPager.getCurrentItem();
                }
                posId = getResourceName(context, id);
                viewPathBuilder.insert(0, posId).insert(0, "]").insert(0, index).insert(0, "[").insert(0,
                        className);
                parent = (ViewGroup) view.getParent();
                className = parent.getClass().getSimpleName();
                viewPathBuilder.insert(0, "/");
                view = parent;
            } while (view.getParent() instanceof View);
            int id = view.getId();
            posId = getResourceName(context, id);
            viewPathBuilder.insert(0, posId).insert(0, className);
            return viewPathBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Returns "" when the id has no resource entry (e.g. a view without an id), otherwise "#" plus
     * the entry name.
     */
    private static String getResourceName(Context context, int id) {
        String pramsId = "";
        try {
            pramsId = context.getResources().getResourceEntryName(id);
            pramsId = "#" + pramsId;
        } catch (Exception e) {
        }
        return pramsId;
    }


    /**
     * An Activity context gives the canonical name, e.g. "a.b.MainActivity"; the task fallback
     * gives the short form, e.g. ".MainActivity". A context that is neither an Activity nor a
     * ContextWrapper gives "".
     */
    public static String getPageName(View view) {
        Context context = view.getContext();
        String activityName = "";
        if (context instanceof Activity) {
            activityName = context.getClass().getCanonicalName();
        } else if (context instanceof ContextWrapper) {
            Activity activity = getActivity(context);
            if (activity != null) {
                activityName = activity.getClass().getCanonicalName();
            } else {
                activityName = getTopActivityName(context);
            }
        }
        return activityName;
    }


    /**
     * Unwraps only one level, so an Activity wrapped twice is not found.
     */
    private static Activity getActivity(Context context) {
        ContextWrapper mContext = (ContextWrapper) context;
        Context mBaseContext = mContext.getBaseContext();
        if (mBaseContext instanceof Activity) {
            return (Activity) mBaseContext;
        }
        return null;
    }


    private static String getTopActivityName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context
                .ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager
                .getRunningTasks(1);
        if (runningTaskInfoList != null) {
            ComponentName componentName = runningTaskInfoList.get(0).topActivity;
            String shortClassName = componentName.getShortClassName();
            return shortClassName;
        }
        return null;
    }

}
