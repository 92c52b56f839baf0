/*
 * Lets the user pick a pickup or drop-off point, chosen by the "up" intent extra, and returns it
 * to the caller together with its coordinates. On open, the list shows the saved history for that
 * direction, read from one of two address databases. Typing runs a city-limited POI search. Its
 * results, followed by any history entries whose address contains the typed text, replace the
 * list. Picking an item updates that direction's history, keeping it at about five entries by
 * evicting the oldest timestamp. The activity then finishes with result code 200. All list content
 * lives in the shared poiItems list, and every path that changes it must be followed by a
 * notifyDataSetChanged call.
 */
package com.torretro.dazhongwl.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.dazhongwl.database.AddressDBManager;
import com.torretro.dazhongwl.database.AddressDBManager2;
import com.torretro.brarolin.model.vo.oldBean.AddressBean;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.utils.YXUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the listener for the geocode and POI searches. Only the POI callback does
 * any work; the tips and geocode callbacks are left empty.
 */
public class SelectAddress extends BaseActivity implements Inputtips.InputtipsListener,
        GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {

    private EditText et;
    private GeocodeSearch geocoderSearch;
    private Inputtips in;
    private PoiSearch poiSearch;
    private ListView mListView;
    private AddressAdapter mAdapter;
    private String city = "";
    private TextView tx;
    private AddressDBManager addDb;
    private AddressDBManager2 upDb;
    private LinearLayout show_city_list;
    /**
     * 0 means drop-off and uses addDb/downAddresses. Any other value takes the pickup path with
     * upDb/upAddresses, though the city picker only reacts to exactly 1.
     */
    private int updown = 0;
    /**
     * In-memory copy of the drop-off history, newest first, reloaded by addSQdata; upAddresses
     * below is the same for pickup.
     */
    private ArrayList<AddressBean> downAddresses = new ArrayList<AddressBean>();
    private ArrayList<AddressBean> upAddresses = new ArrayList<AddressBean>();

    private PoiItem poiItem;
    /**
     * Backing data of the adapter, holding either history items or search results. onPoiSearched
     * replaces the reference with the search result's own list, so later adds go into that list.
     */
    private ArrayList<PoiItem> poiItems = new ArrayList<PoiItem>();
    private PoiResult poiResult;
    private PoiSearch.Query query;
    /**
     * Request codes that let onActivityResult tell the drop-off city picker (4) from the pickup
     * city picker (5).
     */
    private static final int REQUEST4 = 4;
    private static final int REQUEST5 = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The direction must be known before the action bar title is chosen and before init loads
        // history, so it is read first.
        updown = this.getIntent().getIntExtra("up", 0);
        if (updown == 0) {
            initActionBar(R.drawable.left_arrow, "", "请选择下车地点");
        } else {
            initActionBar(R.drawable.left_arrow, "", "请选择上车地点");
        }
        // A missing or empty city falls back to 上海市, so the POI search always has a city to limit
        // to.
        city = getIntent().getStringExtra("city");
        if (city == null || city.length() == 0) {
            city = "上海市";
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        init();
        listener();
    }

    /**
     * 变量初始化、数据库添加
     */
    public void init() {
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        addDb = new AddressDBManager(this);
        upDb = new AddressDBManager2(this);
        // Fills poiItems with saved history before the adapter is attached, so the list opens
        // showing past addresses for this direction.
        addSQdata();
        et = (EditText) findViewById(R.id.et_address);
        tx = (TextView) findViewById(R.id.tx_city);
        show_city_list = (LinearLayout) findViewById(R.id.show_city_list);
        tx.setText(city);
        mListView = (ListView) findViewById(R.id.listview_address);
        mAdapter = new AddressAdapter();
        mListView.setAdapter(mAdapter);
        YXUtils.packUp(this, et);
        // Only the drop-off mode gets a hint; both modes move the cursor to the end of any
        // existing text.
        if (updown == 0) {
            et.setHint("我们送您去哪儿?");
            et.setSelection(et.getText().length());
        } else {
            et.setSelection(et.getText().length());
        }
    }

    /**
     * 控件点击事件
     */
    public void listener() {
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                YXUtils.packUp(SelectAddress.this, et);
                AppActivityManager.getAppManager().finishActivity();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                Intent data = new Intent();
                // The position indexes poiItems, which is whatever the list currently shows,
                // either history or search results.
                PoiItem bean = poiItems.get(position);
                // Items without a snippet are rejected with a toast, and the activity stays open
                // without setting a result.
                if (bean.getSnippet() == null) {
                    toast("无效的地址");
                } else {
                    // Drop-off branch: the caller reads the address string (snippet followed by
                    // title) and the coordinates as doubles under addressd, stoplat and stoplon.
                    if (updown == 0) {
                        data.putExtra("addressd", bean.getSnippet() + bean.getTitle());
                        data.putExtra("stoplat", bean.getLatLonPoint().getLatitude());
                        data.putExtra("stoplon", bean.getLatLonPoint().getLongitude());
                        // mill starts at the first (newest) history entry's timestamp. The
                        // eviction loop below lowers it to the smallest timestamp in the list.
                        long mill = 0;
                        if (downAddresses.size() != 0) {
                            mill = Long.parseLong(downAddresses.get(0).getDate());
                        }
                        // A repeat pick deletes the matching row by its timestamp and reinserts it
                        // with the current time, so it becomes the newest entry instead of a
                        // duplicate.
                        if (isAgree(bean.getLatLonPoint().getLatitude(), bean
                                .getLatLonPoint().getLongitude())) {
                            for (int i = 0; i < downAddresses.size(); i++) {
                                if (downAddresses.get(i).getLat()
                                        .equals(bean.getLatLonPoint().getLatitude() + "")
                                        && downAddresses.get(i).getLon()
                                        .equals(bean.getLatLonPoint().getLongitude() + "")) {
                                    addDb.deleteOne(downAddresses.get(i).getDate());
                                    addDb.insert(new AddressBean(city, bean.getSnippet(),
                                            bean.getTitle(), bean.getLatLonPoint()
                                            .getLatitude() + "", bean
                                            .getLatLonPoint().getLongitude() + "", System
                                            .currentTimeMillis() + ""));
                                }
                            }
                        }
                        // With five or more entries and a new coordinate, the entry with the
                        // smallest timestamp is deleted before inserting. For example, with dates
                        // 100, 50, 300, 200 and 400, mill goes from 100 to 50, and "50" is
                        // deleted.
                        if (downAddresses.size() > 4) {
                            if (!isAgree(bean.getLatLonPoint().getLatitude(), bean
                                    .getLatLonPoint().getLongitude())) {
                                for (int i = 0; i < downAddresses.size() - 1; i++) {
                                    if (mill > Long.parseLong(downAddresses.get(i + 1)
                                            .getDate())) {
                                        mill = Long.parseLong(downAddresses.get(i + 1)
                                                .getDate());
                                    }
                                }
                                addDb.deleteOne(mill + "");
                            }
                        }
                        // A coordinate not already in history is stored with city, snippet, title,
                        // coordinates and current millis as string date. The date also serves as
                        // the delete key.
                        if (!isAgree(bean.getLatLonPoint().getLatitude(), bean
                                .getLatLonPoint().getLongitude())) {
                            addDb.insert(new AddressBean(city, bean.getSnippet(), bean
                                    .getTitle(), bean.getLatLonPoint().getLatitude()
                                    + "", bean.getLatLonPoint().getLongitude() + "",
                                    System.currentTimeMillis() + ""));
                        }
                    } else {
                        LatLonPoint point = new LatLonPoint(bean.getLatLonPoint().getLatitude(), bean.getLatLonPoint().getLongitude());
                        Log.i("onitemclick-shangche", bean.getLatLonPoint().getLatitude() + "-----" + bean.getLatLonPoint().getLongitude());
                        RegeocodeQuery query = new RegeocodeQuery(point, 200, "autonavi");
                        geocoderSearch.getFromLocationAsyn(query);
                        // Pickup branch: it applies the same refresh, evict and insert rules to
                        // upDb and upAddresses. The caller reads addressu, startlat and startlon.
                        data.putExtra("addressu", bean.getSnippet() + bean.getTitle());
                        data.putExtra("startlat", bean.getLatLonPoint().getLatitude());
                        data.putExtra("startlon", bean.getLatLonPoint().getLongitude());
                        long mill = 0;
                        if (upAddresses.size() != 0) {
                            mill = Long.parseLong(upAddresses.get(0).getDate());
                        }
                        if (isAgree(bean.getLatLonPoint().getLatitude(), bean
                                .getLatLonPoint().getLongitude())) {
                            for (int i = 0; i < upAddresses.size(); i++) {
                                if (upAddresses.get(i).getLat()
                                        .equals(bean.getLatLonPoint().getLatitude() + "")
                                        && upAddresses.get(i).getLon()
                                        .equals(bean.getLatLonPoint().getLongitude() + "")) {
                                    upDb.deleteOne(upAddresses.get(i).getDate());
                                    upDb.insert(new AddressBean(city, bean.getSnippet(),
                                            bean.getTitle(), bean.getLatLonPoint()
                                            .getLatitude() + "", bean
                                            .getLatLonPoint().getLongitude() + "", System
                                            .currentTimeMillis() + ""));
                                }
                            }
                        }
                        if (upAddresses.size() > 4) {
                            if (!isAgree(bean.getLatLonPoint().getLatitude(), bean
                                    .getLatLonPoint().getLongitude())) {
                                for (int i = 0; i < upAddresses.size() - 1; i++) {
                                    if (mill > Long.parseLong(upAddresses.get(i + 1)
                                            .getDate())) {
                                        mill = Long.parseLong(upAddresses.get(i + 1)
                                                .getDate());
                                    }
                                }
                                upDb.deleteOne(mill + "");
                            }
                        }
                        if (!isAgree(bean.getLatLonPoint().getLatitude(), bean
                                .getLatLonPoint().getLongitude())) {
                            upDb.insert(new AddressBean(city, bean.getSnippet(), bean
                                    .getTitle(), bean.getLatLonPoint().getLatitude()
                                    + "", bean.getLatLonPoint().getLongitude() + "",
                                    System.currentTimeMillis() + ""));
                        }
                    }
                    YXUtils.packUp(SelectAddress.this, et);
                    // Result code 200 is what the caller must check for, rather than RESULT_OK.
                    // The intent carries only the extras for the chosen direction.
                    setResult(200, data);
                    finish();
                }
            }
        });
        // Every edit that leaves non-empty text starts a new asynchronous POI search. Exceptions
        // are caught so typing never crashes the screen.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i("caocaocao", "onTextChanged");
                if (et.getText().toString() != null
                        && et.getText().toString().length() != 0) {
                    try {
                        doSearchQuery(et.getText().toString().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Clearing the text clears the list first, because addSQdata only appends.
                    // This swaps search results back to the saved history.
                    poiItems.clear();
                    addSQdata();
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Opens the city picker matching the direction, and only for values 0 and 1. The chosen
        // city comes back through onActivityResult.
        show_city_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updown == 0) {
                    YXUtils.packUp(SelectAddress.this, et);
                    Intent intent = new Intent(SelectAddress.this, SelectCityActivity.class);
                    startActivityForResult(intent, REQUEST4);
                }
                if (updown == 1) {
                    YXUtils.packUp(SelectAddress.this, et);
                    Intent intent = new Intent(SelectAddress.this, SelectStartCityActivity.class);
                    startActivityForResult(intent, REQUEST5);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // No intent means there is nothing to read.
        if (resultCode == RESULT_CANCELED || intent == null) {
            return;
        }
        // Both request codes are handled the same way: a non-empty "_city" replaces the search
        // city and the label. An empty string leaves the current city unchanged.
        switch (requestCode) {
            case REQUEST4:
                if (!intent.getStringExtra("_city").equals("")) {
                    city = intent.getStringExtra("_city");
                    // Logs the entry for the new city from the application's city list. It does
                    // not affect the selection.
                    Log.v("REQUEST4----", String.valueOf(MyApplication.getInstance().getCity_list().get(city)));
                    tx.setText(city);
                }
                break;
            case REQUEST5:
                if (!intent.getStringExtra("_city").equals("")) {
                    city = intent.getStringExtra("_city");
                    Log.v("REQUEST5----", String.valueOf(MyApplication.getInstance().getCity_list().get(city)));
                    tx.setText(city);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Builds a query for the keyword in the current city, asking for the first page of up to 20
     * results. Results arrive later in onPoiSearched.
     */
    protected void doSearchQuery(String keyWord) {
        Log.i("fuck", city);
        query = new PoiSearch.Query(keyWord, "", city);
        query.setPageSize(20);
        query.setPageNum(0);
        // City limiting keeps results inside the city shown in tx, so changing the city changes
        // later searches.
        query.setCityLimit(true);
        try {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * 适配器
     */
    class AddressAdapter extends BaseAdapter {
        /**
         * Reads poiItems live on every call, so any change to that list must be followed by
         * notifyDataSetChanged.
         */
        @Override
        public int getCount() {
            return poiItems.size();
        }

        @Override
        public Object getItem(int position) {
            return poiItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only newly inflated rows create a ViewHolder. The holder stores itself as the view's
            // tag, so recycled rows reuse it through getTag below.
            if (convertView == null) {
                convertView = View.inflate(SelectAddress.this, R.layout.select_address_item, null);
                new ViewHolder(convertView);
            }
            PoiItem bean = poiItems.get(position);
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.tv2.setText("(" + bean.getSnippet() + ")");
            holder.tv.setText(bean.getTitle());
            Log.i("sadqwegxc", bean.getSnippet() + bean.getTitle());
            // Items with no ad code are drawn in regbtn_bgcolor and the rest in black.
            if (bean.getAdCode() == null) {
                holder.tv.setTextColor(getResources().getColor(
                        R.color.regbtn_bgcolor));
            } else {
                holder.tv.setTextColor(getResources().getColor(R.color.black));
            }
            return convertView;
        }

        /**
         * Caches the title and snippet text views of one row so getView can skip findViewById on
         * recycled rows.
         */
        class ViewHolder {
            TextView tv;
            TextView tv2;

            public ViewHolder(View v) {
                tv = (TextView) v.findViewById(R.id.tv_a);
                tv2 = (TextView) v.findViewById(R.id.tv_b);
                v.setTag(this);
            }
        }
    }

    /**
     * 判断坐标是否已在历史地址中
     */
    public boolean isAgree(double lat, double lon) {
        // Coordinates are compared as strings built by the same double-to-string concatenation
        // used when saving. A match needs the exact same double values.
        if (updown == 0) {
            for (int i = 0; i < downAddresses.size(); i++) {
                if (downAddresses.get(i).getLat().equals(lat + "")
                        && downAddresses.get(i).getLon().equals(lon + "")) {
                    return true;
                }
            }
        } else {
            for (int i = 0; i < upAddresses.size(); i++) {
                if (upAddresses.get(i).getLat().equals(lat + "")
                        && upAddresses.get(i).getLon().equals(lon + "")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 从数据库添加历史地址
     */
    public void addSQdata() {
        // Reverses the database order into the history list, so index 0 is the last row returned
        // by queryAll. The reversed list is then appended to poiItems without clearing it, and
        // callers clear it first when needed.
        if (updown == 0) {
            downAddresses.clear();
            List<AddressBean> old = new ArrayList<AddressBean>();
            old.addAll(addDb.queryAll());
            for (int i = old.size() - 1; i > -1; i--) {
                downAddresses.add(old.get(i));
            }
            for (int i = 0; i < downAddresses.size(); i++) {
                LatLonPoint ll = new LatLonPoint(Double.parseDouble(downAddresses
                        .get(i).getLat()), Double.parseDouble(downAddresses.get(i)
                        .getLon()));
                // Each history item gets its list index as id, the saved name as title and the
                // saved address as snippet. So a history pick returns the same address fields it
                // was saved with.
                poiItem = new PoiItem(i + "", ll, downAddresses.get(i).getName(),
                        downAddresses.get(i).getAddress());
                poiItems.add(poiItem);
            }
        } else {
            upAddresses.clear();
            List<AddressBean> old = new ArrayList<AddressBean>();
            old.addAll(upDb.queryAll());
            for (int i = old.size() - 1; i > -1; i--) {
                upAddresses.add(old.get(i));
            }
            for (int i = 0; i < upAddresses.size(); i++) {
                LatLonPoint ll = new LatLonPoint(Double.parseDouble(upAddresses
                        .get(i).getLat()), Double.parseDouble(upAddresses.get(i)
                        .getLon()));
                poiItem = new PoiItem(i + "", ll, upAddresses.get(i).getName(),
                        upAddresses.get(i).getAddress());
                poiItems.add(poiItem);
            }
        }
    }

    @Override
    public void onGetInputtips(List<Tip> arg0, int arg1) {
    }

    /**
     * Appends every history entry of the current direction whose saved address contains the full
     * current text. These appear after the search results, with the same id and field mapping as
     * addSQdata.
     */
    public void etSearch() {
        if (updown == 0) {
            for (int i = 0; i < downAddresses.size(); i++) {
                if (downAddresses.get(i).getAddress().contains(et.getText().toString())) {
                    LatLonPoint ll = new LatLonPoint(Double.parseDouble(downAddresses
                            .get(i).getLat()), Double.parseDouble(downAddresses.get(i)
                            .getLon()));
                    poiItem = new PoiItem(i + "", ll, downAddresses.get(i).getName(),
                            downAddresses.get(i).getAddress());
                    poiItems.add(poiItem);
                }
            }
        } else {
            for (int i = 0; i < upAddresses.size(); i++) {
                if (upAddresses.get(i).getAddress().contains(et.getText().toString())) {
                    LatLonPoint ll = new LatLonPoint(Double.parseDouble(upAddresses
                            .get(i).getLat()), Double.parseDouble(upAddresses.get(i)
                            .getLon()));
                    poiItem = new PoiItem(i + "", ll, upAddresses.get(i).getName(),
                            upAddresses.get(i).getAddress());
                    poiItems.add(poiItem);
                }
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Clears the current list, then takes the result's own list as the new backing data. Later
        // history matches are added to that list.
        poiItems.clear();
        poiResult = result;
        poiItems = poiResult.getPois();
        for (int i = 0; i < poiItems.size(); i++) {
            System.out.println(poiItems.get(i).getTitle());
        }
        // History matches are added only after a search result arrives, so an empty search result
        // still leaves matching past addresses visible.
        etSearch();
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onPoiItemSearched(PoiItem arg0, int arg1) {

    }
}
