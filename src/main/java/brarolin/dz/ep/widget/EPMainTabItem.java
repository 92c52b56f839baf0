/*
 * Builds one main tab label: the constructor inflates a layout into this view and caches its
 * title, then setSelect restyles it, bold at 18sp when selected and normal at 16sp otherwise.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarolin.dz.ep.R;

public class EPMainTabItem extends LinearLayout {

    private TextView titleView;

    public EPMainTabItem(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Attaching to this view is what lets findViewById below find the title.
        LayoutInflater.from(getContext()).inflate(R.layout.ep_view_main_tab_item, this, true);

        titleView = (TextView) findViewById(R.id.tv_title);
    }

    public void setSelect(boolean isSelect) {
        titleView.setTypeface(Typeface.DEFAULT, isSelect ? Typeface.BOLD : Typeface.NORMAL);
        titleView.setSelected(isSelect);

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelect ? 18 : 16);
    }

    public void setTextInfo(String info) {
        titleView.setText(info);
    }
}
