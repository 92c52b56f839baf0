package brarolin.dz.business.common.ui.widget.city.view;

import android.content.Context;
import android.util.AttributeSet;

/** Letter index bar of the drop-off city picker; same as the start picker's. */
public class EndSideBar extends StartSideBar {
    public EndSideBar(Context context) {
        super(context);
    }

    public EndSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
