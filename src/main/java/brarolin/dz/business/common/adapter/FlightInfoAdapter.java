/*
 * Feeds a ListView-style widget with flight numbers from a caller-supplied list. Each row shows
 * one entry's flight number, and the divider view is visible only on the last row.
 */
package brarolin.dz.business.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import brarolin.dz.business.R;
import brarolin.dz.business.common.model.FlightInfoBean;
import brarolin.dz.business.core.view.ViewHolderUtil;

import java.util.ArrayList;
import java.util.List;


public class FlightInfoAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Null until setFlightDatas is called, which makes getCount report 0.
     */
    private List<FlightInfoBean> mFlightDatas;

    public FlightInfoAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Rejects null explicitly and keeps the caller's list reference, so later changes the caller
     * makes to that list appear after the next refresh.
     */
    public void setFlightDatas(List<FlightInfoBean> flightDatas) {
        if (flightDatas == null) {
            throw new NullPointerException();
        }
        this.mFlightDatas = flightDatas;
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new empty list rather than emptying the current one, so the caller's list is left
     * untouched. It does nothing if no list was ever set.
     */
    public void clear() {
        if (mFlightDatas != null) {
            mFlightDatas = new ArrayList<FlightInfoBean>();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mFlightDatas == null ? 0 : mFlightDatas.size();
    }
    @Override
    public Object getItem(int position) {
        return getFlightInfo(position);
    }

    /**
     * Expects a list to have been set and position to be below getCount().
     */
    public FlightInfoBean getFlightInfo(int position) {
        return mFlightDatas.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // A null convertView means no recycled row is available. Otherwise the recycled view
            // is reused and only its contents are rebound below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_flight_info, null);
        }

        TextView tvFlightNumber = (TextView) ViewHolderUtil.ViewFinder.findView(convertView, R.id.tv_flight_number);
        View line = ViewHolderUtil.ViewFinder.findView(convertView, R.id.line);

        tvFlightNumber.setText(mFlightDatas.get(position).getFlightNum());

        // Because rows are recycled, visibility is set on both branches; otherwise a reused last
        // row would keep its line visible.
        if (position == getCount() - 1) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }

        return convertView;
    }

}
