package brarolin.dz.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The car-search radar under the names the search screens call. */
public class SearchCarView extends RadarView {

    public SearchCarView(Context context) {
        super(context);
    }

    public SearchCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startSearch() {
        start();
    }

    public void stopSearch() {
        stop();
    }

    public void startAnimation() {
        start();
    }

    public void stopAnimation() {
        stop();
    }

    public void release() {
        stop();
    }
}
