/*
 * Places and updates the start and end markers and the start and end pillar markers on an AMap
 * map, and routes their taps to one MarkerClickListener. Most marker icons are built from layouts
 * inflated through a shared LayoutInflater. Pillar markers carry their info window text packed
 * into the marker title with a separator. The info window adapter set in bindMap unpacks that
 * title into two cached views. bindMap must run before any show method, because each of them adds
 * or changes markers on the bound map.
 */
package brarolin.dz.business.common.helper;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ixdevan.module.base.context.AppContextHolder;

import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.business.R;

/**
 * Manage the markers of the map, including marker addition, deletion, update, and click listening
 */
public class MapMarkerManager {

    /**
     * Set only by bindMap; every show method calls into it, so they need bindMap to have run
     * first.
     */
    private AMap map;
    private Marker startMarker;            // Marker at starting point
    private Marker startPillarMarker;    // Pillar marker at starting point
    private Marker endMarker;            // Marker at ending point

    private Marker endPillarMarker;        // Pillar marker at ending point
    private MarkerClickListener listener;

    /**
     * Joins the fields packed into a pillar marker's title and splits them again when its info
     * window is built; no field may contain it, or the parts shift and the wrong text lands in
     * each view.
     */
    private String separator = "&";
    private LayoutInflater inflater;
    /**
     * Each info window view is inflated once and reused, so a new title only rewrites the text in
     * the same view.
     */
    private View endInfoView = null;
    private View startInfoView = null;
    /**
     * Read when the start info view, a start marker or the start pillar icon is created; the
     * cached start info view and an existing start pillar keep the layout or icon chosen at their
     * creation.
     */
    private boolean enterprise = false;

    public void setIsEnterprise(boolean enterprise) {
        this.enterprise = enterprise;
    }

    public void bindMap(AMap map) {
        this.map = map;
        map.setOnMarkerClickListener(this::onMarkerClick);
        map.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Pillar markers are told apart by comparing toString values; every other marker
                // gets an empty TextView as its window, so nothing readable appears for it.
                if (marker != null) {
                    if (null != endPillarMarker && marker.toString().equals(endPillarMarker.toString())) {
                        return buildEndInfoWindow(marker);
                    }
                    if (null != startPillarMarker && marker.toString().equals(startPillarMarker.toString())) {
                        return buildStartInfoWindow(marker);
                    }
                }
                return new TextView(brarolin.dz.base.AppContextProvider.getAppContext());
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        map.setOnInfoWindowClickListener(this::onInfoWindowClick);
    }

    /**
     * Only the start marker, the end marker and the end pillar reach the listener; a tap on the
     * start pillar is consumed with no callback.
     */
    private boolean onMarkerClick(Marker marker) {
        if (marker.equals(startMarker)) {
            if (listener != null) {
                listener.onStartClick();
            }
        } else if (marker.equals(endMarker) || marker.equals(endPillarMarker)) {
            if (listener != null) {
                listener.onEndClick();
            }
        }
        //返回 true 表示点击时间已消费，不执行默认操作
        //返回 false 表示点击时间还为消费，继续执行默认操作（移动地图中心，并展示样式默认的infoWindow）
        return true;
    }

    /**
     * Tapping the end pillar's info window has the same effect as tapping the end marker.
     */
    private void onInfoWindowClick(Marker marker) {
        if (endPillarMarker != null && marker.toString().equals(endPillarMarker.toString())) {
            if (listener != null) {
                listener.onEndClick();
            }
        }
    }

