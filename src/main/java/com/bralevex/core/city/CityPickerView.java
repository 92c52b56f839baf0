/*
 * A FrameLayout that shows a city list with a letter index bar and a search box, and reports the
 * city the user picks. The constructor inflates the layout, then builds the adapters, then wires
 * the views, so the shared cities list and both adapters exist before any view uses them. Text
 * typed in the search box goes through searchCities, which asks the listener to filter or falls
 * back to the database, and the matches fill an overlay list. A tap on either list calls
 * onCitySelected and saves the name to CityHistory, but only once a listener is set.
 */
package com.bralevex.core.city;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevex.core.R;
import com.bralevex.core.city.adapter.SearchResultAdapter;
import com.bralevex.core.city.adapter.CityListAdapter;
import com.bralevex.core.city.db.CityDb;
import com.bralevex.core.city.model.City;
import com.bralevex.core.city.util.CityHistory;
import com.bralevex.core.city.view.SideBar;
import brarolin.dz.base.ui.widget.stickylist.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

public class CityPickerView extends FrameLayout implements View.OnClickListener {


    /**
     * 城市选择
     */
    public interface OnCityPickerViewListener {
        /**
         * 根据关键字过滤城市
         *
         * @param filter String
         * @return 过滤后的城市列表
         */
        List<City> filterCities(String filter);

        /**
         * 城市选择事件
         *
         * @param cityName 城市名称
         */
        void onCitySelected(String cityName);
    }

    /**
     * Final and changed only in place by setCities; this same instance is handed to
     * CityListAdapter in initAdapters.
     */
    private final List<City> cities = new ArrayList<>();
    private StickyListHeadersListView stickyListView;

    private SideBar sideBar;
    private EditText searchInput;
    private ImageView clearButton;
    private ViewGroup emptyView;
    private ListView searchResultList;

    /**
     * Stays null until getDb first creates it.
     */
    CityDb cityDb;
    /**
     * Null until setOnCityPickerViewListener is called; while null, city taps are ignored and
     * searches go to the database.
     */
    OnCityPickerViewListener listener;
    private CityListAdapter cityAdapter;
    private SearchResultAdapter searchAdapter;

    public CityPickerView(Context context) {
        this(context, null);
    }

    public CityPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * bindViews attaches cityAdapter and searchAdapter to their lists, so initAdapters must run
     * before it.
     */
    protected void initViews(Context context) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.cp_view_city_list, this, true);
        initAdapters();
        bindViews();
    }


    public CityDb getDb() {
        if (cityDb == null) cityDb = new CityDb(getContext());
        return cityDb;
    }

    /**
     * 获取全部城市
     *
     * @return allCities
     */
    public List<City> getDefault() {
        // init runs on every call, before the full list is read.
        getDb().init();
        return getDb().getAllCities();
    }

    /**
     * 根据关键字过滤城市
     *
     * @param filter
     * @return 返回符合过滤条件的城市列表
     */
    public List<City> searchCities(String filter) {
        // A set listener fully replaces the database search; it may return null, which
        // afterTextChanged treats like an empty list.
        return listener != null ? listener.filterCities(filter) : getDb().searchCity(filter);
    }

    /**
     * 设置全部城市列表
     *
     * @param cities
     */
    public void setCities(List<City> cities) {
        // The argument must be a different list from this field: clear runs first, so passing the
        // field itself would leave it empty, and a null argument fails in addAll.
        this.cities.clear();
        this.cities.addAll(cities);
        cityAdapter.refreshData();
        cityAdapter.notifyDataSetChanged();
    }

    private void initAdapters() {
        cityAdapter = new CityListAdapter(getContext(), cities);
        cityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String cityName) {
                // Without a listener the tap is dropped and nothing is saved to history.
                if (listener != null) {
                    listener.onCitySelected(cityName);
                    CityHistory.save(getContext(), cityName);
                }
            }

            @Override
            public void onLocateClick() {
                // Sets the locate entry to state 111 with no data; updateCity is the public way to
                // set any later state.
                cityAdapter.updateLocateState(111, null);
            }
        });
        // Starts with no data; setData fills it on the first search that finds something.
        searchAdapter = new SearchResultAdapter(getContext(), null);
    }


    /**
     * 绑定View
     */
    private void bindViews() {
        stickyListView = findViewById(R.id.listview_all_city);
        stickyListView.setAdapter(cityAdapter);
        //设置右侧触摸监听
        TextView overlay = findViewById(R.id.tv_letter_overlay);
        sideBar = findViewById(R.id.side_letter_bar);
        sideBar.setTextView(overlay);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                //该字母首次出现的位置
                int position = cityAdapter.getLetterPosition(s);
                stickyListView.setSelection(position);
            }
        });

        searchInput = findViewById(R.id.et_search);
        //搜索框的编辑变化事件监听
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //根据输入的关键词过滤数据列表
                String filter = s.toString();
                // Empty text hides the clear button, the empty view and the results overlay, so
                // the full list shows again.
                if (TextUtils.isEmpty(filter)) {
                    clearButton.setVisibility(GONE);
                    emptyView.setVisibility(GONE);
                    searchResultList.setVisibility(GONE);
                } else {
                    clearButton.setVisibility(VISIBLE);
                    searchResultList.setVisibility(VISIBLE);
                    List<City> filteredList = searchCities(filter);
                    // When nothing matches, only the empty view is raised and setData is not
                    // called, so the search adapter is left as it was.
                    if (filteredList == null || filteredList.size() == 0) {
                        emptyView.setVisibility(VISIBLE);
                    } else {
                        emptyView.setVisibility(GONE);
                        searchAdapter.setData(filteredList);
                    }
                }
            }
        });

        // The watcher above uses these views, but it fires only on later edits, after this method
        // has assigned them.
        emptyView = findViewById(R.id.empty_view);
        searchResultList = findViewById(R.id.listview_search_result);
        searchResultList.setAdapter(searchAdapter);
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                // As with the full list, a pick is reported and saved only when a listener is set.
                if (listener != null) {
                    listener.onCitySelected(searchAdapter.getCity(position).getName());
                    CityHistory.save(getContext(), searchAdapter.getCity(position).getName());
                }
            }
        });

        clearButton = findViewById(R.id.iv_search_clear);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the clear button registers this listener; setting empty text also fires
        // afterTextChanged, which hides the same three views.
        if (id == R.id.iv_search_clear) {
            searchInput.setText("");
            clearButton.setVisibility(GONE);
            emptyView.setVisibility(GONE);
            searchResultList.setVisibility(GONE);
        }
    }

    /**
     * 更新城市
     *
     * @param locateState
     * @param data
     */
    public void updateCity(final int locateState, final String data) {
        // Forwards the state and data to the list adapter, the same call the locate tap makes with
        // 111 and null.
        cityAdapter.updateLocateState(locateState, data);
    }


    /**
     * 设置城市选择相关监听
     *
     * @param listener
     */
    public void setOnCityPickerViewListener(OnCityPickerViewListener listener) {
        this.listener = listener;
    }
}
