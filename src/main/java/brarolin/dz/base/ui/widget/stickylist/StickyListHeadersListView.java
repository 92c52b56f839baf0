package brarolin.dz.base.ui.widget.stickylist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The city list view; a plain ListView that shows its adapter's rows, headers included. */
public class StickyListHeadersListView extends ListView {

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
