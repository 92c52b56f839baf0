package com.torretro.brarolin.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.chen.loganalysis.LogAnalysisManager;
import com.torretro.brarolin.DApplication;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BaseActivity extends Activity {
    private static JoinPoint.StaticPart onCreateJoinPoint;

    /**
     * Runs once, from the static initializer, so every onCreate reuses one static part. The "4"
     * modifier string matches the protected onCreate, and the signature must follow any change to
     * that method.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("BaseActivity.java", BaseActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.torretro.brarolin.base.BaseActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 30);
    }

    static {
        initJoinPoints();
    }

    public ImageView imageView = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        // The lifecycle is logged before super.onCreate runs.
        LogAnalysisManager.getInstance().logLifecycle(joinPoint);
        super.onCreate(savedInstanceState);
    }



    protected void showToast(String toast) {
        // The application context keeps the toast from holding this activity.
        Toast.makeText(DApplication.getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }

}
