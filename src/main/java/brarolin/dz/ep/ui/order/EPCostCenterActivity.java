/*
 * Lets the user pick a cost center from a list passed in the Intent, with a search box that
 * narrows it. getExplainInfo reads the list and a preselected index before onRetry builds the
 * adapter, highlights that index and keeps filteredCostCenters as a working copy. Every text
 * change rebuilds that copy by substring match. A click returns RESULT_OK with the chosen bean,
 * while the back key closes without setting a result, so the caller receives RESULT_CANCELED.
 */
package brarolin.dz.ep.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.KeyboardUtil;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV3;
import brarolin.dz.ep.R;
import brarolin.dz.ep.adapter.CostCenterAdapter;
import brarolin.dz.ep.bean.order.EPCostCenterBean;

import java.util.ArrayList;

/**
 * 成本中心选择
 */

public class EPCostCenterActivity extends BaseTitleBarActivity implements TextWatcher, CostCenterAdapter.CostCenterClickListener {

    /**
     * Index to highlight, -1 when the Intent carries none.
     */
    private int selectedIndex;

    private ArrayList<EPCostCenterBean> costCenters;
    private ArrayList<EPCostCenterBean> filteredCostCenters;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private CostCenterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ep_activity_cost_center);
        setCustomerTitleBar(new TitleBarV3(this));
        setHeadCenterTitle(getString(R.string.ep_use_car_explain));
        getExplainInfo();
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }

    private void onRetry() {
        EditText editText = findViewById(R.id.edit_text);
        recyclerView = findViewById(R.id.recycle_view);
        emptyView = findViewById(R.id.tv_empty_view);
        // Must follow the findViewById calls, because onCommonUsedSaved attaches the new adapter
        // to recyclerView.
        onCommonUsedSaved();

        editText.addTextChangedListener(this);

        // A missing list extra becomes an empty list, which brings up the empty view below.
        if (costCenters == null) {
            costCenters = new ArrayList<>();
        }
        adapter.setDatas(costCenters, true);
        if (-1 != selectedIndex) {
            adapter.setSelectItem(selectedIndex);
        }

        if (costCenters.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        filteredCostCenters = new ArrayList<>();
        filteredCostCenters.addAll(costCenters);
    }

    private void onCommonUsedSaved() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new CostCenterAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setItemClick(this);
    }


    private void getExplainInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            selectedIndex = intent.getIntExtra("cost_center_key", -1);
            // The same key carries an int index on the way in and, in onCostCenterClick, the
            // chosen bean on the way out.
            costCenters = (ArrayList<EPCostCenterBean>) intent.getSerializableExtra("cost_center_list_key");
        }

    }

    /**
     * 监听返回按键事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and the up event of the back key are consumed here, so the default back
        // handling never runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();// 当回退按键时
            hideKeyboard();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void hideKeyboard() {
        KeyboardUtil.hideKeyboard(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        filterCostCenters(s.toString());
    }

    private void filterCostCenters(String keyword) {
        filteredCostCenters.clear();
        for (EPCostCenterBean bean : costCenters) {
            // String.contains makes this a case-sensitive substring match, and an empty keyword
            // keeps every entry, so clearing the box restores the full list.
            if (bean.getCostCenterShow().contains(keyword)) {
                filteredCostCenters.add(bean);
            }
        }
        // On no match only visibility changes; the adapter keeps its last list behind the hidden
        // RecyclerView.
        if (filteredCostCenters.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setDatas(filteredCostCenters, true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onCostCenterClick(EPCostCenterBean costCenterBean) {
        Intent intent = new Intent();
        // A null bean still returns RESULT_OK, just without the extra.
        if (null != costCenterBean) {
            intent.putExtra("cost_center_key", costCenterBean);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
        hideKeyboard();
    }
}
