/*
 * Lists the items the current user has already exchanged and opens the detail screen for a tapped
 * one. onCreate creates the adapter and the records list. loadRecords then posts the stored user
 * phone, with pageNum "1" and pageSum "10", to the old-goods list URL. For each entry in the
 * reply's cdata array it adds one map of strings to records, shows either the list or the
 * empty-state text, and tells the adapter to redraw. MyAdapter reads records by position, and the
 * click listener reads the same list to pass the tapped item's goodsId on.
 */
package com.torretro.brarolin.module.market.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.ImageUtils;
import com.torretro.brarolin.util.MyDateUtils;
import com.visiont.dzcore.component.log.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已兑换积分界面
 *
 */

public class ExchangedActivity extends BaseActivity {
    private ListView listView;
    private TextView emptyView;
    /**
     * The adapter holds no data of its own; it reads the records field each time the list asks for
     * a count or a row.
     */
    private MyAdapter adapter;
    /**
     * Only appended to in the reply handler and never cleared, so each loaded entry adds one row.
     */
    private List<Map<String, Object>> records;
    private SharedPreferences preferences;
    private WaitingDataFromRemote request = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(0, "已兑换积分");
        setContentView(R.layout.exchanged);

        listView = (ListView) findViewById(R.id.listview);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        emptyView = (TextView) findViewById(R.id.exchanged_noresult);
        adapter = new MyAdapter();
        // records must exist before setAdapter below, because setting the adapter makes the list
        // call getCount, which reads records.size().
        records = new ArrayList<>();
        loadRecords();

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(ExchangedActivity.this, ExchangedDetailsActivity.class);
                // The id is joined with "", so a record without goodsId passes the text "null"
                // rather than a null extra.
                intent.putExtra("goodsId", "" + records.get(position).get("goodsId"));
                startActivity(intent);
            }
        });
    }

    private void loadRecords() {
        request = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String jsonData) {
                JSONObject json = JSONObject.parseObject(jsonData);
                int success = json.getIntValue("success");
                DLog.log("===", "-exchanged--" + jsonData);
                if (success == 0) {
                    // This local array shadows the records field, which is why the loop below adds
                    // to ExchangedActivity.this.records.
                    JSONArray records = json.getJSONArray("cdata");
                    // A missing or empty cdata hides the list and shows the empty-state text; the
                    // null check in the loop then skips copying.
                    if (records == null || records.size() < 1) {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                    }
                    for (int i = 0; records != null && i < records.size(); i++) {
                        JSONObject recordJson = records.getJSONObject(i);
                        Map<String, Object> record = new HashMap<String, Object>();
                        record.put("name", recordJson.getString("name"));
                        record.put("filePath", recordJson.getString("filePath"));
                        record.put("description", recordJson.getString("description"));
                        // Points are kept as the server's string, e.g. "120.0", and getView parses
                        // them.
                        record.put("points", recordJson.getString("points"));
                        record.put("payDate", recordJson.getString("payDate"));
                        record.put("goodsId", recordJson.getString("goodsId"));//商品ID

                        ExchangedActivity.this.records.add(record);
                    }
                    // The redraw is requested even when nothing was added.
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(), "服务器连接错误", Toast.LENGTH_SHORT).show();
                }

            }
        });
        JSONObject record = new JSONObject();
        record.put("payUser", preferences.getString("userPhone", ""));
        // Only the first page, with pageSum "10", is requested; no later page is fetched here.
        record.put("pageNum", "1");
        record.put("pageSum", "10");
        request.execute(Constant.oldGoodsListUrl, record.toJSONString());
    }


    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row takes its ViewHolder from the tag, so the findViewById calls run only
            // once per inflated row.
            if (convertView == null) {
                convertView = ExchangedActivity.this.getLayoutInflater().inflate(R.layout.market_lv_item, null);
                holder = new ViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.imageview_icon);
                holder.cardView = (TextView) convertView.findViewById(R.id.textview_card);
                holder.dateView = (TextView) convertView.findViewById(R.id.market_date);
                holder.descriptionView = (TextView) convertView.findViewById(R.id.textview_huafei);
                holder.pointsView = (TextView) convertView.findViewById(R.id.thousand);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.cardView.setText(records.get(position).get("name") + "");
            try {
                // Concatenating "" turns a missing payDate into the text "null" before formatting.
                // Any exception from formatDate is printed, and the row's date text is left
                // unchanged.
                holder.dateView.setText(MyDateUtils.formatDate(records.get(position).get("payDate") + ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.descriptionView.setText(records.get(position).get("description") + "");
            // 去掉兑换价格是 0.0 . 后边的值
            int points = (int) Float.parseFloat((String) records.get(position).get("points"));
            holder.pointsView.setText(points + "");

            String filePath = (String) records.get(position).get("filePath");
            // With no path, the icon is cleared so a recycled row shows no earlier item's icon.
            if (filePath != null && !filePath.equals("")) {
                ImageUtils.displayImage(filePath, holder.iconView);
            } else {
                holder.iconView.setImageDrawable(null);
            }
            return convertView;
        }

    }

    class ViewHolder {
        ImageView iconView;
        TextView cardView, dateView, descriptionView, pointsView;
    }

}
