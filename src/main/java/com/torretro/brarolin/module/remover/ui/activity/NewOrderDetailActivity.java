package com.torretro.brarolin.module.remover.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.util.MyDateUtils;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV1;

/**
 * Shows the moving order that a record tab handed over through DApplication.setCurrentOrder: its
 * status, booked time, start address and end addresses, read as the tabs read them.
 */
public class NewOrderDetailActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_new_remove_all);
        setCustomerTitleBar(new TitleBarV1(this));
        setHeaderLeftTitle(getString(R.string.title_order_detail));
        JSONObject order = DApplication.getInstance().getCurrentOrder();
        if (order == null) {
            finish();
            return;
        }
        String[] statusNames = {"已下单", "处理中", "已受理", "取消"};
        int status = order.getIntValue("status");
        if (status >= 0 && status < statusNames.length) {
            ((TextView) findViewById(R.id.tv_newStatus)).setText(statusNames[status]);
        }
        ((TextView) findViewById(R.id.tv_new_removeTime)).setText(MyDateUtils.formatDateTime(order.getString("bookDate")));
        JSONObject start = JSONObject.parseObject(order.getString("startPlace"));
        ((TextView) findViewById(R.id.tv_newStartPlace)).setText(start == null ? "" : start.getString("address"));
        JSONArray ends = JSONArray.parseArray(order.getString("endPlace"));
        StringBuilder endAddress = new StringBuilder();
        for (int i = 0; ends != null && i < ends.size(); i++) {
            if (i > 0) {
                endAddress.append("\n");
            }
            endAddress.append(ends.getJSONObject(i).getString("address"));
        }
        ((TextView) findViewById(R.id.tv_newEndPlace)).setText(endAddress.toString());
    }
}
