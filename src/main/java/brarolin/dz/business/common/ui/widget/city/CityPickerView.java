/*
 * A composite view showing an alphabetical city list with sticky headers and a letter side bar,
 * plus a search box whose results list overlays it. The city list is owned here and handed to the
 * list adapter by reference, so setCities changes it in place and then has the adapter refresh.
 * Searches go to the listener when one is set, otherwise to a lazily created local database. A
 * pick from either list goes to the listener and is also stored through CityStorage, but only when
 * a listener is set.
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
import brarolin.dz.business.common.ui.widget.city.adapter.CityListAdapter;
import brarolin.dz.business.common.ui.widget.city.adapter.SearchResultAdapter;
import brarolin.dz.business.common.ui.widget.city.storage.CityStorage;
import brarolin.dz.business.common.ui.widget.city.view.SideBar;
import brarolin.dz.business.core.data.local.CityDatabase;

import java.util.ArrayList;
import java.util.List;

public class CityPickerView extends FrameLayout implements View.OnClickListener {

	/**
	 * The host supplies both: one receives the chosen name, the other answers search queries in
	 * place of the built-in database.
	 */
	public interface OnCityPickerViewListener {
		void onCityPicked(String cityName);

		List<City> searchCities(String keyword);
	}

	private SideBar sideBar;
	private ListView searchResultList;
	private EditText searchBox;
	private ImageView clearButton;
	private ViewGroup emptyView;

	private StickyListHeadersListView cityListView;

	private CityListAdapter cityAdapter;
	private SearchResultAdapter searchAdapter;
	/**
	 * Final and shared with the adapter in initAdapter, so it must be changed with clear and
	 * addAll; replacing the object would leave the adapter on the old list.
	 */
	private final List<City> cities = new ArrayList<>();

	CityDatabase db;
	OnCityPickerViewListener listener;

	public CityPickerView(Context context) {
		this(context, null);
	}

	public CityPickerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CityPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The adapter must exist before initViews, which binds it to the list view.
	 */
	protected void init(Context context) {
		LayoutInflater inflater =
				(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cp_view_city_list, this, true);
		initAdapter();
		initViews();
	}

	/**
	 * Created on first use and reused afterwards, so getDefault and search share one instance.
	 */
	public CityDatabase getDb() {
		if (db == null) {
			db = new CityDatabase(getContext());
		}
		return db;
	}

	public List<City> getDefault() {
		getDb().open();
		return getDb().getAllCities();
	}

	/**
	 * With a listener set the database is never created or queried.
	 */
	public List<City> search(String keyword) {
		if (listener != null) {
			return listener.searchCities(keyword);
		} else {
			return getDb().searchCity(keyword);
		}
	}

	/**
	 * Copies the entries into the shared list, so later changes to the caller's list are not seen;
	 * refresh runs before notify so the adapter rebuilds its own state first.
	 */
	public void setCities(List<City> cities) {
		this.cities.clear();
		this.cities.addAll(cities);
		cityAdapter.refresh();
		cityAdapter.notifyDataSetChanged();
	}

	private void initAdapter() {
		cityAdapter = new CityListAdapter(getContext(), cities);
		cityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
			@Override
			public void onCityClick(String cityName) {
				if (listener != null) {
					listener.onCityPicked(cityName);
					CityStorage.save(getContext(), cityName);
				}
			}

			@Override
			public void onLocateClick() {
				// Tapping the locate entry only sets state 111 with no city in the adapter; no
				// location request is started from here.
				cityAdapter.updateLocateState(111,null);
			}
		});

		searchAdapter = new SearchResultAdapter(getContext(), null);
	}

	private void initViews() {
		cityListView = (StickyListHeadersListView) findViewById(R.id.listview_all_city);
		cityListView.setAdapter(cityAdapter);
		TextView tvLetterOverlay = (TextView) findViewById(R.id.tv_letter_overlay);

		sideBar = (SideBar) findViewById(R.id.side_letter_bar);
		sideBar.setTextView(tvLetterOverlay);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Maps the touched letter to the adapter position of that letter's section and
				// jumps the list there.
				int position = cityAdapter.getLetterPosition(s);
				cityListView.setSelection(position);
			}
		});

		searchBox = (EditText) findViewById(R.id.searchBox);
		searchBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String keyword = s.toString();
				// Empty text hides the clear button, empty view and results, leaving the full city
				// list visible.
				if (TextUtils.isEmpty(keyword)) {
					clearButton.setVisibility(GONE);
					emptyView.setVisibility(GONE);
					searchResultList.setVisibility(GONE);
				} else {
					clearButton.setVisibility(VISIBLE);
					searchResultList.setVisibility(VISIBLE);
					List<City> result = search(keyword);
					// A null or empty result shows the empty view over the results list.
					if (result == null || result.size() == 0) {
						emptyView.setVisibility(VISIBLE);
					} else {
						emptyView.setVisibility(GONE);
						searchAdapter.setData(result);
					}
				}
			}
		});
		emptyView = (ViewGroup) findViewById(R.id.empty_view);

		searchResultList = (ListView) findViewById(R.id.listview_search_result);
		searchResultList.setAdapter(searchAdapter);
		searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// The name is read from the search adapter row at the tapped position.
					listener.onCityPicked(searchAdapter.getCity(position).getName());
					CityStorage.save(getContext(), searchAdapter.getCity(position).getName());
				}
			}
		});

		clearButton = (ImageView) findViewById(R.id.iv_search_clear);
		clearButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the clear button is registered with this listener.
		if (v.getId() == R.id.iv_search_clear ) {
			// Clearing the text also fires afterTextChanged with empty text, which hides the same
			// three views.
			searchBox.setText("");
			clearButton.setVisibility(GONE);
			emptyView.setVisibility(GONE);
			searchResultList.setVisibility(GONE);
		}
	}

	public void setLocatedCity(int locateState, String city) {
		// The state code and city name go to the adapter unchanged; city may be null.
		cityAdapter.updateLocateState(locateState, city);
	}

	public void setOnCityPickerViewListener(OnCityPickerViewListener listener) {
		this.listener = listener;
	}

}
