/*
 * Shows a fast-scrolling list of cities, filters it as the user types, and returns the tapped
 * city's display text to the caller. Each text change trims and uppercases the query, cancels any
 * unfinished SearchListTask and starts a new one. The task matches against contactList off the UI
 * thread. On the UI thread it then swaps filterList, inSearchMode and the adapter together. Item
 * clicks read inSearchMode to choose the list their position indexes, so clicks and visible rows
 * agree only because onPostExecute switches both at once. The chosen name is sent back under
 * "_city" with result code 200, and the activity is then finished.
 */
package com.torretro.dazhongwl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.torretro.brarolin.R;
import com.torretro.brarolin.module.common.adapter.CityAdapter;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.brarolin.model.vo.oldBean.CityData;
import com.torretro.brarolin.model.vo.oldBean.CityItem;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.brarolin.component.net.oldnet.ContactItemInterface;
import com.torretro.brarolin.component.net.oldnet.ContactListViewImpl;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity implements  TextWatcher {
    private static final String TAG = "SelectCityActivity";
    private ContactListViewImpl listview;
    private Context context_ = this;
    private EditText searchBox;
    /**
     * Taken only in onPostExecute, around the swap of filterList and inSearchMode.
     */
    private Object searchLock = new Object();
    private String searchString;
    /**
     * Chooses whether click positions index filterList or contactList, so it must change together
     * with the adapter.
     */
    boolean inSearchMode = false;
    List<ContactItemInterface> contactList;
    List<ContactItemInterface> filterList;

    /**
     * Holds the most recently started search so the next keystroke can cancel it if it has not
     * finished.
     */
    private SearchListTask curSearchTask = null;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initActionBar(R.drawable.left_arrow, "", "选择城市");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.citylist);

        filterList = new ArrayList<ContactItemInterface>();
        // The full list. Search never changes it, and it is shown again whenever the query becomes
        // empty.
        contactList = CityData.getSampleContactList();
        CityAdapter adapter = new CityAdapter(this, R.layout.city_item, contactList);


        listview = (ContactListViewImpl)findViewById(R.id.listview);

        listview.setFastScrollEnabled(true);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View v, final int position, long id) {
                Intent data=new Intent();

                // In search mode the list shows the filtered results
                List<ContactItemInterface> filterList2;
                if(inSearchMode){
                    filterList2 = filterList;
                }else{
                    filterList2 = contactList;
                }

                // The same list is read again for the toast, so both show the same entry.
                data.putExtra("_city", filterList2.get(position).getDisplayInfo());

                Toast.makeText(context_, filterList2.get(position).getDisplayInfo(), Toast.LENGTH_SHORT).show();
                // Result code 200 with the "_city" extra is what the caller receives before the
                // screen closes.
                setResult(200, data);
                AppActivityManager.getAppManager().finishActivity();
            }
        });

        searchBox = (EditText)findViewById(R.id.input_search_query);
        searchBox.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {

        // For example, " bei " becomes "BEI". Full names are uppercased before matching, but nick
        // names are not.
        searchString = searchBox.getText().toString().trim().toUpperCase();
        // A task that is cancelled before it completes does not run onPostExecute, so an older,
        // slower search cannot overwrite the result of a newer query.
        if(curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED){
            try{
                curSearchTask.cancel(true);
            }catch(Exception e){
                Log.i(TAG, "Fail to cancel running search task");
            }

        }
        curSearchTask = new SearchListTask();
        // Only the query text is passed in; the task reads contactList directly.
        curSearchTask.execute(searchString);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Fills its own list from contactList in the background; on the UI thread that list becomes
     * filterList and the adapter is rebuilt. The String result is always null and not used.
     */
    private class SearchListTask extends AsyncTask<String, Void, String>{
        /**
         * Each task fills its own list, so a cancelled task's partial matches never reach
         * filterList.
         */
        private List<ContactItemInterface> foundList = new ArrayList<ContactItemInterface>();
        private boolean foundMode;

        @Override
        protected String doInBackground(String... params) {
            String keyword = params[0];
            // An empty keyword leaves the list empty and clears search mode, so onPostExecute
            // shows the full list again.
            foundMode = keyword.length()>0;
            if(foundMode){
                // Match the keyword against the full name (pinyin) or the nick name
                for (ContactItemInterface contact : contactList){
                    boolean instr1 = false;
                    boolean instr2 = false;

                    // Every entry in contactList must be a CityItem, or this cast throws.
                    CityItem item = (CityItem) contact;

                    // Matches anywhere in the name, not only at the start. With keyword "AN", any
                    // full name containing "an" in any case is kept.
                    if(item.getFullName().toUpperCase().indexOf(keyword)>-1){
                        instr1 = true;
                    }

                    // The nick name is compared as stored, so it matches only if it contains the
                    // uppercased keyword exactly.
                    if(item.getNickName().indexOf(keyword)>-1){
                        instr2 = true;
                    }

                    if(instr1 || instr2){
                        foundList.add(contact);
                    }

                }

                return null;
            }else{
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result){
            synchronized (searchLock) {
                filterList = foundList;
                inSearchMode = foundMode;
                if (inSearchMode) {
                    CityAdapter adapter = new CityAdapter(context_, R.layout.city_item, filterList);
                    // Section headers are hidden while results are filtered and shown again with
                    // the full list.
                    adapter.setSectionsHidden(true);
                    listview.setInSearchMode(true);
                    listview.setAdapter(adapter);
                } else {
                    CityAdapter adapter = new CityAdapter(context_, R.layout.city_item, contactList);
                    adapter.setSectionsHidden(false);
                    listview.setInSearchMode(false);
                    listview.setAdapter(adapter);
                }
            }
        }
    }

}