    /**
     * Expects address, distance, time and an arrow flag joined by the separator, as showEndPillar
     * writes them. Example: "A&3km&8min&1" splits into four parts and shows the arrow, while a
     * flag of "0" hides it. If there are fewer than four parts, the view keeps its previous text.
     */
    private View buildEndInfoWindow(Marker marker) {
        String infoStr = marker.getTitle();
        if (null == endInfoView) {
            endInfoView = getInflater().inflate(R.layout.view_moving_car_end_address_info_window, null);
        }
        View ivNext = endInfoView.findViewById(R.id.iv_arrow_next);
        if (!TextUtils.isEmpty(infoStr)) {
            String[] infos = infoStr.split(separator);
            if (infos.length >= 4) {
                TextView tvAddress = endInfoView.findViewById(R.id.tv_address);
                TextView tvKm = endInfoView.findViewById(R.id.tv_km);
                TextView tvTime = endInfoView.findViewById(R.id.tv_time);
                tvAddress.setText(infos[0]);
                tvKm.setText(infos[1]);
                tvTime.setText(infos[2]);
                try {
                    ivNext.setVisibility(TextUtils.equals("1", infos[3]) ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                }
            }
        }
        return endInfoView;
    }

    /**
     * Uses the same scheme with three fields. String.split drops trailing empty strings, so a
     * title such as "A&3km&" yields two parts and the old text stays.
     */
    private View buildStartInfoWindow(Marker marker) {
        try {
            String infoStr = marker.getTitle();
            if (null == startInfoView) {
                startInfoView = getInflater().inflate(enterprise ? R.layout.view_enterprise_moving_car_start_address_info_window : R.layout.view_individual_moving_car_start_address_info_window, null);
            }
            if (!TextUtils.isEmpty(infoStr)) {
                String[] infos = infoStr.split(separator);
                if (infos.length >= 3) {
                    TextView tvAddress = startInfoView.findViewById(R.id.tv_address);
                    TextView tvKm = startInfoView.findViewById(R.id.tv_km);
                    TextView tvTime = startInfoView.findViewById(R.id.tv_time);
                    tvAddress.setText(infos[0]);
                    tvKm.setText(infos[1]);
                    tvTime.setText(infos[2]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startInfoView;
    }

    /**
     * Removes any previous start marker and adds a new one at latLon. Its icon is built from a
     * freshly inflated view that holds the address and, when showNext is true, the arrow.
     */
    public void showStartMarker(String address, DZLatLon latLon, boolean showNext) {
        if (startMarker != null){
            startMarker.remove();
        }
        View view = getInflater().inflate(enterprise ? R.layout.view_enterprise_start_address_info_window : R.layout.view_individual_start_address_info_window, null);
        View ivNext = view.findViewById(R.id.iv_arrow_next);
        ivNext.setVisibility(showNext ? View.VISIBLE : View.GONE);
        TextView tv = view.findViewById(R.id.tv_address);
        tv.setText(address);
        startMarker = map.addMarker(new MarkerOptions().position(new LatLng(latLon.latitude, latLon.longitude)).
                icon(BitmapDescriptorFactory.fromView(view)));
    }


    /**
     * Same as showEndMarkerWithArrow, except that the arrow keeps whatever visibility the layout
     * gives it.
     */
    public void showEndMarker(String address, DZLatLon latLon) {
        if (endMarker != null) {
            endMarker.remove();
        }
        View view = getInflater().inflate(R.layout.view_end_address_info_window, null);
        TextView tv = view.findViewById(R.id.tv_address);
        tv.setText(address);
        endMarker = map.addMarker(new MarkerOptions().position(new LatLng(latLon.latitude, latLon.longitude)).
                icon(BitmapDescriptorFactory.fromView(view)));
    }

    public void showEndMarkerWithArrow(String address, DZLatLon latLon, boolean showNext) {
        if (endMarker != null) {
            endMarker.remove();
        }
        View view = getInflater().inflate(R.layout.view_end_address_info_window, null);
        View ivNext = view.findViewById(R.id.iv_arrow_next);
        ivNext.setVisibility(showNext ? View.VISIBLE : View.GONE);
        TextView tv = view.findViewById(R.id.tv_address);
        tv.setText(address);
        endMarker = map.addMarker(new MarkerOptions().position(new LatLng(latLon.latitude, latLon.longitude)).
                icon(BitmapDescriptorFactory.fromView(view)));
    }

    //Starting address pillar
    public void showStartPillar(String address, DZLatLon latLon, String distance, String time) {
        // The pillar is created once and afterwards only moved and retitled, so repeated calls
        // reuse one marker.
        if (startPillarMarker == null) {
            startPillarMarker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(latLon.latitude, latLon.longitude))
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(AppContextHolder.getAppContext().getResources(),
                                    enterprise ? R.mipmap.icon_start_enterprise_address_pillar : R.mipmap.icon_start_individual_address_pillar))));
        }

        // The packed title is read back by buildStartInfoWindow when showInfoWindow below makes
        // the adapter build the window.
        startPillarMarker.setTitle(address + separator + distance + separator + time);
        startPillarMarker.setPosition(new LatLng(latLon.latitude, latLon.longitude));
        startPillarMarker.showInfoWindow();
    }

    //End address pillar
    public void showEndPillar(String address, DZLatLon latLon, String distance, String time, boolean showNext) {
        if (endPillarMarker == null) {
            endPillarMarker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(latLon.latitude, latLon.longitude))
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(AppContextHolder.getAppContext().getResources(), R.mipmap.icon_end_address_pillar))));
        }
        // The trailing "1" or "0" becomes infos[3] in buildEndInfoWindow and controls the arrow.
        endPillarMarker.setTitle(address + separator + distance + separator + time + separator + (showNext ? "1" :"0"));
        endPillarMarker.setPosition(new LatLng(latLon.latitude, latLon.longitude));
        endPillarMarker.showInfoWindow();
    }

    /**
     * Created lazily from the application context and kept for every later inflation.
     */
    private LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(brarolin.dz.base.AppContextProvider.getAppContext());
        }
        return inflater;
    }

    /**
     * Removes only the start marker and the start pillar. End markers stay, and only the start
     * pillar field is set back to null.
     */
    public void clearMarkers() {
        if (startMarker != null) {
            startMarker.remove();
        }
        if (startPillarMarker != null) {
            startPillarMarker.remove();
            // With the field cleared, the next showStartPillar adds a new marker instead of moving
            // the removed one.
            startPillarMarker = null;
        }
    }

    /**
     * onStartClick comes from the start marker. onEndClick comes from the end marker, the end
     * pillar or the end pillar's info window.
     */
    public interface MarkerClickListener {
        void onStartClick();
        void onEndClick();
    }

    public void setOnMarkerClickListener(MarkerClickListener listener) {
        this.listener = listener;
    }

}
