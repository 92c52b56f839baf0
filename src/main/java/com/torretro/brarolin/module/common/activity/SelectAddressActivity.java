/*
 * Lets the user pick an address of one type (read from the launching intent) within a city, and
 * hosts an AddressSelectFragment that lists and searches the addresses. onCreate runs onRetry.
 * That step reads the type and city, builds a city picker in the title bar, wires the search box,
 * and attaches the fragment. Typing in the box sends a trimmed keyword to the fragment's search,
 * or refreshes the list when the box is blank. A city chosen in the picker screen comes back
 * through onActivityResult, which resets the fragment to the new city. finish hides the keyboard
 * and closes the screen 100 ms later.
 */
package com.torretro.brarolin.module.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.utils.KeyboardUtil;
import com.ixdevan.utils.ResourceUtils;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.module.common.address.AddressSelectFragment;
import com.torretro.brarolin.util.AppNavigator;

import brarolin.dz.base.ui.widget.titlebar.TitleBarV2;
import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.base.util.city.CityUtils;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.core.config.ConfigCache;

/**
 * 选择地址
 */

public class SelectAddressActivity extends BaseEventActivity {
    /**
     * Kept from onCreate so initFragment can restore the fragment stored by onSaveInstanceState
     * instead of creating a new one.
     */
    private Bundle savedState;
    private ImageView clearButton;
    private EditText addressInput;
    private AddressSelectFragment fragment;
    /**
     * Read from "extra_is_tailored" (default false); it picks which start-city picker
     * onHeaderRightIconClick opens.
     */
    private boolean tailored;
    /**
     * Set from "extra_type". It decides the input hint, whether the input row is shown, and which
     * city picker opens.
     */
    private AddrInfoBean.Type addrType;
    // 城市名称
    String city = "";
    /**
     * Built in code rather than in the layout; clicking it opens the city picker.
     */
    LinearLayout cityLayout;
    // 城市
    TextView cityText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedState = savedInstanceState;
        setContentView(R.layout.activity_select_address);
        setCustomerTitleBar(new TitleBarV2(this));
        // Sets up state, views and fragment in an order where each step relies on fields set by
        // the one before.
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FragmentManager manager = getSupportFragmentManager();
        // Stored under the same key that initFragment reads back; the two strings must stay
        // identical.
        manager.putFragment(outState, "mSelAddressFragment", fragment);
    }

    /**
     * 初始化
     */
    private void onRetry() {
        // Runs first because initViews reads addrType and bindListeners attaches a click listener
        // to cityLayout.
        onCommonUsedSaved();
        initViews();
        initFragment();
    }

    @Override
    protected boolean isBackHandled() {
        // Closes the soft keyboard before the base class decides how to handle the back press.
        KeyboardUtil.hideKeyboard(this.getActivity());
        return super.isBackHandled();
    }

    /**
     *
     * 读取传入的类型和城市,并初始化标题栏右侧的城市选择
     *
     */
    private void onCommonUsedSaved() {
        // 第一点:得到类型
        if (getIntent() != null) {
            // A missing "extra_type" falls back to the DEFAULT type's value.
            addrType = AddrInfoBean.Type.getType(getIntent().getIntExtra("extra_type", AddrInfoBean.Type.DEFAULT.value));
            // A non-empty "extra_city" wins; otherwise the city name cached in ConfigCache is
            // used.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("extra_city"))) {
                city = getIntent().getStringExtra("extra_city");
            } else {
                city = ConfigCache.getInstance().getUse_cityName();
            }
        } else {
            finish();
        }
        // 第二点:初始化城市选择
        cityLayout = new LinearLayout(this);
        cityLayout.setOrientation(LinearLayout.HORIZONTAL);
        cityText = new TextView(this);
        // Shows the city with its suffix removed by CityUtils, or the common_city label when no
        // city is known.
        cityText.setText(TextUtils.isEmpty(city) ? getString(R.string.common_city) : CityUtils.stripCitySuffix(city));
        cityText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cityText.setTextColor(Color.parseColor("#2C2C2C"));
        ImageView iconImv = new ImageView(this);
        iconImv.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_arrow_down));
        LinearLayout.LayoutParams llTv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 10 dp square arrow; setMargins takes raw pixels, so the 7 px offsets do not scale with
        // density.
        LinearLayout.LayoutParams llImv = new LinearLayout.LayoutParams(DeviceUtils.dpToPx(10), DeviceUtils.dpToPx(10));
        llImv.setMargins(7, 7, 0, 0);
        cityLayout.addView(cityText, llTv);
        cityLayout.addView(iconImv, llImv);
        // Puts the city label and arrow on the right side of the title bar.
        addRightContainerChildView(cityLayout);
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        clearButton = findViewById(R.id.iv_close);
        addressInput = findViewById(R.id.et_adr);
        addressInput.requestFocus();
        getIntent().getStringExtra("extra_address");
        tailored = getIntent().getBooleanExtra("extra_is_tailored", false);
        // TERMINAL: the type's hint becomes the left title, the input row and divider are hidden,
        // and the keyboard is closed. Other types: the hint goes into the input and the clear
        // button is shown.
        if (addrType == AddrInfoBean.Type.TERMINAL) {
            this.setHeaderLeftTitle(addrType.hint);
            findViewById(R.id.rl_content).setVisibility(View.GONE);
            findViewById(R.id.iv_line).setVisibility(View.GONE);
            KeyboardUtil.hideKeyboard(addressInput);
        } else {
            addressInput.setHint(addrType.hint);
            clearButton.setVisibility(View.VISIBLE);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogAutoHelper.onClick(v);
                    // Emptying the text fires onTextChanged with an empty sequence, so the
                    // fragment list is refreshed as well.
                    addressInput.setText("");
                    clearButton.setVisibility(View.GONE);
                }
            });
        }
        // Must follow onCommonUsedSaved, since it sets a listener on cityLayout.
        bindListeners();
    }

    private void bindListeners() {
        addressInput.setOnTouchListener((v, event) -> {
            return onAddressTouch(v,event);
        });
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Resets the text colour before every edit.
                addressInput.setTextColor(ColorUtil.getColor(R.color.color_2C2C2C));
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The fragment's blockUpdates flag is true exactly while the input holds no
                // characters.
                if (TextUtils.isEmpty(charSequence)) {
                    fragment.blockUpdates = true;
                } else {
                    fragment.blockUpdates = false;
                }
                if (charSequence == null) {
                    fragment.refreshList();
                    return;
                }
                // Trimmed, so input like "  " counts as blank and refreshes the list instead of
                // searching.
                String key = charSequence.toString().trim();
                if (TextUtils.isEmpty(key)) {
                    fragment.refreshList();
                } else {
                    if (fragment != null) {
                        fragment.searchAddress(key);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    if (editable.length() > 0) {
                        // Only brings the clear button back once text exists. Deleting text by
                        // keyboard never hides it; only the clear click does.
                        if (clearButton.getVisibility() == View.GONE) {
                            clearButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        cityLayout.setOnClickListener(this::onHeaderRightIconClick);
    }

    private boolean onAddressTouch(View v, MotionEvent event) {
        addressInput.setTextColor(ColorUtil.getColor(R.color.color_2C2C2C));
        // Returning false leaves the touch to the EditText's own handling, so focus and cursor
        // still work.
        return false;
    }

    private void onHeaderRightIconClick(View v) {
        // 更改城市
        if (addrType != null && addrType != AddrInfoBean.Type.DEFAULT) {
            if (addrType == AddrInfoBean.Type.UP || addrType == AddrInfoBean.Type.TERMINAL) {
                if (tailored) {
                    AppNavigator.pickTailoredStartCity(getActivity(), addrType.value == 1 ? 4 : 6);
                } else {
                    AppNavigator.pickStartCity(getActivity(), addrType.value == 1 ? 4 : 6);
                }
            } else {
                AppNavigator.pickEndCity(getActivity(), 5);
            }
        }
    }

    /**
     * fragment初始化
     */
    private void initFragment() {
        // After recreation, the fragment saved in onSaveInstanceState is reused.
        if (savedState != null) {
            fragment = (AddressSelectFragment) getSupportFragmentManager().getFragment(savedState, "mSelAddressFragment");
        }
        if (fragment == null) {
            // The before type defaults to DEFAULT's value; only -1 selects the factory without a
            // before type.
            int beforeType = getIntent().getIntExtra("extra_before_type", AddrInfoBean.Type.DEFAULT.value);
            if (beforeType != -1) {
                fragment = AddressSelectFragment.newInstanceWithBeforeType(beforeType, addrType.value, TextUtils.isEmpty(city) ? getString(R.string.common_city) : city);
            } else {
                fragment = AddressSelectFragment.newInstance(addrType.value, TextUtils.isEmpty(city) ? getString(R.string.common_city) : city);
            }
        }
        // replace swaps out whatever fragment already occupies fl_fragment, so a restored instance
        // is not added twice.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 4098 belongs to the fragment. Any other non-cancelled result carrying data is
        // treated as a city choice.
        if (requestCode == 4098) {
            fragment.handleActivityResult(requestCode, resultCode, data);
        } else {
            if (data != null && resultCode != Activity.RESULT_CANCELED) {
                String cityName = data.getStringExtra("extra_city");
                // Applies the new city: label, fragment city, list refresh, input cleared (which
                // also triggers a refresh), then a fresh address load.
                cityText.setText(TextUtils.isEmpty(cityName) ? "" : CityUtils.stripCitySuffix(cityName));
                fragment.setCity(cityName);
                fragment.refreshList();
                addressInput.setText("");
                fragment.loadAddressList();
            }
        }
    }

    @Override
    public void finish() {
        KeyboardUtil.hideKeyboard(this.getActivity());
        // The delay gives the keyboard time to close before the activity actually finishes.
        new Handler().postDelayed(this::finishSuper, 100L);
    }

    private void finishSuper() {
        // Calls Activity.finish directly; calling the overridden finish here would post another
        // delay without ever closing.
        super.finish();
    }

}
