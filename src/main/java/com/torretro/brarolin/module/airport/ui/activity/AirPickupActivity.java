/*
 * Runs an airport order screen with two tabs, pick-up and drop-off. Each tab is backed by a
 * fragment that is created the first time its tab is chosen and is afterwards only shown or
 * hidden. The starting tab comes from the launching intent and falls back to pick-up, and any
 * flight info in that intent goes to the active fragment. On a tab switch, the flight info held by
 * the tab being left is copied into the shown one, but only until info carrying a flight number
 * has been applied. Results from other screens feed an address or full flight info back into the
 * active fragment through the same apply path.
 */
package com.torretro.brarolin.module.airport.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.galvalor.core.component.analytics.Analytics;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseToolbarActivity;
import com.torretro.brarolin.component.analytics.AnalyticsConstants;
import com.torretro.brarolin.component.listener.ClickHandler;
import com.torretro.brarolin.databinding.ActivityAirpickupBinding;
import com.torretro.brarolin.databinding.AirportHeaderBinding;
import brarolin.dz.business.common.baseenum.AIR_SERVICE_TYPE;
import brarolin.dz.business.common.model.AddrInfoBean;
import com.torretro.brarolin.module.airport.data.AirInfoBean;
import com.torretro.brarolin.module.airport.ui.fragment.AirPickServiceBaseFragment;
import com.torretro.brarolin.module.airport.ui.fragment.DropOffFragment;
import com.torretro.brarolin.module.airport.ui.fragment.PickUpFragment;
import brarolin.dz.base.util.ColorUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class AirPickupActivity extends BaseToolbarActivity implements ClickHandler {

    /**
     * Used whenever the launching intent has no usable type extra.
     */
    private static final AIR_SERVICE_TYPE defaultServiceType = AIR_SERVICE_TYPE.PICK_UP;
    /**
     * Each fragment is added here once, when it is created, so the list holds at most two entries.
     */
    private final ArrayList<AirPickServiceBaseFragment> fragments = new ArrayList<>();
    private ActivityAirpickupBinding binding;
    private AirportHeaderBinding headerBinding;
    private PickUpFragment pickUpFragment;

    private AIR_SERVICE_TYPE serviceType;
    private DropOffFragment dropOffFragment;
    // Cleared once flight info with a flight number has been applied
    private boolean copyAirInfo = true;

    /**
     * The extras are read back under these same keys in onCreate and loadAirInfoFromIntent, and a
     * null type ends up as the default tab.
     */
    public static void start(Context context, AIR_SERVICE_TYPE type, AirInfoBean airAddrBean) {
        Intent intent = new Intent();
        intent.setClass(context, AirPickupActivity.class);
        intent.putExtra("EXTRA_TYPE", type);
        intent.putExtra("EXTRA_DATA", airAddrBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable extra = getIntent().getSerializableExtra("EXTRA_TYPE");
        // The instanceof test already rejects null, so a missing or wrongly typed extra selects
        // pick-up.
        if (extra != null && extra instanceof AIR_SERVICE_TYPE) {
            serviceType = (AIR_SERVICE_TYPE) extra;
        } else {
            serviceType = defaultServiceType;
        }

        // The binding must exist before initViews, which adds the header into the toolbar and
        // binds its clicks.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_airpickup);
        binding.setClick(this);
        setupToolbar("");
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the flight info is reapplied and the new intent's type extra is not read, so the
        // data goes to whichever tab is currently shown.
        if (intent != null) {
            loadAirInfoFromIntent(intent);
        }
    }

    private void initViews() {
        View header = addCenterView(R.layout.view_airport_header);
        headerBinding = DataBindingUtil.bind(header);
        headerBinding.setClick(this);

        // The fragment must be created first, because applyAirInfo skips a tab whose fragment is
        // still null.
        switchService(serviceType);
        loadAirInfoFromIntent(getIntent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_pickup:
                //点击下单页航班信息切换接机
                Analytics.onEvent(AnalyticsConstants.AIRPORT_PREFIX+"下单页切换接机");
                switchService(AIR_SERVICE_TYPE.PICK_UP);
                break;
            case R.id.rl_dropoff:
                //点击下单页航班信息切换送机
                Analytics.onEvent(AnalyticsConstants.AIRPORT_PREFIX + "下单页切换送机");
                switchService(AIR_SERVICE_TYPE.DROP_OFF);
                break;
        }
    }

    private void switchService(AIR_SERVICE_TYPE serviceType) {
        // A null type changes neither the field nor the fragments.
        if (serviceType == null) return;
        this.serviceType = serviceType;
        // One transaction covers the add, hide and show, so the switch is applied as a single
        // change.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (serviceType) {
            case PICK_UP:
                // The fragment is created lazily and kept afterwards, so switching back reuses it
                // with its entered data.
                if (pickUpFragment == null) {
                    pickUpFragment = PickUpFragment.newInstance();
                    fragments.add(pickUpFragment);
                    transaction.add(R.id.dvp_content, pickUpFragment);
                }
                if (dropOffFragment != null) {
                    transaction.hide(dropOffFragment);
                }
                transaction.show(pickUpFragment);

                headerBinding.pickupText.setTextColor(ColorUtil.getColor(R.color.title_tab_text_select));
                headerBinding.dropoffText.setTextColor(ColorUtil.getColor(R.color.title_tab_text_unselect));
                headerBinding.pickupIndicator.setBackgroundColor(ColorUtil.getColor(R.color.title_tab_text_select));
                headerBinding.dropoffIndicator.setBackgroundColor(ColorUtil.getColor(R.color.transparent));

                // For example, if the user filled in flight info on drop-off and then taps pick-up
                // while copyAirInfo is still true, pick-up receives drop-off's data. After a
                // flight number has been applied, tabs keep their own data.
                if (copyAirInfo && dropOffFragment != null && dropOffFragment.getAirInfoData() != null) {
                    pickUpFragment.onAirInfoChanged(dropOffFragment.getAirInfoData());
                }
                break;
            case DROP_OFF:
                if (dropOffFragment == null) {
                    dropOffFragment = DropOffFragment.newInstance();
                    fragments.add(dropOffFragment);
                    transaction.add(R.id.dvp_content, dropOffFragment);
                }
                if (pickUpFragment != null) {
                    transaction.hide(pickUpFragment);
                }
                transaction.show(dropOffFragment);

                headerBinding.pickupText.setTextColor(ColorUtil.getColor(R.color.title_tab_text_unselect));
                headerBinding.dropoffText.setTextColor(ColorUtil.getColor(R.color.title_tab_text_select));
                headerBinding.pickupIndicator.setBackgroundColor(ColorUtil.getColor(R.color.transparent));
                headerBinding.dropoffIndicator.setBackgroundColor(ColorUtil.getColor(R.color.title_tab_text_select));

                if (copyAirInfo && pickUpFragment != null && pickUpFragment.getAirInfoData() != null) {
                    dropOffFragment.onAirInfoChanged(pickUpFragment.getAirInfoData());
                }
                break;
            default:
                break;
        }
        // Unlike commit, this does not throw if the activity state has already been saved, but the
        // change can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void loadAirInfoFromIntent(Intent intent) {
        Parcelable data = intent.getParcelableExtra("EXTRA_DATA");
        if (data != null && data instanceof AirInfoBean) {
            AirInfoBean airInfoBean = (AirInfoBean) data;
            if (airInfoBean != null) {
                applyAirInfo(airInfoBean);
            }
        }
    }

    private void applyAirInfo(AirInfoBean airInfoBean) {
        if (airInfoBean != null) {
            // Once a flight number has been seen, copying between tabs stays off for the life of
            // this activity instance.
            if (!TextUtils.isEmpty(airInfoBean.getFlightNumber())) {
                copyAirInfo = false;
            }
            // Only the active tab receives the info, and the hidden fragment keeps whatever it
            // had.
            switch (serviceType) {
                case PICK_UP:
                    if (pickUpFragment != null) {
                        pickUpFragment.onAirInfoChanged(airInfoBean);
                    }
                    break;
                case DROP_OFF:
                    if (dropOffFragment != null) {
                        dropOffFragment.onAirInfoChanged(airInfoBean);
                    }
                    break;
            }
        }
    }

    private void applyServiceType(int airServerType) {
        // -1 is what getIntExtra returns when the extra is absent, and in that case nothing is
        // cleared.
        if (airServerType == -1 || airServerType == 2) {
            return;
        }
        // The fragment whose type value matches has its address cleared even if it is not the
        // active tab, and it is passed the raw value.
        if (AIR_SERVICE_TYPE.PICK_UP.value == (airServerType)) {
            if (pickUpFragment != null) {
                pickUpFragment.clearAddress(airServerType);
            }
        } else if (AIR_SERVICE_TYPE.DROP_OFF.value == (airServerType)) {
            if (dropOffFragment != null) {
                dropOffFragment.clearAddress(airServerType);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a result intent there is nothing to read, so the base class is not called
        // either.
        if (data == null) return;
        if (requestCode == 1) {
            // The address screen answers the picked address under "extra_data".
            AddrInfoBean bean = data.getParcelableExtra("extra_data");
            if (bean == null) return;
            AirInfoBean airInfo = new AirInfoBean();
            // A terminal address fills the terminal slot, and every other address type goes to the
            // entangle slot. The partly filled bean is then applied to the active tab.
            if (bean.getType() == AddrInfoBean.Type.TERMINAL) {
                airInfo.setTerminalAddr(bean);
            } else {
                airInfo.setEntangleAddr(bean);
            }
            applyAirInfo(airInfo);

        } else if (requestCode == 2 && resultCode == 2) {
            // This branch runs only when both the request code and the result code are 2. The
            // address is cleared through applyServiceType before the new flight info is applied.
            AirInfoBean airInfo = data.getParcelableExtra("EXTRA_DATA");
            AIR_SERVICE_TYPE typeExtra = (AIR_SERVICE_TYPE) (Object) data.getParcelableExtra("EXTRA_TYPE");
            // The same key is read as an int here, and -1 is returned when it is missing.
            int serverType = data.getIntExtra("EXTRA_TYPE", -1);
            applyServiceType(serverType);
            applyAirInfo(airInfo);
        } else {
            // Other request codes are left to the base activity.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
