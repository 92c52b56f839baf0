/*
 * Shows a paged, pull-to-refresh list of notices fetched from a remote endpoint, and opens a
 * detail screen when a notice is tapped. onCreate builds the views, requests page 1 and then
 * attaches the refresh listener. Pulling down resets to page 1, and pulling up asks for the next
 * page. Each response callback checks the "success" code, switches between the list and the
 * empty-result view for page 1, and starts a new list for page 1. It then hands the parsed JSON to
 * a Handler, which appends the "data" array to the list the adapter reads and refreshes the rows.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import brarolin.dz.business.common.model.BaseData;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.dazhongwl.utils.FormatUtil;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.mobileanalytics.VmaAgent;

/**
 * 大众公告
 *
 */
public class DaZhongNoticeActivity extends BaseActivity {

    private static final String LTAG = DaZhongNoticeActivity.class.getSimpleName();
    private PullToRefreshListView mListView;
    private TextView dn_noresult;

    private SharedPreferences sp;
    private Context context;
    /**
     * Backing store for NoticeAdapter. It is replaced with a new empty array when page 1 arrives,
     * and the Handler appends to it, so rows build up in the order responses arrive.
     */
    private JSONArray list = new JSONArray();
    private BaseData bb;
    private ListView lv;
    private WaitingDataFromRemote dataFromRemote;
    private NoticeAdapter adapter;
    /**
     * Page counter shared with the refresh listener. The initData parameter has the same name, so
     * inside the callback this field must be reached as DaZhongNoticeActivity.this.pageNum.
     */
    private int pageNum = 1;
    private MyApplication myapp = MyApplication.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.initActionBar(R.drawable.left_arrow, 0, "大众公告");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dazhong_notice_activity);
        init();
        initData(1);
        listener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking runs only when the application flag getIsbb() is true. onPause
        // checks the same flag, so resume and pause calls stay paired.
        if (myapp.getIsbb()) {
            VmaAgent.onResume(this, "大众公告");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (myapp.getIsbb()) {
            VmaAgent.onPause(this);
        }
    }

    private void init() {
        adapter = new NoticeAdapter();
        mListView = (PullToRefreshListView) this.findViewById(R.id.dzn_lv);
        // 读取保存的数据
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        context = getApplicationContext();
        bb = MyApplication.getInstance().getBd();
        dn_noresult = (TextView) this.findViewById(R.id.dn_noresult);
        // BOTH enables the pull-down and pull-up gestures. The proxies taken with (true, false)
        // label the header, and those taken with (false, true) label the footer.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置上拉/下拉刷新时的文字
        mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");// 刷新时
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");// 下来达到一定距离时，显示松开刷新
        mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

        lv = mListView.getRefreshableView();
        lv.setAdapter(adapter);

    }

    private void listener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                pageNum = 1;
                // Resetting to 1 before the request makes the callback start a new list and
                // recheck whether the empty view should show.
                initData(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载
                pageNum++;
                // The counter moves forward before the request. If the server reports failure, the
                // callback moves it back: when page 2 fails, the counter returns to 1, so the next
                // pull asks for page 2 again.
                initData(pageNum);
            }
        });
    }

    // 网络请求数据
    private void initData(final int pageNum) {
        // A new WaitingDataFromRemote is built for each request, because each one needs a listener
        // that captures that request's page number.
        dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String result) {
                Log.v(LTAG, result);
                JSONObject data = JSON.parseObject(result);

                // Any success value other than 0 is treated as failure, and the server's "msg" is
                // shown as a toast.
                int success = data.getIntValue("success");
                if (success == 0) {
                    JSONArray lll = data.getJSONArray("data");
                    if (pageNum == 1) {
                        // The empty-result check runs only for page 1. An empty later page leaves
                        // the rows already shown in place.
                        if (lll == null || lll.size() < 1) {
                            mListView.setVisibility(View.GONE);
                            dn_noresult.setVisibility(View.VISIBLE);
                        } else {
                            dn_noresult.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (pageNum == 1) {
                        // The field is reassigned rather than cleared in place. The adapter reads
                        // the field on every call, so it picks up the new array.
                        list = new JSONArray();
                    }

                    // 使用handler来更新数据
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = data;
                    handler.sendMessage(msg);
                } else {
                    toast(data.getString("msg"));
                    // Moves the counter back only if it still equals the page this request asked
                    // for, so a newer pull that already changed it is not undone. Page 1 is never
                    // moved back.
                    if (pageNum > 1 && DaZhongNoticeActivity.this.pageNum == pageNum) {
                        DaZhongNoticeActivity.this.pageNum = pageNum - 1;
                    }
                }
                // Runs on both success and failure, so the header or footer spinner always stops.
                mListView.onRefreshComplete();
            }
        });
        JSONObject param = new JSONObject();
        param.put("pageNum", pageNum);
        // pageSum is sent as the string "10", while pageNum is sent as a number.
        param.put("pageSum", "10");
        // The phone number comes from the "userPhone" preference, or an empty string when none is
        // saved.
        param.put("phone", sp.getString("userPhone", ""));
        dataFromRemote.execute(new String[] {
                "http://api.service.example:12015/dzcx_ck/m/notice/customerNotice",
                param.toJSONString() });
    }

    class NoticeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Standard row recycling: a holder is made once per inflated row and kept as its tag,
            // so later binds skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(DaZhongNoticeActivity.this,
                        R.layout.dazhong_notice_activity_lv_item2, null);
                viewHolder = new ViewHolder();
                viewHolder.dzn_title = (TextView) convertView.findViewById(R.id.notice_title);
                viewHolder.dzn_time = (TextView) convertView.findViewById(R.id.notice_date);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            JSONObject object = (JSONObject) list.get(position);
            // The notice "id" is passed to NoticeDetailsActivity under the extra key "orderId".
            final String orderId = object.getString("id");
            Log.i(LTAG, "===object===" + object);
            viewHolder.dzn_title.setText(object.getString("title"));
            // startDate goes through FormatUtil.Formatstring and then MyDateUtils.formatDate
            // before it is displayed.
            viewHolder.dzn_time.setText(MyDateUtils.formatDate(FormatUtil.Formatstring(object
                    .getString("startDate"))));
            // The listener is attached again on every bind, so a recycled row opens the notice it
            // currently shows, not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, NoticeDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    class ViewHolder {
        TextView dzn_title;
        TextView dzn_time;
        TextView dzn_content;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                JSONObject data = (JSONObject) msg.obj;
                JSONArray arr = data.getJSONArray("data");
                // A missing "data" array adds nothing, but the adapter is still notified.
                if (arr != null) {
                    list.addAll(arr);
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }
    };
}
