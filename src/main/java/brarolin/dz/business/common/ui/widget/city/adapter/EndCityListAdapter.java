package brarolin.dz.business.common.ui.widget.city.adapter;

import android.content.Context;

import java.util.List;

import brarolin.dz.business.common.model.City;

/** City list of the drop-off city picker; same rows as the start picker's. */
public class EndCityListAdapter extends StartCityListAdapter {
    public EndCityListAdapter(Context context, List<City> cities) {
        super(context, cities);
    }
}
