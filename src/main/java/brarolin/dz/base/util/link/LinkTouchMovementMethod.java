/*
 * Touch handler for TextViews that turns gestures on TouchableSpan ranges into clicks and long
 * presses. Down marks the span under the finger and schedules a long press 500 ms later; moving
 * off the span cancels it. Up clicks if the span is still held, and any other action resets the
 * state. The static pressed flag is shared with TouchableSpan, which clears it after a delay
 * following a click or long press.
 */
package brarolin.dz.base.util.link;

import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod {
    private TouchableSpan pressedSpan;
    //判断是否长按
    public static boolean pressed= false;
    private final Handler handler = new Handler();

    public TouchableSpan getPressedSpan() {
        return pressedSpan;
    }

    @Override
    public boolean onTouchEvent(final TextView textView, final Spannable spannable, MotionEvent event) {
        //当手指按下的时候(view)
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //通过当前触摸的坐标去找到span
            pressedSpan = findTouchedSpan(textView, spannable, event);
            if (pressedSpan != null) {
                pressedSpan.setTouched(true);
                pressed=true;
                // Drops a long press still pending from an earlier touch, so only the newest press
                // can fire.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Fires only while the finger is still down on the span. Clearing
                        // pressedSpan here makes the following up event skip the click.
                        if (pressed&&pressedSpan != null) {
                            if (textView.isHapticFeedbackEnabled()) {
                                textView.setHapticFeedbackEnabled(true);
                            }
                            //震动 通过接口回调长按
                            textView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                            pressedSpan.onLongClick(textView);
                            pressedSpan.setTouched(false);
                            pressedSpan = null;
                            //清除选择
                            Selection.removeSelection(spannable);
                        }
                    }
                },500);
                //在按下的span和他结束点之间设置Selection
                Selection.setSelection(spannable,
                        spannable.getSpanStart(pressedSpan),
                        spannable.getSpanEnd(pressedSpan));
            }
        }
        //手指移动(view)
        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            TouchableSpan touchedSpan = findTouchedSpan(textView, spannable, event);
            // Moving onto other text or off the text clears pressed, so the pending long press
            // does nothing.
            if (pressedSpan != null && touchedSpan != pressedSpan) {
                pressedSpan.setTouched(false);
                pressedSpan = null;
                pressed=false;
                Selection.removeSelection(spannable);
            }
        }
        //手指弹起
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A release before 500 ms gives a click. pressed stays true until TouchableSpan's
            // delayed reset.
            if (pressedSpan != null) {
                //处理点击事件
                pressedSpan.onClick(textView);
                pressedSpan.setTouched(false);
                pressedSpan = null;
                //清除选择
                Selection.removeSelection(spannable);
            }
        } else {
            if (pressedSpan != null) {
                pressedSpan.setTouched(false);
                pressed=false;
                // Other actions, such as cancel, reach the superclass only when a span was
                // pressed.
                super.onTouchEvent(textView, spannable, event);
            }
            pressedSpan = null;
            Selection.removeSelection(spannable);
        }
        return true;
    }

    private TouchableSpan findTouchedSpan(TextView textView, Spannable spannable, MotionEvent event) {
        int touchPointX = (int) event.getX();
        int touchPointY = (int) event.getY();

        // Converts view coordinates to layout coordinates by removing padding and adding scroll. A
        // tap at y 50 with top padding 10 and scroll 100 lands at layout y 140.
        touchPointX -= textView.getTotalPaddingLeft();
        touchPointY -= textView.getTotalPaddingTop();

        touchPointX += textView.getScrollX();
        touchPointY += textView.getScrollY();

        Layout layout = textView.getLayout();
        int touchedLine = layout.getLineForVertical(touchPointY);
        int touchOffset = layout.getOffsetForHorizontal(touchedLine, touchPointX);
        int touchEndOffset = layout.getLineEnd(touchedLine);

        // Offsets equal to the line end, or one before it, give no span. For a line whose
        // getLineEnd is 12, touches resolving to 11 or 12 return null.
        if (touchOffset != touchEndOffset && touchOffset != --touchEndOffset) {
            // A zero-length query returns spans at that offset; when several match, the first one
            // is used.
            TouchableSpan[] spans = spannable.getSpans(touchOffset, touchOffset, TouchableSpan.class);
            if (spans.length > 0)
                return spans[0];
        }
        return null;
    }

    private static LinkTouchMovementMethod instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkTouchMovementMethod();
        }
        return instance;
    }
}
