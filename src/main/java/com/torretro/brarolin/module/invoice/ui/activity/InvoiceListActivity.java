/*
 * Shows the user's invoice records as a pull-to-refresh list, ten per page, fetched from a remote
 * service keyed by the phone number saved in default shared preferences. loadInvoices drives every
 * fetch: resume and pull-down request page 1, which replaces the list, while pull-up raises
 * currentPage and appends the next page. Each successful response is parsed into InvoiceBean and
 * its rows are added to invoices, the list MyAdapter reads, before the adapter is told to redraw.
 * Tapping a row opens InvoiceInfoAcivity with that invoice's id.
 */
package com.torretro.brarolin.module.invoice.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.helper.AppActivityManager;
import com.torretro.brarolin.model.vo.oldBean.InvoiceBean;
import com.torretro.brarolin.model.vo.oldBean.InvoiceBean2;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.FormatUtil;
import com.torretro.brarolin.util.MyDateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class InvoiceListActivity extends BaseActivity{
    private static final String TAG = InvoiceListActivity.class.getSimpleName();
    private SharedPreferences preferences;
    private WaitingDataFromRemote dataRequest;
    private MyAdapter adapter;
    private TextView emptyView;
    private ListView listView;
    private PullToRefreshListView pullListView;
    private List<InvoiceBean2> invoices;
    /**
     * Page number of the last request, starting at 1. Pull-up adds one before fetching, and
     * pull-down resets it to 1.
     */
    private int currentPage=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar("", "开票记录");
        setContentView(R.layout.activity_invoice_list);
        // Views must exist before initListeners attaches handlers to pullListView.
        initViews();
        initListeners();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page 1 is requested on every resume, which clears and refills the list; currentPage
        // goes back to page 1 with it.
        currentPage = 1;
        loadInvoices(currentPage);
    }

    private void initViews() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        adapter = new MyAdapter();
        emptyView = (TextView)findViewById(R.id.il_tv);
        pullListView = (PullToRefreshListView)findViewById(R.id.il_lv);
        // BOTH enables pull-down to refresh and pull-up for the next page. The first three labels
        // below belong to the top (start) loading layout and the last three to the bottom (end)
        // one.
        pullListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        pullListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        pullListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        pullListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        pullListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        listView = pullListView.getRefreshableView();
        // Assigned before setAdapter below, because attaching the adapter makes the list query
        // MyAdapter's count, which reads invoices.
        invoices = new ArrayList<InvoiceBean2>();
        listView.setAdapter(adapter);

    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppActivityManager.getInstance().popActivity();
            }
        });
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                      @Override
                      public void onItemClick(AdapterView<?> parent, View view,
                                                              int position, long id) {
                          Log.v(TAG, "---position---" + position);
                          Intent intent = new Intent(InvoiceListActivity.this, InvoiceInfoAcivity.class);
                          // The clicked position is taken as one past the row's index in invoices,
                          // so position 1 opens invoices[0]. The id is sent under the key
                          // "InvoiceActivity".
                          intent.putExtra("InvoiceActivity", invoices.get(position - 1).getId());
                          Log.v(TAG, "---id----" + invoices.get(position - 1).getId());
                          startActivity(intent);
                      }
                  });

    pullListView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down starts again from page 1, so the response replaces the rows instead of
            // adding to them.
            currentPage =1;
            loadInvoices(currentPage);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up asks for the following page. For example, after pages 1 and 2 have loaded,
            // currentPage becomes 3 and its rows are appended.
            currentPage++;
            loadInvoices(currentPage);
        }
    });
}

    /**
     * Row adapter that reads invoices directly, so it shows whatever loadInvoices last put there
     * once notifyDataSetChanged is called.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return invoices.size();
        }

        @Override
        public Object getItem(int position) {
            return invoices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row already carries its ViewHolder in its tag, so the four TextViews are
            // looked up only when a row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(InvoiceListActivity.this, R.layout.invoice_lv_item, null);
                holder = new ViewHolder();
                holder.moneyText = (TextView) convertView.findViewById(R.id.kp_money);
                holder.statusText = (TextView) convertView.findViewById(R.id.kp_status);
                holder.dateText = (TextView) convertView.findViewById(R.id.kp_time);
                holder.companyText = (TextView) convertView.findViewById(R.id.tv_new_company);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            InvoiceBean2 invoiceBean2 = invoices.get(position);

            // The amount is shown with its fraction, without trailing zeros.
            String totalAmount = new BigDecimal(String.valueOf(invoiceBean2.getTotalAmount())).stripTrailingZeros().toPlainString();
            // For example, an amount rendered as "120.50" shows as "120.5元", and "100.0" shows as
            // "100元".
            holder.moneyText.setText(totalAmount + "元");
            // A null apply date clears the date text.
            if (null != invoiceBean2.getApplyDate()) {
                holder.dateText.setText(MyDateUtils.formatDateTime(FormatUtil.nullToEmpty(invoiceBean2.getApplyDate())));
            } else {
                holder.dateText.setText("");
            }
            // Only codes 0 to 3 have a label; any other status clears the text.
            switch (invoiceBean2.getStatus()) {
                case 0:
                    holder.statusText.setText("拒绝");
                    break;
                case 1:
                    holder.statusText.setText("申请中");
                    break;
                case 2:
                    holder.statusText.setText("已开票");
                    break;
                case 3:
                    holder.statusText.setText("已快递");
                    break;
                default:
                    holder.statusText.setText("");
                    break;
            }
            // Only types 0 and 1 write companyText, and both write the company name.
            int invoiceType = invoiceBean2.getInvoiceType();
            if (invoiceType == 0) {
                holder.companyText.setText(invoiceBean2.getCompanyName());
            } else if (invoiceType == 1) {
                holder.companyText.setText(invoiceBean2.getCompanyName());
            }
            return convertView;
        }
        class ViewHolder {
            TextView moneyText;
            TextView statusText;
            TextView dateText;
            TextView companyText;
        }
    }


    /**
     * Requests one page of invoices; page decides whether the response replaces or extends
     * invoices and whether the empty view is updated. The body carries the saved userPhone (an
     * empty string if none is saved), pageNum and a page size of 10.
     */
    public void loadInvoices(final int page) {
        dataRequest = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String response) {
                Log.v(TAG, "---查询开票列表---" + response);
                JSONObject json = JSON.parseObject(response);
                // A success value of 0 marks an accepted response. Any other value shows the
                // server's msg as a toast and leaves the rows as they were.
                if (json.getIntValue("success") == 0) {
                    // Only page 1 chooses between the list and the empty view: a missing or empty
                    // data array hides the list and shows emptyView. Later pages never change
                    // visibility, so an empty page 3 leaves the list showing.
                    if(page ==1) {
                        if (json.getJSONArray("data") == null || json.getJSONArray("data").size() < 1) {
                            pullListView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }else {
                            emptyView.setVisibility(View.GONE);
                            pullListView.setVisibility(View.VISIBLE);
                        }
                    }
                    Log.v(TAG, "请求成功");
                    if(page ==1) {
                        // Cleared only here, after success is confirmed, so a failed refresh keeps
                        // the rows already shown.
                        invoices.clear();
                    }
                    // The same response is parsed a second time, into InvoiceBean, whose data list
                    // supplies the rows.
                    InvoiceBean ib =JSONObject.parseObject(response,InvoiceBean.class);
                    Log.v(TAG,"----ib----" + ib);
                    invoices.addAll(ib.getData());
                    adapter.notifyDataSetChanged();
                } else {
                showToast(json.getString("msg"));
                }
                // Runs in both branches to end the refreshing state started by either pull
                // direction.
                pullListView.onRefreshComplete();
            }
        });
        JSONObject object = new JSONObject();
        object.put("phone", preferences.getString("userPhone", ""));
        object.put("pageNum", page);
        object.put("pageSum", 10);
        // The first execute argument is the endpoint and the second the JSON body. The listener
        // above receives the response text.
        dataRequest.execute(new String[]{Constant.invoiceOldListUrl, object.toJSONString()});
    }

}
