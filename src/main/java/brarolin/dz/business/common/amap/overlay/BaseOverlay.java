/*
 * Base class for drawing a route on an AMap. It holds the map, the start and end points, their
 * markers and every polyline added through addPolyline. Subclasses set map, startPoint and
 * endPoint before calling addMarkers or getLatLngBounds, and clear removes the markers and the
 * tracked lines from the map.
 */
package brarolin.dz.business.common.amap.overlay;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import brarolin.dz.business.R;

import java.util.ArrayList;
import java.util.List;

public class BaseOverlay {
    protected AMap map;

    protected LatLng startPoint;
    protected LatLng endPoint;

    private Bitmap startBitmap, endBitmap;
    protected Marker startMarker, endMarker;

    /**
     * Only polylines that the map actually created through addPolyline are tracked here, and clear
     * removes each of them.
     */
    protected List<Polyline> polylines = new ArrayList<>();

    public void clear() {
        if (null != startMarker) {
            startMarker.remove();
        }

        if (null != endMarker) {
            endMarker.remove();
        }

        for (Polyline polyline : polylines) {
            polyline.remove();
        }

        recycleBitmaps();
    }

    private void recycleBitmaps() {
        if (null != startBitmap) {
            startBitmap.recycle();
            startBitmap = null;
        }

        if (null != endBitmap) {
            endBitmap.recycle();
            endBitmap = null;
        }
    }

    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.amap_start);
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.amap_end);
    }

    /**
     * Needs map, startPoint and endPoint to be non-null. Each call adds new markers and overwrites
     * the stored references without removing earlier ones.
     */
    protected void addMarkers() {
        startMarker = map.addMarker(new MarkerOptions()
                .position(startPoint)
                .icon(getStartBitmapDescriptor())
                .title("起点"));

        endMarker = map.addMarker(new MarkerOptions()
                .position(endPoint)
                .icon(getEndBitmapDescriptor())
                .title("终点"));
    }

    /**
     * The bounds span just the two endpoints, not the intermediate route points.
     */
    protected LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(startPoint.latitude, startPoint.longitude));
        builder.include(new LatLng(endPoint.latitude, endPoint.longitude));
        return builder.build();
    }

    /**
     * A null options value is ignored, and a null result from the map is not tracked.
     */
    protected void addPolyline(PolylineOptions options) {
        if (options == null) {
            return;
        }
        Polyline polyline = map.addPolyline(options);
        if (null != polyline) {
            polylines.add(polyline);
        }
    }
}
