/*
 * Shows a paged, pull-to-refresh list of moving orders for the phone number saved in default
 * preferences. onResume and a pull down both request page 1, while a pull up advances pageNum and
 * requests the page after it. Each response's "data" array is appended to the shared orders array,
 * which is cleared first whenever page 1 arrives. The inner adapter reads orders directly, so
 * notifyDataSetChanged redraws from it. Tapping a row puts that order on the application object
 * and opens the order detail activity.
 */
package com.torretro.brarolin.module.remover.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.module.remover.ui.activity.NewOrderDetailActivity;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.util.PullStatus;
import com.visiont.dzcore.component.log.DLog;

public class NewRemoveDisposeFragment extends Fragment {

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private NewRemoveDisposeFragment.NewRemoveDisposeAdapter adapter;
    /**
     * Direction of the last pull. refresh uses it to choose between reloading and loading the next
     * page, and the response handler adds rows only while it is DOWN or UP.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    /**
     * Number of pages requested beyond the first. The page last asked for is pageNum + 1, so
     * pageNum 0 means only page 1 has been requested.
     */
    private int pageNum = 0;
    private String userPhone;
    /**
     * Rows of every page loaded so far, in request order. The response handler writes them and the
     * adapter reads them.
     */
    private JSONArray orders = new JSONArray();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_new_remove_all, container,
                false);
        initViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the fragment starts again from the first page, so rows loaded by earlier
        // pull ups are dropped when page 1's response clears orders.
        pageNum = 0;
        requestPage(1);
    }

    private void initViews(View v) {
        refreshListView = (PullToRefreshListView) v.findViewById(R.id.ncr_lv);


        // BOTH enables the header for pull down and the footer for pull up. The proxies below set
        // header labels with (true, false) and footer labels with (false, true).
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");


        listView = refreshListView.getRefreshableView();
        // Set before any request, so the first response, the one from onResume, passes the DOWN or
        // UP check and its rows are added.
        pullStatus = PullStatus.DOWN;
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                pullStatus = PullStatus.DOWN;
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载
                pullStatus = PullStatus.UP;
                refresh();
            }
        });
        // May be null when no phone has been saved; it is then sent unchanged as the phone field.
        userPhone = PreferenceManager.getDefaultSharedPreferences(v.getContext()).getString("userPhone", null);
        adapter = new NewRemoveDisposeFragment.NewRemoveDisposeAdapter();
        // 设置adapter
        listView.setAdapter(adapter);
    }

    public void refresh() {
        // Example: with pageNum 1 (pages 1 and 2 requested), a pull up makes pageNum 2 and
        // requests page 3, while a pull down resets pageNum to 0 and requests page 1.
        if (pullStatus == PullStatus.UP) {
            pageNum++;
            requestPage(pageNum + 1);
        } else if (pullStatus == PullStatus.DOWN) {

            pageNum = 0;
            requestPage(1);
        }
    }

    private void requestPage(final int page) {
        WaitingDataFromRemote remote = new WaitingDataFromRemote(getActivity(), new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String response) {
                DLog.debug("---搬场----", response);
                try {
                    JSONObject jo = JSONObject.parseObject(response);
                    JSONArray ja = jo.getJSONArray("data");
                    // Page 1 replaces the list instead of adding to it, so a reload does not
                    // duplicate rows.
                    if (page == 1) {
                        orders.clear();
                    }
                    if (pullStatus == PullStatus.DOWN || pullStatus == PullStatus.UP) {
                        orders.addAll(ja);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If handling a later page throws, the counter steps back only when it still
                    // points at this page, so the next pull up asks for the same page again. For
                    // example, page 3 failing with pageNum 2 sets it to 1. After a reset to page 1
                    // pageNum is 0 and is left alone. A page that parses but is empty does not
                    // step back.
                    if (page > 1 && pageNum == page - 1) {
                        pageNum--;
                    }
                } finally {
                    // Runs on success and failure alike, so the pull indicator always stops and
                    // the list redraws with whatever orders holds.
                    refreshListView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        JSONObject jo = new JSONObject();
        jo.put("phone", userPhone);
        // begin is the 1-based page number, not a row offset, and num is the page size of 10 rows.
        jo.put("begin", page);
        jo.put("num", 10);
        remote.execute(new String[]{"http://api.example:12015/app/m/moving/orderList", jo.toJSONString()});
    }

    /**
     * Backs the list directly with the orders array, one row per order object, so its count
     * follows orders after each notifyDataSetChanged.
     */
    class NewRemoveDisposeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewRemoveDisposeFragment.NewRemoveDisposeAdapter.ViewHolder holder;
            // Recycled rows keep their view references in a ViewHolder tag, so the findViewById
            // lookups run only when a row is first inflated.
            if (convertView == null) {
                holder = new NewRemoveDisposeFragment.NewRemoveDisposeAdapter.ViewHolder();
                convertView = View.inflate(NewRemoveDisposeFragment.this.getActivity(), R.layout.item_new_remove_all, null);
                holder.statusText = (TextView) convertView.findViewById(R.id.tv_newStatus);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_new_removeTime);
                holder.startPlaceText = (TextView) convertView.findViewById(R.id.tv_newStartPlace);
                holder.endPlaceText = (TextView) convertView.findViewById(R.id.tv_newEndPlace);
                holder.clickLayout = (RelativeLayout) convertView.findViewById(R.id.rl_newRemove);
                holder.statusLayout = (RelativeLayout) convertView.findViewById(R.id.rl_new_remove);
                convertView.setTag(holder);
            } else {
                holder = (NewRemoveDisposeFragment.NewRemoveDisposeAdapter.ViewHolder) convertView.getTag();
            }

            final JSONObject jo = (JSONObject) orders.get(position);

            int status = jo.getIntValue("status");
            // Status 1 and 0 show their labels and any other value hides the status area. Setting
            // VISIBLE again in the first two branches matters because a recycled row may have been
            // hidden.
            if (status == 1) {
                holder.statusText.setText("处理中");
                holder.statusLayout.setVisibility(View.VISIBLE);
            } else if (status == 0) {
                holder.statusText.setText("已下单");
                holder.statusLayout.setVisibility(View.VISIBLE);
            } else {
                holder.statusLayout.setVisibility(View.GONE);
            }
            holder.timeText.setText(MyDateUtils.formatDate(jo.getString("bookDate")));
            // startPlace is held as a JSON string and parsed on every bind. A missing value gives
            // null and an empty start address.
            JSONObject sPlace = JSONObject.parseObject(jo.getString("startPlace"));
            holder.startPlaceText.setText(sPlace == null ? "" : sPlace.getString("address"));
            JSONArray ePlaces = JSONArray.parseArray(jo.getString("endPlace"));
            // Destination addresses are joined one per line: "A" and "B" show as "A\nB". An
            // empty array shows empty text.
            String ePlaceString = "";
            for (int i = 0; ePlaces != null && i < ePlaces.size(); i++) {
                ePlaceString += (i > 0 ? "\n" : "") + ePlaces.getJSONObject(i).getString("address");
            }
            holder.endPlaceText.setText(ePlaceString);
            // A new listener is set on every bind, so a recycled row opens the order it now shows,
            // captured in jo.
            holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), NewOrderDetailActivity.class);
                    // The order is passed through the application object, not the intent, so it
                    // must be set before the detail activity starts.
                    DApplication.getInstance().setCurrentOrder(jo);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            private TextView statusText;
            private TextView timeText;
            private TextView endPlaceText;
            private TextView startPlaceText;
            private RelativeLayout clickLayout;
            private RelativeLayout statusLayout;

        }
    }
}
