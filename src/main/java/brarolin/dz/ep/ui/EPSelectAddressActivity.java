/*
 * Lets the user search for and pick an address. The address type and city come from the intent, a
 * city selector is built into the title bar, and a SelectAddressFragment does the searching and
 * listing. Typing in the edit box drives the fragment: blank text refreshes its list, other text
 * starts a keyword search. A city chosen in a picker activity returns through onActivityResult,
 * updates the label and the fragment, and reloads addresses. The fragment is stored in the saved
 * state and reused on recreation. finish hides the keyboard and closes after a short delay.
 */
package brarolin.dz.ep.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.base.BaseActivity;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.KeyboardUtil;
import com.ixdevan.utils.ResourceUtils;

import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.base.util.city.CityUtils;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.widget.EPTitleBar;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.ep.R;
import brarolin.dz.ep.ui.address.SelectAddressFragment;
import brarolin.dz.ep.util.EPRouter;

/**
 * 选择地址
 */
public class EPSelectAddressActivity extends BaseActivity {
    private ImageView clearButton;
    private SelectAddressFragment addressFragment;
    private Bundle savedState;
    private EditText addressEditText;
    private AddrInfoBean.Type addrType;
    private EPTitleBar titleBar;
    private LinearLayout customRightView;
    private TextView cityText;
    private TextView leftTitleText;
    String city = "";
    /**
     * Attached in bindListeners. It calls the fragment directly, and only the search call is
     * null-guarded.
     */
    private TextWatcher addressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Resets the text colour to the normal dark colour before every edit.
            addressEditText.setTextColor(ColorUtil.getColor(R.color.color_2C2C2C));
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The fragment is told to hold a pending load while the box is empty.
            addressFragment.pendingLoad = TextUtils.isEmpty(s);

            if (s == null ){
                addressFragment.refreshAdapter();
                return;
            }

