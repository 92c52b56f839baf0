package com.torretro.brarolin.component.net.oldnet;

import android.content.Context;
import android.util.AttributeSet;

public class ContactListViewImpl extends ContactListView {
    public ContactListViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initIndexScroller() {
        // A new scroller starts hidden, so hide() changes nothing here and only show() starts the
        // fade-in. A text colour of -1 is white.
        this.indexScroller = new IndexScroller(getContext(), this);
        this.indexScroller.setAutoHide(this.autoHide);
        this.indexScroller.setShowBackground(true);
        this.indexScroller.setTextColor(-1);
        if (this.autoHide) {
            this.indexScroller.hide();
        } else {
            this.indexScroller.show();
        }
    }
}
