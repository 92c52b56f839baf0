/*
 * Builds one order-type tab label: the constructor inflates a layout into this view and caches its
 * name text, which setName fills and setSelect marks selected.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarolin.dz.ep.R;

public class EPOrderTypeTabItem extends LinearLayout {

    private TextView nameView;


    public EPOrderTypeTabItem(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ep_view_ordertype_tab_item, this, true);

        nameView = (TextView) findViewById(R.id.tv_name);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * Only the selected state changes here; text size and typeface stay as the layout sets them.
     */
    public void setSelect(boolean isSelect) {
        nameView.setSelected(isSelect);
    }
}
