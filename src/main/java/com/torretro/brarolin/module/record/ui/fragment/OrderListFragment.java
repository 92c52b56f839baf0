package com.torretro.brarolin.module.record.ui.fragment;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.module.record.ui.activity.UserOrderListActivity;

/**
 * One tab of UserOrderListActivity: the order list of AllListFragment narrowed to one order
 * status. The arguments hold "va_index" (the filter index sent as "type", as for the record tabs)
 * and "status" (0 all, 2 finished, 3 canceled, 4 underway; 0 sends no status, like the all tab).
 * The activity's filter reaches a tab shown again through onFilterChanged.
 */
public class OrderListFragment extends AllListFragment implements UserOrderListActivity.FilterListener {

    private int status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the first load in onResume, which builds the request with it.
        status = getArguments() == null ? 0 : getArguments().getInt("status");
    }

    @Override
    public String buildParams(int index) {
        JSONObject params = JSONObject.parseObject(super.buildParams(index));
        if (status != 0) {
            params.put("status", status);
        }
        return params.toJSONString();
    }

    @Override
    public void onFilterChanged(int selectedType) {
        // A new filter reloads from page 1, as in the record screen.
        setOrderType(selectedType);
    }
}
