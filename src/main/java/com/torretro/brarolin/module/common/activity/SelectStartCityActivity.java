/*
 * Shows the list of opened cities fetched from SysApi and either returns the tapped city or moves
 * on to address selection in it. onCreate requests the cities and, once they arrive, fills
 * cityNames, caches the response in AppConfig and calls onCountDownFinished, which reads the
 * launch extras and attaches the adapter. A tap either finishes with the city name or starts
 * SelectAddressActivity, whose result onActivityResult passes straight back to this activity's
 * caller. The adapter and click handler share cityNames, which is filled before the adapter is
 * created.
 */
package com.torretro.brarolin.module.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.api.SysApi;
import com.torretro.brarolin.base.BaseToolbarActivity;
import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.component.toast.ToastUtil;
import com.torretro.brarolin.config.AppConfig;
import com.torretro.brarolin.model.constants.cenum.CAR_BUSSINESS_TYPE;
import com.torretro.brarolin.model.vo.oldBean.CityBean;
import com.torretro.brarolin.module.airport.data.AddrInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择开通城市
 */
public class SelectStartCityActivity extends BaseToolbarActivity {
    private ListView listView;
    private SelectAdapter adapter;
    /**
     * Filled from the server response; adapter positions are indexes into this list.
     */
    private List<String> cityNames = new ArrayList<String>();
    /**
     * When true, a tap returns the city name directly; when false, the tap continues into address
     * selection.
     */
    private boolean ifOpen = true;
    private AddrInfoBean.Type addrType;
    int requestCode = 0;
    /**
     * Extra keys shared by start, which writes them, and onCountDownFinished, which reads them
     * back.
     */
    private static String ifOpenKey = "IFOPEN";
    private static String showTypeKey = "SHOWTYPE";
    private static String requestCodeKey = "EXTRA_REQUEST";
    private static String carBussinessTypeKey = "carBussinessType";
    CAR_BUSSINESS_TYPE carBussinessType;

    /**
     * The request code goes into the extras as well as to startActivityForResult, so it can be
     * forwarded to SelectAddressActivity; type is read back as an int that
     * AddrInfoBean.Type.getType maps to an address type.
     */
    public static void start(Activity activity, int requestCode, boolean ifOpen, Integer type, CAR_BUSSINESS_TYPE c_type) {
        Intent intent = new Intent(activity, SelectStartCityActivity.class);
        intent.putExtra(ifOpenKey, ifOpen); //是否只输出地址
        intent.putExtra(showTypeKey, type); //请点击类型
        intent.putExtra(requestCodeKey, requestCode);
        intent.putExtra(carBussinessTypeKey, c_type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selct_start_city_list_activity);
        setupToolbar(getString(R.string.title_address_city_up));
        // Nothing is shown until this request returns: the list view and adapter are set up only
        // from the success handler.
        new SysApi().getCities(1, new HttpCallback<CityBean>(this, true) {

            @Override
            public void onSuccess(CityBean cityBean) {
                handleCityBean(cityBean);
            }

            public void handleCityBean(CityBean cityBean) {
                // count is only a flag, 0 for a null bean or a null or empty area list and 1
                // otherwise; with 0 the list stays empty and nothing is cached.
                int count = ((cityBean == null || cityBean.getArea() == null || cityBean.getArea().isEmpty()) ? 0 : 1);
                if (count != 0) {
                    for (int i = 0; i < cityBean.getArea().size(); i++) {
                        cityNames.add(cityBean.getArea().get(i).getArea());
                    }
                    // 缓存开通城市
                    AppConfig.getInstance().setDredgecity_list(cityBean);
                }
                // Called even with no cities, so the screen still builds its empty list.
                onCountDownFinished();
            }
        });

    }

    private void onCountDownFinished() {
        if (getIntent() != null) {
            // Defaults apply when extras are absent: ifOpen true, type 1, request code 0 and a
            // null business type.
            ifOpen = getIntent().getBooleanExtra(ifOpenKey, true);
            int type = getIntent().getIntExtra(showTypeKey, 1);
            addrType = AddrInfoBean.Type.getType(type);
            requestCode = getIntent().getIntExtra(requestCodeKey, 0);
            carBussinessType = (CAR_BUSSINESS_TYPE) getIntent().getSerializableExtra(carBussinessTypeKey);
        }

        listView = (ListView) findViewById(R.id.ssca);
        adapter = new SelectAdapter();
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                if (ifOpen) {
                    Intent data = new Intent();
                    data.putExtra("_city", cityNames.get(position));
                    ToastUtil.show(cityNames.get(position));
                    // The result code is 200 rather than RESULT_OK, so callers must check for 200.
                    setResult(200, data);
                    finish();
                } else {
                    ToastUtil.show(cityNames.get(position));
                    // Both pick-up and drop-off types open the address screen as UP; every other
                    // type opens it as TERMINAL.
                    if (AddrInfoBean.Type.UP == addrType || AddrInfoBean.Type.DROP == addrType) {

                        SelectAddressActivity.start(SelectStartCityActivity.this, requestCode, AddrInfoBean.Type.UP.value, cityNames.get(position),
                                carBussinessType);
                    } else {
                        SelectAddressActivity.start(SelectStartCityActivity.this, requestCode, AddrInfoBean.Type.TERMINAL.value, cityNames.get(position),
                                carBussinessType);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are not checked: any returned Intent closes this screen and
        // forwards its EXTRA_DATA parcel under result code 200. With null data this screen stays
        // open so another city can be picked.
        if (data != null) {
            AddrInfoBean info = data.getParcelableExtra("EXTRA_DATA");
            Intent intent = new Intent();
            intent.putExtra("EXTRA_DATA", info);
            setResult(200, intent);
            finish();
        }
    }

    /**
     * Lets the activity react to a row tap by position without the adapter knowing what the tap
     * does.
     */
    interface OnItemClickListener {
        void onItemClick(int position);
    }

    class SelectAdapter extends BaseAdapter {

        OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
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
            // Every row reports id 0; rows are identified by position only.
            return 0;
        }

        class ViewHolder {
            TextView cityText;
            LinearLayout rootLayout;
            View divider;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder newHolder = null;
            // A recycled row reuses the ViewHolder stored in its tag, so the three findViewById
            // lookups run once per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectStartCityActivity.this).inflate(R.layout.selct_start_city_item, parent, false);
                newHolder = new ViewHolder();
                newHolder.cityText = (TextView) convertView.findViewById(R.id.start_city_item);
                newHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.rl_root);
                newHolder.divider = convertView.findViewById(R.id.v_spit);
                convertView.setTag(newHolder);
            } else {
                newHolder = (ViewHolder) convertView.getTag();
            }
            newHolder.cityText.setText(cityNames.get(position));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) newHolder.divider.getLayoutParams();
            // The last row's divider spans the full width; every other divider is inset by
            // dp_normal. With 5 cities, position 4 gets margin 0 and positions 0 to 3 get the
            // inset.
            layoutParams.leftMargin = position == cityNames.size() - 1 ? 0 : (int) (getResources().getDimension(R.dimen.dp_normal));
            newHolder.divider.setLayoutParams(layoutParams);
            // The listener is replaced on every bind so a recycled row reports its current
            // position, not the one it was first created for.
            newHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            return convertView;
        }
    }
}
