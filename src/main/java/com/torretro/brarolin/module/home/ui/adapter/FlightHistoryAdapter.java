package com.torretro.brarolin.module.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.db.FlightInfo;

import java.util.ArrayList;
import java.util.List;

/** The flight numbers entered before, one per row, under the flight number input. */
public class FlightHistoryAdapter extends BaseAdapter {
    private final Context context;
    private final List<FlightInfo> flights = new ArrayList<>();

    public FlightHistoryAdapter(Context context) {
        this.context = context;
    }

    /** Shows these flights instead of the ones shown; null shows none. */
    public void setFlightDatas(List<FlightInfo> flightDatas) {
        flights.clear();
        if (flightDatas != null) {
            flights.addAll(flightDatas);
        }
        notifyDataSetChanged();
    }

    /** Hides the list (no rows). */
    public void clear() {
        flights.clear();
        notifyDataSetChanged();
    }

    public FlightInfo getFlightInfo(int position) {
        return flights.get(position);
    }

    @Override
    public int getCount() {
        return flights.size();
    }

    @Override
    public Object getItem(int position) {
        return flights.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_flight_history, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_flight_history_number)).setText(flights.get(position).getFlightNum());
        return convertView;
    }
}
