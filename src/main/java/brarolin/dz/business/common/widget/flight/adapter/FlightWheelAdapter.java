/*
 * Feeds a list of flights to a wheel as display labels and maps wheel positions back to flights.
 * getItem builds a label from departure, arrival and the two times in hour-minute form, and
 * records each label with its flight in a map created lazily. indexOf looks a label up in that map
 * and then searches the list for the flight. The map only knows labels that getItem has already
 * produced.
 */
package brarolin.dz.business.common.widget.flight.adapter;

import android.text.TextUtils;

import com.ixdevan.utils.DateUtils;

import brarolin.dz.base.ui.widget.pickerview.adapter.WheelAdapter;
import brarolin.dz.business.common.model.FlightInformation;
import brarolin.dz.business.common.widget.flight.FlightPickerData;

import java.util.HashMap;
import java.util.List;

public class FlightWheelAdapter implements WheelAdapter {

    private List<FlightInformation> flights;
    private HashMap<String, FlightInformation> flightMap;

    public FlightWheelAdapter(FlightPickerData data){
        flights = data.flights;
    }

    @Override
    public int getItemsCount() {
        return flights == null ? 0 : flights.size();
    }

    @Override
    public Object getItem(int i) {
        if (flights == null || flights.isEmpty()) {
            // A null or empty list yields the empty string for any index instead of a list lookup.
            return "";
        }

        FlightInformation info = flights.get(i);
        // Produces "dep - arr depTime - arrTime"; a missing time becomes an empty piece, so the
        // label still keeps both separators.
        String item = info.getFlightDep()
                + " - "
                + info.getFlightArr()
                + " "
                + formatTime(info.getDeptime())
                + " - "
                + formatTime(info.getArrtime());

        cacheFlight(item, info);
        return item;
    }

    private void cacheFlight(String key,  FlightInformation flight) {

        if (flightMap == null)
            flightMap = new HashMap<>();

        // The first flight recorded under a label is kept; a later flight with an identical label
        // is ignored, so indexOf returns the first one's position.
        if (!flightMap.containsKey(key)) {
            flightMap.put(key, flight);
        }

    }

    private Object findCached(String key) {
        return flightMap == null ? null : flightMap.get(key);
    }

    @Override
    public int indexOf(Object o) {
        // An unknown label gives null from the map, and List.indexOf(null) then returns -1 unless
        // the list holds a null element.
        return flights.indexOf(findCached(o.toString()));
    }

    private String formatTime(String serverTime) {
        // Null or empty server times become empty strings rather than being parsed.
        if (TextUtils.isEmpty(serverTime)) {
            return "";
        }

        return DateUtils.formatDate(DateUtils.parseDateDefault(serverTime),
                DateUtils.FORMAT_HOUR_MINUTE);
    }

    public FlightInformation getFlight(int index) {
        if (flights == null || flights.isEmpty()) return null;

        // Negative indexes are clamped to 0; larger indexes go to List.get unchanged.
        int nIndex = index < 0 ? 0 : index;
        return  flights.get(nIndex);
    }

}
