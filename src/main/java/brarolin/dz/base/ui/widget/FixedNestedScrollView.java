package brarolin.dz.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The scroll view around the list screens, reporting scroll changes like ControllableScrollView. */
public class FixedNestedScrollView extends ControllableScrollView {

    public FixedNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