            // Whitespace-only input trims to empty and refreshes the list instead of searching;
            // for example, "  " gives "".
            String keyword = s.toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                addressFragment.refreshAdapter();
                return;
            }
            if (addressFragment != null) {
                addressFragment.searchAddress(keyword);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button reappears once any text is entered; only the clear click hides it
            // again.
            if (s != null && s.length() > 0 && clearButton.getVisibility() == View.GONE) {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedState = savedInstanceState;
        setContentView(R.layout.ep_activity_select_address);
        // initData must run first, because initViews reads addrType and leftTitleText from it.
        // initFragment runs last, since it needs addrType and city.
        initData();
        initViews();
        bindListeners();
        initFragment();
        LogAutoHelper.onActivityCreate(this);
    }

    private void initViews() {
        clearButton = (ImageView) findViewById(R.id.iv_close);
        addressEditText = (EditText) findViewById(R.id.et_adr);
        KeyboardUtil.showKeyboard(addressEditText);
        getIntent().getStringExtra("extra_address");

        // TERMINAL shows the type hint as a left title and hides the input row and divider. It
        // hides the keyboard again and wires no clear button.
        if (addrType == AddrInfoBean.Type.TERMINAL) {
            leftTitleText.setVisibility(View.VISIBLE);
            leftTitleText.setText(addrType.hint);
            findViewById(R.id.rl_content).setVisibility(View.GONE);
            findViewById(R.id.iv_line).setVisibility(View.GONE);
            KeyboardUtil.hideKeyboard(addressEditText);
        } else {

            addressEditText.setHint(addrType.hint);
            clearButton.setVisibility(View.VISIBLE);
            // Clearing the text also fires the watcher, which sees empty text and refreshes the
            // list.
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogAutoHelper.onClick(v);
                    addressEditText.setText("");
                    clearButton.setVisibility(View.GONE);
                }
            });
        }
    }


    private void initData() {
        if (getIntent() != null) {
            // The int extra maps to a type through getType, with DEFAULT used when the extra is
            // absent.
            addrType = AddrInfoBean.Type.getType(getIntent().getIntExtra("extra_type", AddrInfoBean.Type.DEFAULT.value));
            // An empty intent city falls back to the city cached in ConfigCache.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("extra_city")))
                city = getIntent().getStringExtra("extra_city");
            else
                city = ConfigCache.getInstance().getUse_cityName();
        } else {
            finish();
        }
        leftTitleText = findViewById(R.id.tv_left_title);
        titleBar = (EPTitleBar) findViewById(R.id.selectAddrTitleBar);
        titleBar.setLeftListener((v) -> onLeftClick(v));

        customRightView = new LinearLayout(this);
        customRightView.setOrientation(LinearLayout.HORIZONTAL);

        cityText = new TextView(this);
        // An empty city shows the generic city string; otherwise the suffix is stripped for
        // display.
        cityText.setText(TextUtils.isEmpty(city) ? getString(R.string.common_city) : CityUtils.stripCitySuffix(city));
        cityText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cityText.setTextColor(Color.parseColor("#2C2C2C"));

        ImageView iv = new ImageView(this);
        Drawable drawable = ResourceUtils.getDrawable(R.mipmap.icon_arrow_down);
        iv.setImageDrawable(drawable);

        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams ivParams2 = new LinearLayout.LayoutParams(DeviceUtils.dpToPx(10), DeviceUtils.dpToPx( 10));
        // setMargins takes pixels, so these margins are not scaled by density, unlike the 10 dp
        // icon size.
        ivParams2.setMargins(7, 7, 50, 0);

        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.CENTER_VERTICAL);
        customRightView.setLayoutParams(rp);

        customRightView.addView(cityText, ivParams);
        customRightView.addView(iv, ivParams2);

        titleBar.setCustomeRightView(customRightView);

    }

    private void onLeftClick(View view) {
        finish();
    }


    private void bindListeners() {
        addressEditText.setOnTouchListener((v, event) -> onEditTouch(v, event));
        addressEditText.addTextChangedListener(addressTextWatcher);
        customRightView.setOnClickListener(v -> onCityClick(v));
    }


    private boolean onEditTouch(View view, MotionEvent event) {
        addressEditText.setTextColor(ColorUtil.getColor(R.color.color_2C2C2C));
        // Returning false lets the EditText still handle the touch for focus and the cursor.
        return false;
    }

    private void onCityClick(View view) {
        // DEFAULT or unknown types cannot change city. UP and TERMINAL open the start-city picker
        // with request 4, and every other type opens the end-city picker with request 5.
        if (addrType == null || addrType == AddrInfoBean.Type.DEFAULT)
            return;


        if (addrType == AddrInfoBean.Type.UP || addrType == AddrInfoBean.Type.TERMINAL) {
            EPRouter.openStartCityPicker(getActivity(), 4);
            return;
        }

        EPRouter.openEndCityPicker(getActivity(), 5);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the fragment under the key that initFragment reads back on recreation.
        getSupportFragmentManager().putFragment(outState, "mSelAddressFragment", addressFragment);
    }

    private void initFragment() {
        if (savedState != null) {
            addressFragment = (SelectAddressFragment) getSupportFragmentManager().getFragment(savedState, "mSelAddressFragment");
        }
        if (addressFragment == null) {
            int before = getIntent().getIntExtra("extra_before_type", AddrInfoBean.Type.DEFAULT.value);
            // A before type other than -1 creates the fragment with that precondition; when the
            // extra is absent, the value is DEFAULT.value.
            if (before != -1) {
                //有前置条件
                addressFragment = SelectAddressFragment.newInstanceWithBefore(before, addrType.value, TextUtils.isEmpty(city) ? getString(R.string.common_city) : city);
            } else {
                addressFragment = SelectAddressFragment.newInstance(addrType.value, TextUtils.isEmpty(city) ? getString(R.string.common_city) : city);
            }

        }
        // replace keeps a single fragment in the container, whether it was restored or newly
        // created.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, addressFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 4010 belongs to the fragment. Any other request code, including 4 and 5, is
        // treated as a city result when data is present and not cancelled.
        if (requestCode == 4010) {
            addressFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            if (data != null && resultCode != RESULT_CANCELED) {
                String cityStr = data.getStringExtra("extra_city");
                // An empty returned city clears the label.
                cityText.setText(TextUtils.isEmpty(cityStr) ? "" : CityUtils.stripCitySuffix(cityStr));
                addressFragment.setCity(cityStr);
                // For non-TERMINAL types, the search box is cleared and the city's addresses are
                // reloaded. TERMINAL only updates the city.
                if (addrType != AddrInfoBean.Type.TERMINAL) {

                    addressFragment.refreshAdapter();
                    addressEditText.setText("");
                    addressFragment.loadCityAddresses();
                }

            }
        }
    }

    @Override
    public void finish() {
        KeyboardUtil.hideKeyboard(getActivity());
        // The 100 ms delay lets the keyboard hide before the activity closes. The back button and
        // a missing intent also pass through here.
        new Handler().postDelayed(() -> {
            closeActivity();
        }, 100);
    }

    private void closeActivity() {
        // Calls the base finish directly, because finish itself is overridden to only schedule
        // this call.
        super.finish();
    }
}
