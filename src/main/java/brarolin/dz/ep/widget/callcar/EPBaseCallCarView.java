/*
 * Base for the call-car panel views. It is a LinearLayout that keeps one CallCarEventListener for
 * subclasses to fire events on, and it ignores values unless a subclass overrides setValue.
 */
package brarolin.dz.ep.widget.callcar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import brarolin.dz.ep.inf.CallCarEventListener;
import brarolin.dz.ep.inf.ValueListenable;

public class EPBaseCallCarView extends LinearLayout implements ValueListenable<Object> {

    /**
     * Null until setListener is called; the subclasses read it from their click handlers at click
     * time.
     */
    protected CallCarEventListener eventListener;

    public EPBaseCallCarView(Context context) {
        this(context, null);
    }

    public EPBaseCallCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setListener(CallCarEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void setValue(Object o) {
    }
}
