/*
 * Fetches the city list from the server, fills cityNames with each item's area name, caches the
 * full DCity in ConfigCache, and only then reads the intent extras and attaches the adapter.
 * cityNames is shared by the network callback, the adapter and the click handler. The adapter
 * reads it live, so it must be filled before onRetry builds the list. A tap either returns the
 * name at once or opens address selection. The second path finishes only when onActivityResult
 * receives an AddrInfoBean, which is passed on unchanged under the same "extra_data" key.
 */
package brarolin.dz.business.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.ToastUtils;

import brarolin.dz.base.ui.widget.titlebar.TitleBarV1;
import brarolin.dz.business.R;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.api.SysApi;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.DCity;
import brarolin.dz.business.common.model.DCityItem;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.http.HttpObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cities from SysApi().getCitys(1, ...). When opened with "extra_open" true, it returns the
 * tapped city name. Otherwise it opens address selection for that city and passes the AddrInfoBean
 * that comes back to its own caller.
 */
public class SelectStartCityActivity extends BaseEventActivity {

    private ListView cityListView;
    private List<String> cityNames = new ArrayList<>();
    private CityAdapter adapter;
    /**
     * Defaults to true, so when getIntent() is null a tap returns the city name instead of opening
     * address selection.
     */
    private boolean isOpen = true;
    /**
     * Stays null when there is no intent; selectCity then takes the TERMINAL branch.
     */
    private AddrInfoBean.Type type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_start_city);
        setCustomerTitleBar(new TitleBarV1(this));
        setHeaderLeftTitle(getString(R.string.title_address_city_up));
        // Only onSuccess is overridden here, so the list view and adapter are set up only after a
        // successful response.
        new SysApi().getCitys(1, new HttpObserver<DCity>(this, true) {
            @Override
            public void onSuccess(DCity model) {
                if (model != null && model.getArea() != null && !model.getArea().isEmpty()) {

                    for (int i = 0; i < model.getArea().size(); i++) {
                        // Each element is cast to DCityItem and its area string becomes a row. Row
                        // positions index straight into cityNames in server order.
                        cityNames.add(((DCityItem) model.getArea().get(i)).getArea());
                    }
                    // The cache is written only for a non-empty list; a null or empty response
                    // leaves the previous cached value in place.
                    ConfigCache.getInstance().setDredgecity_list(model);
                }
                // Runs even when the response carried no cities, so the list is still attached and
                // simply shows zero rows.
                onRetry();
            }
        });
        LogAutoHelper.onActivityCreate(this);
    }

    private void onRetry() {
        if (getIntent() != null) {
            isOpen = getIntent().getBooleanExtra("extra_open", true);
            int value = getIntent().getIntExtra("extra_show_type", 1);
            // The int extra defaults to 1 before being mapped to a type.
            type = AddrInfoBean.Type.getType(value);
        }
        cityListView = (ListView) findViewById(R.id.ssca);
        adapter = new CityAdapter();
        cityListView.setAdapter(adapter);
        // Clicks check for a null listener, so rows bound before this line simply ignore taps
        // until it runs.
        adapter.setItemClickListener(this::selectCity);
    }

    /**
     * i is the adapter position and indexes cityNames directly.
     */
    private void selectCity(int i) {
        if (isOpen) {
            ToastUtils.showShortToast(cityNames.get(i));

            Intent intent = new Intent();
            intent.putExtra("extra_city", cityNames.get(i));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.showShortToast(cityNames.get(i));

            // UP and DROP both open address selection with the UP value; any other type, including
            // null, uses TERMINAL. Example: extra_show_type mapped to DROP still passes
            // Type.UP.value.
            if (AddrInfoBean.Type.UP == type || AddrInfoBean.Type.DROP == type) {
                RouteNavigator.openSelectAddress(this, -1, AddrInfoBean.Type.UP.value,
                        -1, cityNames.get(i), "");
            } else {
                RouteNavigator.openSelectAddress(this, -1, AddrInfoBean.Type.TERMINAL.value,
                        -1, cityNames.get(i), "");
            }
        }
    }

    class CityAdapter extends BaseAdapter {

        ItemClickListener listener;
        public void setItemClickListener(ItemClickListener clickListener) {
            this.listener = clickListener;
        }

        @Override
        public int getCount() {
            return cityNames.size();
        }

        @Override
        public Object getItem(int position) {
            return cityNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler works by position, not by id.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated once and their child views cached in a ViewHolder tag;
            // recycled rows reuse that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectStartCityActivity.this)
                        .inflate(R.layout.selct_start_city_item, parent, false);
                holder = new ViewHolder();
                holder.cityText = (TextView) convertView.findViewById(R.id.start_city_item);
                holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.rl_root);
                holder.divider = convertView.findViewById(R.id.v_spit);
                convertView.setTag(holder);


            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            holder.cityText.setText(cityNames.get(position));

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();

            // The last row's divider has no left inset and every other row's is indented 16dp.
            // With 5 cities, position 4 gets 0 and positions 0 to 3 get the dimension.
            params.leftMargin = position == (cityNames.size()-1)
                    ?0
                    :(int) getResources().getDimension(R.dimen.space_16dp);

            holder.divider.setLayoutParams(params);


            // A new listener is set on every bind so the captured position matches the row's
            // current position after recycling.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogAutoHelper.onClick(v);
                    if(listener!=null){
                        listener.itemClickListener(position);
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            LinearLayout rootLayout;
            TextView cityText;
            View divider;
        }
    }

    interface ItemClickListener {
        public void itemClickListener(int position);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked; a result without data or without an
        // AddrInfoBean leaves this screen open.
        if (data == null) {
            return;
        }
        AddrInfoBean addrInfoBean = data.getParcelableExtra("extra_data");
        if (addrInfoBean == null) {
            return;
        }

        Intent i = new Intent();
        i.putExtra("extra_data", addrInfoBean);

        setResult(RESULT_OK, i);
        finish();
    }
}
