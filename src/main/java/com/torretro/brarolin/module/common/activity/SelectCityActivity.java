/*
 * Lists cities with fast scroll and lets the user filter them by typing. Each text change cancels
 * any unfinished search and starts an AsyncTask that matches the trimmed, upper-cased query
 * against each city's full name and nick name, then swaps the list's adapter on the UI thread. An
 * empty query restores the full, sectioned list. Tapping a row returns that city's display text
 * under the "_city" extra with result code 200 and leaves through AppActivityManager.
 */
package com.torretro.brarolin.module.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.net.oldnet.ContactItemInterface;
import com.torretro.brarolin.component.net.oldnet.ContactListViewImpl;
import com.torretro.brarolin.helper.AppActivityManager;
import com.torretro.brarolin.model.vo.oldBean.CityData;
import com.torretro.brarolin.model.vo.oldBean.CityItem;
import com.torretro.brarolin.module.common.adapter.CityAdapter;
import com.visiont.dzcore.component.log.DLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市界面
 *
 */
public class SelectCityActivity extends BaseActivity implements TextWatcher {


    /**
     * 查询关键字
     */
    private String searchQuery;
    /**
     * 城市列表
     */
    List<ContactItemInterface> cityList;
    /**
     * 查询关键的到列表
     */
    List<ContactItemInterface> searchResults;

    /**
     * 城市列表控件
     */
    private ContactListViewImpl cityListView;
    /**
     * 搜索城市输入框
     */
    private EditText searchInput;

    /**
     * Kept so the anonymous listener and inner task, where this means something else, can still
     * reach the activity.
     */
    private Context context = this;

    /**
     * updateAdapter swaps the results and mode flag while holding this lock.
     */
    private Object searchLock = new Object();
    /**
     * True while a non-empty query is shown. It decides which list a clicked position indexes.
     */
    boolean searchMode = false;
    /**
     * 查询任务
     */
    private SearchListTask searchTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initTitleBar("", "选择城市");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.citylist);
        this.searchResults = new ArrayList<ContactItemInterface>();
        // The full list. Every search scans it, and it is shown again when the query empties.
        this.cityList = CityData.getSampleContactList();
        CityAdapter listAdapter = new CityAdapter(this, R.layout.city_item, cityList);
        this.cityListView = (ContactListViewImpl) findViewById(R.id.listview);
        cityListView.setFastScrollEnabled(true);
        this.cityListView.setAdapter(listAdapter);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                List<ContactItemInterface> selCityList;
                // 查询城市结果集中，显示该城市
                if (searchMode) {
                    selCityList = searchResults;
                } else {
                    // 城市集中，显示该城市
                    selCityList = cityList;
                }
                intent.putExtra("_city", selCityList.get(position).getDisplayInfo());
                Toast.makeText(context, selCityList.get(position).getDisplayInfo(), Toast.LENGTH_SHORT).show();
                // The code is the literal 200 rather than RESULT_OK, so the caller must check for
                // 200 to read "_city".
                setResult(200, intent);
                AppActivityManager.getInstance().popActivity();
            }
        });
        this.searchInput = (EditText) this.findViewById(R.id.input_search_query);
        this.searchInput.addTextChangedListener(this);
    }

    /**
     * 查询所有城市任务类
     */
    private class SearchListTask extends AsyncTask {

        private List<ContactItemInterface> foundCities;
        private boolean foundMode;

        /**
         * This runs on the AsyncTask worker thread. It fills this task's own list and flag, which
         * updateAdapter copies to searchResults and searchMode on the UI thread. The query arrives
         * already trimmed and upper-cased.
         */
        protected String searchCities(String... queryParam) {
            // A fresh list for each run, so a cancelled task never shares its list with the one
            // replacing it.
            foundCities = new ArrayList<ContactItemInterface>();

            String query = queryParam[0];
            // An empty query sets foundMode false, which makes updateAdapter restore the full
            // list.
            foundMode = (query.length() > 0);
            if (foundMode) {
                for (ContactItemInterface city : cityList) {
                    CityItem cItem = (CityItem) city;
                    // Only the full name is upper-cased. The nick name is compared as stored, so
                    // it matches only where its characters already equal the upper-cased query.
                    boolean matchFull = cItem.getFullName().toUpperCase().indexOf(query) > -1;
                    boolean matchSpell = cItem.getNickName().indexOf(query) > -1;
                    if (matchFull || matchSpell) {
                        foundCities.add(city);
                    }
                }
            }
            // The result is unused. onPostExecute only forwards it.
            return null; // dummy
        }

        protected void updateAdapter(String dummy) {
            synchronized (searchLock) {
                searchResults = foundCities;
                searchMode = foundMode;
                if (searchMode) {
                    // Create an array adapter for the list view, using the cities list
                    CityAdapter listAdapter = new CityAdapter(context,
                            R.layout.city_item, searchResults);
                    // Sections are hidden for results, since a filtered list keeps no section
                    // grouping.
                    listAdapter.setSectionsHidden(true);
                    cityListView.setInSearchMode(true);
                    cityListView.setAdapter(listAdapter);
                } else {
                    // Create an array adapter for the list view, using the cities list
                    CityAdapter listAdapter = new CityAdapter(context,
                            R.layout.city_item, cityList);
                    listAdapter.setSectionsHidden(false);
                    cityListView.setInSearchMode(false);
                    cityListView.setAdapter(listAdapter);
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast works because afterTextChanged passes a String[] to execute, and that array
            // arrives as the varargs array itself.
            return searchCities((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // AsyncTask skips onPostExecute for a cancelled task, so a superseded search never
            // replaces the list.
            updateAdapter((String) result); // dummy
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, typing " bei " gives the query "BEI".
        this.searchQuery = this.searchInput.getText().toString().trim().toUpperCase();
        // searchCities never checks for cancellation and runs to the end. Cancelling matters
        // because it suppresses the stale task's onPostExecute.
        if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                searchTask.cancel(true);
            } catch (Exception e) {
                DLog.debug("SelectCityActivity", "Fail to cancel running search task");
            }
        }
        searchTask = new SearchListTask();
        searchTask.execute(new String[]{searchQuery});
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
