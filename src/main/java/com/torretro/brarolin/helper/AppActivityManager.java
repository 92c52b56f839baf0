/*
 * Tracks open activities in a static Stack so they can be finished one by one, by class, from the
 * top, or all at once. addActivity is the only place the stack is created, so the other methods
 * expect it to have been called first. removeActivity both drops the reference and calls finish.
 * finishAll and exitApp finish the activities but leave them in the stack.
 */
package com.torretro.brarolin.helper;

import android.app.Activity;
import android.content.Context;

import com.visiont.dzcore.component.log.DLog;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity管理类，实现所有Activity的管理操作
 *
 */
public class AppActivityManager {

    private static Stack<Activity> activityStack;//activity堆栈
    private static AppActivityManager   instance;

    private AppActivityManager() {
    }

    /**
     * 单例模式
     *
     * @return
     */
    public static synchronized AppActivityManager getInstance() {
        if (instance == null) {
            instance = new AppActivityManager();
        }
        return instance;
    }

    /**
     * 将当前activity加入该activity管理堆栈
     *
     * @param activity 要加入堆栈的activity对象
     */
    public void addActivity(Activity activity) {
        // Lazy creation, so the first add builds the stack.
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
        // After every add, the whole stack is printed bottom to top. For example, after adding A
        // and then B, this prints A and then B.
        for (Activity activity2 : activityStack) {
            System.out.println("========="+activity2.getClass().getSimpleName()+"=========");
        }
    }

    /**
     * 从activity堆栈中删除activity
     * 注意：将activity从管理者堆栈中删除只是对该activity对象的引用也就是java对象，而想要彻底删除它，
     * 还要结束此activity在当前程序内虚拟机中所开辟的内存空间，所以，在删除某个activity时，还需要进行finish()操作
     *
     * @param activity 要从堆栈中删除的activity对象
     */
    public synchronized void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 根据class名来删除activity
     *
     * @param cls
     */
    public void removeActivityByClass(Class<?> cls) {
        // 遍历副本，避免删除时修改正在遍历的堆栈
        for (Activity activity : new ArrayList<>(activityStack)
                ) {
            // Uses exact class equality, so an activity of a subclass of cls is not removed.
            if (activity.getClass().equals(cls)) {
                removeActivity(activity);
            }
        }
    }

    /**
     * 将顶层的activity弹栈
     */
    public void popActivity() {
        // Stack.pop throws EmptyStackException when the stack is empty, so this needs at least one
        // tracked activity.
        Activity activity = activityStack.pop();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 结束掉当前管理的Activity
     */
    public void finishAll() {
        // Finishes each entry in index order without removing it from the stack.
        for (int i = 0; i < activityStack.size(); i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
                DLog.log("===", "-finish--"+activityStack.get(i).isDestroyed());
            }
        }
    }

    /**
     * 退出应用程序
     *
     * @param context Context
     */
    public void exitApp(Context context) {
        // Any exception from finishAll is swallowed, and in that case System.exit is skipped.
        try {
            finishAll();
            System.exit(0);
        } catch (Exception ex) {
        }
    }


}
