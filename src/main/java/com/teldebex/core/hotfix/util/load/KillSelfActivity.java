/*
 * Activity that closes itself as soon as it is created; start launches it with flags that clear
 * its existing task first.
 */
package com.teldebex.core.hotfix.util.load;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动后立即结束自身的Activity
 */

public class KillSelfActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, KillSelfActivity.class);
        // NEW_TASK permits launching from a non-activity context, and CLEAR_TASK with it empties
        // the task before launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

}
