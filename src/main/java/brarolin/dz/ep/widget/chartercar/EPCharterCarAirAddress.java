/*
 * Shows a chosen flight's number, arrival time and terminal address in the charter form, and
 * reports taps on the address row to a listener. setAirInfo fills only the fields whose source
 * values are non-empty. clearInfo blanks all three text views.
 */
package brarolin.dz.ep.widget.chartercar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.utils.DateUtils;

import brarolin.dz.base.ui.widget.picker.util.DateDiffHelper;
import brarolin.dz.business.core.model.AirInfoBean;
import brarolin.dz.ep.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 接机地址信息
 */
public class EPCharterCarAirAddress extends LinearLayout {
    /**
     * Optional. Taps on the address row are ignored until a listener is set.
     */
    private AirAddressClickListener airAddressListener;

    public void setAirAddressClickListener(AirAddressClickListener airAddressListener) {
        this.airAddressListener = airAddressListener;
    }

    private TextView flightNoText, airTimeText, addressText;

    public EPCharterCarAirAddress(Context context) {
        this(context, null);
    }

    public EPCharterCarAirAddress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor goes through here, so initView inflates the layout once.
     */
    public EPCharterCarAirAddress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ep_view_charter_car_air_address, this, true);

        // Only the address row container is clickable. The flight number and time text views have
        // no handlers of their own.
        findViewById(R.id.ll_address).setOnClickListener(this::onAddressClick);

        flightNoText = findViewById(R.id.tv_flight_no);
        addressText = findViewById(R.id.tv_address);
        airTimeText = findViewById(R.id.tv_air_time);
    }

    private void onAddressClick(View view) {
        if (airAddressListener != null) {
            airAddressListener.onAirAddressClickListener();
        }
    }

    /**
     * A null bean leaves every field as it was. Each field is also updated only when its source is
     * non-empty, so earlier values survive partial beans; use clearInfo to blank them.
     */
    public void setAirInfo(AirInfoBean airInfoBean) {
        if (airInfoBean == null) {
            return;
        }

        if (!TextUtils.isEmpty(airInfoBean.getFlightNumber())) {
            flightNoText.setText(airInfoBean.getFlightNumber());
        }

        if (!TextUtils.isEmpty(airInfoBean.getBookDate())) {
            // The booking date string is parsed with DateUtils' default pattern, and the result
            // feeds both the day difference and the formatting below.
            Date airArriveDate = DateUtils.parseDateDefault(airInfoBean.getBookDate());
            SimpleDateFormat formatWeek = new SimpleDateFormat(" EEEE HH:mm");
            SimpleDateFormat formatALl = new SimpleDateFormat("MM月dd日 EEEE HH:mm");
            // Day difference -1, 0 or 1 uses DateUtils' relative day name followed by weekday and
            // time. For example, an arrival one day ahead at 09:30 gives relativeDayName(1) plus
            // the weekday and "09:30". Any other difference falls back to month, day, weekday and
            // time.
            int day = DateDiffHelper.daysBetween(new Date(), airArriveDate);
            String airlinerTime = day == -1 || day == 0 || day == 1
                    ? DateUtils.relativeDayName(day) + formatWeek.format(airArriveDate)
                    : formatALl.format(airArriveDate);
            // The composed time is inserted into the ep_air_arrive_time resource string rather
            // than shown bare.
            airTimeText.setText(getContext().getString(R.string.ep_air_arrive_time, airlinerTime));
        }

        // The terminal address object is checked before its text is read, because the bean may
        // carry no terminal.
        if (airInfoBean.getTerminalAddr() != null) {
            if (!TextUtils.isEmpty(airInfoBean.getTerminalAddr().getAddr())) {
                addressText.setText(airInfoBean.getTerminalAddr().getAddr());
            }
        }
    }

    /**
     * Empties all three fields, including ones setAirInfo may have skipped.
     */
    public void clearInfo() {
        flightNoText.setText("");
        airTimeText.setText("");
        addressText.setText("");
    }

    /**
     * Implemented by the charter info view, which routes this tap to its own back handling.
     */
    public interface AirAddressClickListener {
        void onAirAddressClickListener();
    }
}
