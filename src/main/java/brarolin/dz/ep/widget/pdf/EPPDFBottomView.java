/*
 * A bottom bar with a reset button and a confirm button that forwards each tap to one optional
 * BottomClickListener. The constructor wires both buttons to private handlers, and taps made while
 * no listener is set do nothing.
 */
package brarolin.dz.ep.widget.pdf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarolin.dz.ep.R;

public class EPPDFBottomView extends LinearLayout {

    private BottomClickListener bottomClickListener;

    public EPPDFBottomView(Context context) {
        this(context, null);
    }

    public EPPDFBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPPDFBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ep_view_pdf_bottom, this, true);
        TextView resetView = findViewById(R.id.tv_reset);
        TextView determineView = findViewById(R.id.tv_determine);
        resetView.setOnClickListener(v -> onResetClick(v));
        determineView.setOnClickListener(v -> onDetermineClick(v));
    }

    private void onResetClick(View v) {
        // The null check lets the bar be shown and tapped before a listener is attached.
        if (bottomClickListener != null) {
            bottomClickListener.onReset();
        }
    }

    private void onDetermineClick(View v) {
        if (bottomClickListener != null) {
            bottomClickListener.onDetermine();
        }
    }

    public void setBottomClickListener(BottomClickListener bottomClickListener) {
        // There is one slot: a new listener replaces the old one, and null stops forwarding.
        this.bottomClickListener = bottomClickListener;
    }

    public interface BottomClickListener{
        void onReset();
        void onDetermine();
    }
}
