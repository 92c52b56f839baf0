/*
 * City picker for the start side. It lists cities under sticky letter headers with a letter side
 * bar, and its search box shows matches in a second list. Callers load the main list through
 * setCities, for example with getDefault from the local city database, and set a
 * CityPickerListener. That listener may supply search results and receives the chosen city name. A
 * tap in either list is reported and stored as a recent city only while a listener is set.
 * dispatchEvent pushes location state into the list adapter.
 */
package brarolin.dz.business.common.ui.widget.city;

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

import brarolin.dz.base.ui.widget.stickylist.StickyListHeadersListView;
import brarolin.dz.business.R;
import brarolin.dz.business.common.model.City;
import brarolin.dz.business.common.ui.widget.city.adapter.CitySearchAdapter;
import brarolin.dz.business.common.ui.widget.city.adapter.StartCityListAdapter;
import brarolin.dz.business.common.ui.widget.city.store.RecentCityStore;
import brarolin.dz.business.common.ui.widget.city.view.StartSideBar;
import brarolin.dz.business.core.address.city.CityDb;

import java.util.ArrayList;
import java.util.List;

//此处定义用于获取数据的listener
public class StartCityPickerView extends FrameLayout implements View.OnClickListener {

    private StickyListHeadersListView cityListView;
    private StartSideBar sideBar;
    private EditText searchBox;
    private ImageView clearButton;
    private ViewGroup emptyView;
    private ListView searchResultList;

    private StartCityListAdapter cityAdapter;
    private CitySearchAdapter searchAdapter;

    CityPickerListener listener;
    CityDb cityDb;
    /**
     * The list adapter keeps a reference to this exact list, and the field is final, so setCities
     * refills it in place instead of assigning a new one.
     */
    private final List<City> cities = new ArrayList<>();

    public StartCityPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public StartCityPickerView(Context context) {
        this(context, null);
    }

    public StartCityPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: bindViews hands both adapters to their list views, so setupAdapter must
     * create them first or the lists would receive null.
     */
    protected void init(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.start_view_city_list, this, true);
        setupAdapter();
        bindViews();
    }

    public CityDb getDb() {
        if (cityDb == null) {
            cityDb = new CityDb(getContext());
        }
        return cityDb;
    }

    //获取本地城市列表
    public List<City> getDefault() {
        // Opens the database each time before reading all cities. getDb creates the CityDb lazily
        // once and reuses it.
        getDb().open();
        return getDb().getAllCities();
    }

    /**
     * If a listener is set, its filter result is returned as is, even null, and the database is
     * not searched.
     */
    public List<City> searchCities(String keyword) {
        if (listener != null) {
            return listener.filterCities(keyword);
        }
        return getDb().searchCity(keyword);
    }


    public void setCities(List<City> sortedCities) {
        cities.clear();
        cities.addAll(sortedCities);
        // The adapter's index is rebuilt from the new list before the notify, so it is current
        // when the rows redraw.
        cityAdapter.updateIndex();
        cityAdapter.notifyDataSetChanged();
    }

    private void setupAdapter() {
        cityAdapter = new StartCityListAdapter(getContext(), cities);

        cityAdapter.setOnCityClickListener(new StartCityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String cityName) {
                if (listener != null) {
                    listener.onCitySelected(cityName);
                    RecentCityStore.saveCity(getContext(), cityName);
                }
            }

            @Override
            public void onLocateClick() {
                // Sends a fixed state code with a null city to the adapter, the same call
                // dispatchEvent makes with caller-given values.
                cityAdapter.updateLocateState(111, null);
            }
        });

        // Created without data; the search watcher calls setData on it when a search finds
        // matches.
        searchAdapter = new CitySearchAdapter(getContext(), null);
    }

    private void bindViews() {
        cityListView = (StickyListHeadersListView) findViewById(R.id.listview_all_city);
        cityListView.setAdapter(cityAdapter);

        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        sideBar = (StartSideBar) findViewById(R.id.side_letter_bar);
        sideBar.setTextView(overlay);
        sideBar.setOnTouchingLetterChangedListener(new StartSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                // Turns the touched letter into a row index through the adapter and scrolls the
                // list to that row.
                int position = cityAdapter.getLetterPosition(s);
                cityListView.setSelection(position);
            }
        });

        searchBox = (EditText) findViewById(R.id.searchBox);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String keyword = editable.toString();
                // When the box is cleared, the clear button, empty view and result list are all
                // hidden.
                if (TextUtils.isEmpty(keyword)) {
                    clearButton.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    searchResultList.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    searchResultList.setVisibility(View.VISIBLE);
                    // The search runs synchronously on each edit. No matches shows the empty view
                    // and leaves the search adapter's old data in place; matches replace that
                    // data.
                    List<City> result = searchCities(keyword);
                    if (result == null || result.size() == 0) {
                        emptyView.setVisibility(VISIBLE);
                    } else {
                        emptyView.setVisibility(GONE);
                        searchAdapter.setData(result);
                    }
                }

            }
        });

        // Looked up after the watcher is registered. The watcher reads these views only on later
        // text changes, after construction has finished.
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        searchResultList = (ListView) findViewById(R.id.listview_search_result);
        searchResultList.setAdapter(searchAdapter);
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The chosen city comes from the search adapter at the tapped position; its
                    // name is reported and also saved as a recent city.
                    listener.onCitySelected(searchAdapter.getCity(position).getName());
                    RecentCityStore.saveCity(getContext(), searchAdapter.getCity(position).getName());
                }
            }
        });


        clearButton = (ImageView) findViewById(R.id.iv_search_clear);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_search_clear) {
            // Clearing the text fires afterTextChanged, which hides these views too; the explicit
            // calls below leave the same state.
            searchBox.setText("");
            clearButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            searchResultList.setVisibility(View.GONE);
        }
    }

    /**
     * Passes targetCity to the adapter together with the given state code.
     */
    public void dispatchEvent(int actionType, String targetCity) {
        cityAdapter.updateLocateState(actionType, targetCity);
    }

    public void setOnCityPickerViewListener(CityPickerListener listener) {
        this.listener = listener;
    }

    public interface CityPickerListener {
        public List<City> filterCities(String keyword);
        public void onCitySelected(String city);
    }
}
