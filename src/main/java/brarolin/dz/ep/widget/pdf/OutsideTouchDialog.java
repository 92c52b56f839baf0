/*
 * A Dialog that reports a touch-down landing outside its window bounds, widened by the system
 * window touch slop. The report reaches the registered TouchOutsideListener before the normal
 * Dialog handling, such as cancel-on-touch-outside, runs.
 */
package brarolin.dz.ep.widget.pdf;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchDialog extends Dialog {

    private TouchOutsideListener touchListener;

    public void setTouchListener(TouchOutsideListener touchListener) {
        this.touchListener = touchListener;
    }

    public OutsideTouchDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dialog.onTouchEvent receives only touches that no view in the window consumed, which
        // includes touches outside the window.
        if (isShowing() && isTouchOutside(getContext(), event)) {
            if (touchListener != null) {
                touchListener.onTouchOutside();
            }
        }
        return super.onTouchEvent(event);
    }


    public boolean isTouchOutside(Context context, MotionEvent event) {
        // Only ACTION_DOWN counts, so a single tap reports once, and a window without a decor view
        // never reports.
        return (event.getAction() == MotionEvent.ACTION_DOWN && this.isOutsideTouch(context, event) && getWindow().peekDecorView() != null);
    }

    private boolean isOutsideTouch(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        // Coordinates are relative to the window. Example: with a slop of 8 and a width of 1080, x
        // = -10 is outside, while x = -5 or x = 1085 is still inside.
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }

    public interface TouchOutsideListener {
        void onTouchOutside();
    }
}
