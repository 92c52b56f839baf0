/*
 * Base for AppCompat screens whose layout holds a Toolbar and header views; it finds those views
 * by id, mostly on first use, and wires them. setupToolbar makes the Toolbar the action bar,
 * places the title, makes the navigation icon finish the screen, looks up the two notify-point
 * icons and hides the divider. All of this happens only when the layout has a toolbar. The header
 * buttons forward clicks to the empty hooks onRightButtonClick and onLeftButtonClick. Every click
 * listener logs to ClickAnalysisManager before acting.
 */
package com.torretro.brarolin.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chen.loganalysis.ClickAnalysisManager;
import com.chen.loganalysis.LogAnalysisManager;
import com.torretro.brarolin.R;
import com.ixdevan.utils.ResourceUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BaseToolbarActivity extends BaseAppCompatActivity {
    private static JoinPoint.StaticPart onCreateJoinPoint ;
    private static void initJoinPoints2() {
        Factory factory = new Factory("BaseToolbarActivity.java", BaseToolbarActivity.class);
        // Static join point for onCreate, built once at class load.
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.torretro.brarolin.base.BaseToolbarActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 77);
    }

    static {
        initJoinPoints2();
    }

    private Toolbar toolbar;
    public View rightButton;
    private View leftButton;
    private View pointView;
    private ImageView leftPointView, rightPointView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The onCreate execution is logged before super.onCreate runs.
        JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        LogAnalysisManager.getInstance().logLifecycle(joinPoint);
        super.onCreate(savedInstanceState);
    }

    protected Toolbar getToolbar() {
        // The lookup is cached once found. It stays null, and is tried again on the next call,
        // when the layout has no view with id toolbar.
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
        }
        return toolbar;
    }


    protected void setupToolbar(String title) {
        // Without a toolbar the whole setup is skipped, so the notify-point views stay null and
        // their setters do nothing.
        if (getToolbar() != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            if (!TextUtils.isEmpty(title)) {
                //一般使用这种
                TextView textView = (TextView) findViewById(R.id.tv_head_title);
                //不适用一定替换成显示文本的textview的id
                if (textView == null) {
                    //适用于特殊情况，xml中没有定义文本，也不用更改
                    setTitle(title);
                } else {
                    // The built-in title is set to blank spaces while the custom TextView carries
                    // the text; for example, setupToolbar("Orders") shows "Orders" only in
                    // tv_head_title.
                    setTitle("  ");
                    textView.setText(title);
                }
            } else {
                // A null or empty title clears the action bar title.
                setTitle("");
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                // static part of the onClick execution join point, built per listener instance
                private JoinPoint.StaticPart onClickJoinPoint;

                {
                    // Each listener instance builds its own static join point in an instance
                    // initializer, keyed to the listener's anonymous class.
                    Factory factory = new Factory("BaseToolbarActivity.java", getClass());
                    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.torretro.brarolin.base.BaseToolbarActivity$1", "android.view.View", "view", "", "void"), 127);
                }

                @Override
                public void onClick(View view) {
                    JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
                    // The click is logged before finish(), so it is recorded even though the
                    // screen closes.
                    ClickAnalysisManager.getInstance().logClick(joinPoint);
                    finish();
                }
            });


            onCountDownFinished();

            hideHeaderDivider();
        }

    }

    /**
     * 初始化左右图标消息点view
     */
    private void onCountDownFinished() {
        rightPointView = (ImageView) this.findViewById(R.id.iv_notifypoint_right);
        leftPointView = (ImageView) this.findViewById(R.id.iv_notifypoint_left);
    }

    protected void setHeaderRight(String right) {

        // Looked up once and then shared with getRightView, setHeaderRightVisibility and
        // setRightBtnVaild.
        if (rightButton == null) {
            rightButton = findViewById(R.id.btn_Right);
        }

        if (rightButton instanceof Button) {
            ((Button) rightButton).setText(right);
            // For a Button, empty text turns it off: it becomes unclickable and gets no new
            // listener. For example, setHeaderRight("") clears the text and returns here. Views
            // that are not Buttons always get the listener.
            if (TextUtils.isEmpty(right)) {
                rightButton.setClickable(false);
                return;
            }
        }

        rightButton.setOnClickListener(new View.OnClickListener() {
            private JoinPoint.StaticPart onClickJoinPoint;

            {
                Factory factory = new Factory("BaseToolbarActivity.java", getClass());
                onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.torretro.brarolin.base.BaseToolbarActivity$2", "android.view.View", "v", "", "void"), 157);
            }

            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
                ClickAnalysisManager.getInstance().logClick(joinPoint);
                onRightButtonClick();
            }
        });
    }

    protected void setHeaderPoint(boolean isVisible) {

        if (pointView == null) {
            // Looked up on first use and cached for later calls.
            pointView = findViewById(R.id.iv_point);
        }
        if (isVisible) {
            pointView.setVisibility(View.VISIBLE);
        } else {
            pointView.setVisibility(View.GONE);
        }
    }

    protected void setHeaderRightVisibility(boolean bl) {
        if (bl) {
            // Acts on rightButton as already looked up by setHeaderRight, getRightView or
            // setupRightButton; clickability follows visibility.
            rightButton.setClickable(true);
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setClickable(false);
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * 右边图标消息点
     */
    protected void setHeaderRightPointVisibility(boolean isVisible) {
        // Null until setupToolbar has run on a layout with this icon; until then the call does
        // nothing.
        if (rightPointView != null) {
            if (isVisible) {
                rightPointView.setVisibility(View.VISIBLE);
            } else {
                rightPointView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 左边图标消息点
     */
    protected void setHeaderLeftPointVisibility(boolean isVisible) {
        // Same rule as the right-hand point: nothing happens until setupToolbar has found the
        // view.
        if (leftPointView != null) {
            if (isVisible) {
                leftPointView.setVisibility(View.VISIBLE);
            } else {
                leftPointView.setVisibility(View.GONE);
            }
        }
    }

    public View getRightView() {
        if (rightButton == null) {
            rightButton = findViewById(R.id.btn_Right);
        }
        return rightButton;
    }


    protected void setRightBtnVaild(boolean isVaild) {
        if (rightButton != null) {
            // Enabling also sets a Button's text colour: normal white when valid, light when not.
            // Nothing happens if the right button was never looked up.
            rightButton.setEnabled(isVaild);
            if (rightButton instanceof Button) {
                if (isVaild) {
                    ((Button) rightButton).setTextColor(ResourceUtils.getColorById(R.color.text_color_normal_white));
                } else {
                    ((Button) rightButton).setTextColor(ResourceUtils.getColorById(R.color.text_color_normal_light));
                }
            }
        }
    }

    protected View addCenterView(final int layoutId) {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.vg_center);
        if (frameLayout != null) {
            // Inflated without a parent, so the layout root's layout_ attributes are dropped and
            // the FrameLayout's defaults apply. Returns null when the layout has no vg_center.
            View center = LayoutInflater.from(this).inflate(layoutId, null);
            frameLayout.addView(center);
            return center;
        }
        return null;
    }

    protected void setupLeftButton() {
        // Unlike setHeaderRight, this looks the button up on every call and always attaches the
        // listener.
        leftButton = findViewById(R.id.btn_Left);
        leftButton.setOnClickListener(new View.OnClickListener() {
            private JoinPoint.StaticPart onClickJoinPoint;

            {
                Factory factory = new Factory("BaseToolbarActivity.java", getClass());
                onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.torretro.brarolin.base.BaseToolbarActivity$3", "android.view.View", "v", "", "void"), 242);
            }

            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
                ClickAnalysisManager.getInstance().logClick(joinPoint);
                onLeftButtonClick();
            }
        });

    }

    protected void setupRightButton() {
        // Replaces any cached rightButton with a fresh lookup and always attaches the listener,
        // whatever its text.
        rightButton = findViewById(R.id.btn_Right);
        rightButton.setOnClickListener(new View.OnClickListener() {
            private JoinPoint.StaticPart onClickJoinPoint;

            {
                Factory factory = new Factory("BaseToolbarActivity.java", getClass());
                onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.torretro.brarolin.base.BaseToolbarActivity$4", "android.view.View", "v", "", "void"), 252);
            }

            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
                ClickAnalysisManager.getInstance().logClick(joinPoint);
                onRightButtonClick();
            }
        });
    }

    /**
     * Empty hooks called from the header button listeners; subclasses override them to react to
     * clicks.
     */
    protected void onLeftButtonClick() {

    }

    protected void onRightButtonClick() {

    }

    /**
     * 隐藏分割线
     */
    protected void hideHeaderDivider() {
        View toolBarLine = findViewById(R.id.view_spit_header);
        if (toolBarLine != null) {
            // The divider is hidden on API 21 and later and shown on older versions; a layout
            // without it is left alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toolBarLine.setVisibility(View.GONE);
            } else {
                toolBarLine.setVisibility(View.VISIBLE);
            }
        }

    }

}
