/*
 * A tab label whose text is set by setTextInfo and whose look changes with selection.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarolin.dz.ep.R;

public class MainTabItemView extends LinearLayout {
    private TextView titleText;

    public MainTabItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ep_view_main_tab_item, this, true);
        titleText = findViewById(R.id.tv_title);
    }

    public void setTextInfo(String title) {
        titleText.setText(title);
    }


    /**
     * Selected tabs get bold 18sp text and unselected ones normal 16sp. setSelected also flips the
     * view's selected state, so any state-based text styling in the layout follows.
     */
    public void setSelect(boolean isSelect) {
        titleText.setTypeface(Typeface.DEFAULT, isSelect? Typeface.BOLD : Typeface.NORMAL);
        titleText.setSelected(isSelect);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelect ? 18 : 16);
    }
}
