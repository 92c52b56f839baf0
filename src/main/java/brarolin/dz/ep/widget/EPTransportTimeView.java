/*
 * A vertical list of trip-time rows. The constructor inflates a container layout, and each addItem
 * call turns one TimeLine into an EPTransportTimeItemView and appends it. TimeLine is a plain
 * left/right string pair whose values are written into the row when it is added, so changing the
 * TimeLine afterwards does not update the row.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import brarolin.dz.ep.R;

/**
 * @描述 行程时间
 */

public class EPTransportTimeView extends RelativeLayout {
    private LinearLayout contentLayout;

    public EPTransportTimeView(Context context) {
        this(context,null);
    }

    public EPTransportTimeView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EPTransportTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ep_view_transport_time, this, true);
        contentLayout = (LinearLayout) findViewById(R.id.ll_transport_time_content);
    }

    /**
     * Rows only accumulate because nothing clears the container, so adding the same data twice
     * shows it twice. A null TimeLine is skipped. The row is built with the passed context, not
     * this view's own.
     */
    public void addItem(Context context, TimeLine timeLine){
        if(timeLine == null){
            return;
        }
        EPTransportTimeItemView itemView = new EPTransportTimeItemView(context);
        itemView.setLeft(timeLine.getLeft());
        itemView.setRight(timeLine.getRight());
        contentLayout.addView(itemView);
    }

    public static class TimeLine{
        private String left;
        private String right;

        public TimeLine(String left, String right) {
            this.left = left;
            this.right = right;
        }

        public String getLeft() {
            return left;
        }

        public void setLeft(String left) {
            this.left = left;
        }

        public String getRight() {
            return right;
        }

        public void setRight(String right) {
            this.right = right;
        }
    }
}
