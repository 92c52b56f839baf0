/*
 * Base span with a touched flag that drives highlight drawing. Its click and long click only
 * schedule clearing LinkTouchMovementMethod.pressed after 500 ms, so subclasses call super to keep
 * that reset.
 */
package brarolin.dz.base.util.link;

import android.os.Handler;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class TouchableSpan extends ClickableSpan {

    public boolean touched = false;

    @Override
    public void onClick(View view) {
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one, as touch handling does.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //重置长按状态
                LinkTouchMovementMethod.pressed = false;
            }
        }, 500);
    }

    public void onLongClick(View view) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //重置长按状态
                LinkTouchMovementMethod.pressed = false;
            }
        }, 500);
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }
}
