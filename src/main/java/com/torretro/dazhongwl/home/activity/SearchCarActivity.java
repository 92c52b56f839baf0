/*
 * Lets the user pick one or more vehicle types from the application's dictionary entries and
 * returns the choice to the caller. onCreate runs init, then initData, then initEven. initData
 * copies the entries whose dictType matches the vehicle-type label into dictValues and gives each
 * an "ischecked" flag. The adapter draws one row per entry, and tapping a row flips that flag and
 * redraws the list. The confirm button gathers the flagged entries, stores them on MyApplication
 * and finishes with RESULT_OK.
 */
package com.torretro.dazhongwl.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.dazhongwl.manager.AppActivityManager;

import java.util.ArrayList;
import java.util.List;

public class SearchCarActivity extends BaseActivity {
    private static final String LTAG = SearchCarActivity.class
            .getSimpleName();
    private ListView lv;
    private SearchCarAdapter adapter;
    private BitmapUtils bitmapUtils;

    /**
     * Holds only the vehicle-type entries, each with an "ischecked" flag stored as the text "true"
     * or "false". The adapter and the confirm handler both read this array.
     */
    private JSONArray dictValues = null;
    private TextView sc_cancel, sc_determine;
    /**
     * Rebuilt each time confirm is pressed; each element keeps only dictName, baseprice and
     * unitprice.
     */
    private List<JSONObject> carTypes;
    private String cars;
    private MyApplication app;
    private Context context = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.search_car_listview);
        // init must come first, because initData and initEven use app, adapter, lv and the two
        // buttons that init assigns.
        init();
        initData();
        initEven();
    }

    private void initData() {
        // The null check means filtering and resetting the flags happen only once for each
        // activity instance.
        if (dictValues == null) {
            dictValues = new JSONArray();
            JSONArray data = app.getDictValues();
            for (int i = 0; i < data.size(); i++) {
                JSONObject dictValue = (JSONObject) data.get(i);
                if(dictValue.getString("dictType").equals("车型")){
                	 // Every matching entry starts unselected. The flag is put on the same object
                	 // taken from data, and the text value is later read as a boolean by
                	 // getBooleanValue.
                	 dictValue.put("ischecked", "false");
                     dictValues.add(dictValue);
                }
            }
            // The adapter is attached only after dictValues is filled, because getCount reads its
            // size.
            lv.setAdapter(adapter);
        }
    }

    private void initEven() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // This only redraws the list; the selection itself is toggled by the row click
                // listener set in getView.
                adapter.notifyDataSetChanged();
            }
        });
        sc_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppActivityManager.getAppManager().finishActivity();
            }
        });
        sc_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carTypes = null;
                carTypes = new ArrayList<JSONObject>();
                // For example, if two of five entries are flagged, carTypes ends with two objects
                // in list order. Each has its two prices taken from the JSON text held in that
                // entry's "dictValue" field.
                for (int i = 0; i < dictValues.size(); i++) {
                    JSONObject dictValue = (JSONObject) dictValues.get(i);
                    JSONObject jsObject = JSON.parseObject(dictValue.getString("dictValue"));
                    if (dictValue.getBooleanValue("ischecked")) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("dictName", dictValue.getString("dictName"));
                        jsonObject.put("baseprice", jsObject.getString("baseprice"));
                        jsonObject.put("unitprice", jsObject.getString("unitprice"));
                        carTypes.add(jsonObject);
                    }
                }
                // With nothing selected, the activity stays open and shows a toast asking for at
                // least one vehicle, so the caller never gets RESULT_OK with an empty list.
                if(carTypes.size() != 0){
                	app.setCarTypes(carTypes);
                    setResult(RESULT_OK);
                    AppActivityManager.getAppManager().finishActivity();
                }else{
                	toast("请至少选择一辆车");
                }
            }
        });
    }

    private void init() {
        bitmapUtils = new BitmapUtils(this);
        sc_cancel = (TextView) findViewById(R.id.sc_cancel);
        sc_determine = (TextView) findViewById(R.id.sc_determine);
        lv = (ListView) this.findViewById(R.id.lv_search);
        adapter = new SearchCarAdapter();
        app = (MyApplication) getApplication();
        // The application context is kept for inflating row layouts in the adapter.
        context = this.getApplicationContext();        
    }

    class SearchCarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Logs the row count each time the list asks for it.
            Log.v(LTAG, "===" + dictValues.size() + "===");
            return dictValues.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Builds a fresh row layout and holder, then fills it from the entry at position. The
         * "dictValue" JSON text supplies baseprice, unitprice, basemile and size. The
         * "description" field is passed to BitmapUtils as the image source.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (0 == 0) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.search_car_item, null);
                viewHolder = new ViewHolder();
                viewHolder.sc_img = (ImageView) convertView
                        .findViewById(R.id.sc_img);
                viewHolder.sc_details = (TextView) convertView
                        .findViewById(R.id.sc_details);
                viewHolder.sc_startingPrice = (TextView) convertView
                        .findViewById(R.id.sc_startingPrice);
                viewHolder.sc_load = (TextView) convertView
                        .findViewById(R.id.sc_load);
                viewHolder.sc_unitPrice = (TextView) convertView
                        .findViewById(R.id.sc_unitPrice);
                viewHolder.sc_start = (TextView) convertView
                        .findViewById(R.id.sc_start);
                viewHolder.sc_label = (TextView) convertView
                        .findViewById(R.id.sc_label);
                viewHolder.sc_check = (CheckBox) convertView
                        .findViewById(R.id.sc_check);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final JSONObject dictValue = (JSONObject) dictValues.get(position);
            viewHolder.sc_load.setText("货车："+dictValue.getString("dictName"));
            viewHolder.sc_check
                    .setChecked(dictValue.getBooleanValue("ischecked"));
            JSONObject jsObject = JSON.parseObject(dictValue.getString("dictValue"));
            viewHolder.sc_startingPrice
                    .setText("起步价："
                            + jsObject.getString("baseprice"));
            viewHolder.sc_unitPrice
                    .setText("单价：" + jsObject.getString("unitprice")
                            + "元");

            viewHolder.sc_start.setText(jsObject.getString("basemile")+"km起步");
            viewHolder.sc_details.setText(jsObject.getString("size")
                    );
            bitmapUtils.display(viewHolder.sc_img, dictValue.getString("description"));
            // Tapping the row flips the entry's flag, for example from "false" to "true", and
            // notifyDataSetChanged then redraws every row, so the checkbox shows the new state.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dictValue.getBooleanValue("ischecked")) {
                        dictValue.put("ischecked", "false");
                    } else {
                        dictValue.put("ischecked", "true");
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            // A checked row also gets the autherized drawable as its checkbox background.
            if (viewHolder.sc_check.isChecked()) {
                viewHolder.sc_check.setBackgroundResource(R.drawable.autherized);
            }
            return convertView;
        }

        /**
         * Holds the row's child views after one findViewById lookup each; sc_label is looked up
         * but not filled in getView.
         */
        class ViewHolder {
            ImageView sc_img;
            TextView sc_load;
            TextView sc_start;
            TextView sc_unitPrice;
            TextView sc_startingPrice;
            TextView sc_details;
            TextView sc_label;
            CheckBox sc_check;
        }

    }

}
