package com.torretro.brarolin.component.net.oldnet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class ContactListViewImpl extends ContactListView {
    public ContactListViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initIndexScroller() {
        // A new scroller starts hidden, so hide() changes nothing here and only show() starts the
        // fade-in.
        this.indexScroller = new IndexScroller(getContext(), this);
        this.indexScroller.setAutoHide(this.autoHide);
        this.indexScroller.setShowBackground(true);
        this.indexScroller.setTextColor(Color.WHITE);
        if (this.autoHide) {
            this.indexScroller.hide();
        } else {
            this.indexScroller.show();
        }
    }
}
