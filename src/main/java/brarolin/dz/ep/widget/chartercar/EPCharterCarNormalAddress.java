/*
 * Shows one charter address row: the start or the end address, as chosen by an XML attribute. It
 * shows city and detail text, or a city with a required/optional marker when detail is missing.
 * The attribute picks the point drawable at inflate time and is passed back with each tap.
 * setBoldStyle and setNormalStyle switch the text between 16sp bold and 14sp normal.
 */
package brarolin.dz.ep.widget.chartercar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarolin.dz.ep.R;

/**
 * 包车默认地址
 */
public class EPCharterCarNormalAddress extends LinearLayout {
    /**
     * Optional. Taps are dropped until it is set.
     */
    private AddressClickListener addressClickListener;

    public void setAddressClickListener(AddressClickListener addressClickListener) {
        this.addressClickListener = addressClickListener;
    }

    /**
     * Fixed at construction from the isStartAddress styleable attribute, defaulting to false.
     */
    private boolean isStartAddress;
    private TextView addressText;

    public EPCharterCarNormalAddress(Context context) {
        this(context, null);
    }

    public EPCharterCarNormalAddress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPCharterCarNormalAddress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The attribute is read before initView, because initView picks the point drawable from
        // it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EPAddrCharterCar, 0, 0);
        if (null != a) {
            // The TypedArray is recycled right after reading, as the styled attributes API
            // requires.
            isStartAddress = a.getBoolean(R.styleable.EPAddrCharterCar_isStartAddress, false);
            a.recycle();
        }

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ep_view_charter_car_normal_address, this, true);

        addressText = findViewById(R.id.tv_address);

        View pointView = findViewById(R.id.view_point);
        findViewById(R.id.ll_address).setOnClickListener(this::onAddressClick);

        // The start and end rows differ only in the drawable behind the point view.
        if (isStartAddress) {
            pointView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ep_shape_oval_bg_main_panel_point));
        } else {
            pointView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ep_point_enterprise_color));
        }
    }

    /**
     * The row's start/end flag is passed along, so one listener can serve both rows.
     */
    private void onAddressClick(View view) {
        if (addressClickListener != null) {
            addressClickListener.onAddressClickListener(isStartAddress);
        }
    }

    /**
     * An empty or null detail shows the formatted city-with-marker text. Otherwise city and detail
     * are joined directly, with a null city treated as empty.
     */
    public void setAddress(String city, String detail, boolean isMark) {
        //没有details的时候 展示城市+是否必填 字样
        if (TextUtils.isEmpty(detail)) {
            // A null city falls back to the literal "城市" so the format string still gets a value.
            if (null == city) {
                city = "城市";
            }
            // isMark picks "必填" (required) or "选填" (optional) as the marker inserted into
            // ep_address_detail.
            String text = getContext().getString(R.string.ep_address_detail, city, isMark ? "必填" : "选填");
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#909099"));
            // The color span covers the last eight characters of the formatted text, so the format
            // string must end with at least that many characters.
            builder.setSpan(blueSpan, text.length() - 8, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            addressText.setText(builder);
        } else {
            // No separator is added, so the detail text follows the city directly.
            String cityText = (null == city ? "" : city) + detail;
            addressText.setText(cityText);
        }
    }


    /**
     * 设置地址文字加粗
     */
    public void setBoldStyle() {
        // Used for the terminal prompt in airport pickup mode. Size is set in sp, so it follows
        // the user's font scale.
        addressText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        addressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
    }

    /**
     * 设置地址文字正常
     */
    public void setNormalStyle() {
        // Undoes setBoldStyle by restoring normal weight and 14sp.
        addressText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        addressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
    }

    /**
     * The single callback gets the row's start flag, so the host can tell which address was
     * tapped.
     */
    public interface AddressClickListener {
        void onAddressClickListener(boolean isStartAddress);
    }
}
