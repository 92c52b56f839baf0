/*
 * Shows the airport picker entry in the charter form, inflating its layout and reporting taps on
 * the airport row to an optional listener.
 */
package brarolin.dz.ep.widget.chartercar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import brarolin.dz.ep.R;

/**
 * 接机机场选择入口
 */
public class EPCharterCarAirportView extends LinearLayout {
    /**
     * Null until set; taps made before that are dropped.
     */
    private AirportClickListener airportClickListener;

    public void setAirportClickListener(AirportClickListener airAddressListener) {
        this.airportClickListener = airAddressListener;
    }

    public EPCharterCarAirportView(Context context) {
        this(context, null);
    }

    public EPCharterCarAirportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPCharterCarAirportView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ep_view_charter_car_airport, this, true);

        // Only the ll_airport container carries the click handler.
        findViewById(R.id.ll_airport).setOnClickListener(this::onAirportClick);
    }

    /**
     * The null check lets the view be inflated and tapped before the host has attached a listener.
     */
    private void onAirportClick(View view) {
        if (airportClickListener != null) {
            airportClickListener.onAirClickListener();
        }
    }

    public interface AirportClickListener {
        void onAirClickListener();
    }
}
