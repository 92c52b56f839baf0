/*
 * Base for a route drawn on an AMap. It holds the start and end points, the markers, and the
 * polylines added through addPolyline, and takes them all off the map in clear. Subclasses set map
 * and both points before calling addMarkers, which needs all three. The icons come from bundled
 * mipmap resources and can be swapped by overriding the two descriptor getters.
 */
package brarolin.dz.ep.map.overlay;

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

/**
 * 用于显示一条路线
 */
public class RouteOverlay {
  /**
   * Every line drawn through addPolyline, kept so that clear can remove it.
   */
  protected List<Polyline> polylines = new ArrayList<>();
  protected Marker startMarker;
  protected Marker endMarker;
  protected LatLng startPoint;
  protected LatLng endPoint;
  protected AMap map;
  private Bitmap startBitmap, endBitmap;

  public void clear() {

    if (startMarker != null) {
      startMarker.remove();
    }

    if (endMarker != null) {
      endMarker.remove();
    }
    // Markers and lines are taken off the map, but the fields and the list keep their references.
    for (Polyline polyline : polylines) {
      polyline.remove();
    }

    recycleBitmaps();
  }

  /**
   * Each bitmap is recycled and then set to null, so calling this again does nothing.
   */
  public void recycleBitmaps() {
    if (startBitmap != null) {
      startBitmap.recycle();
      startBitmap = null;
    }
    if (endBitmap != null) {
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
   * 为起点和终点添加marker
   */
  protected void addMarkers() {
    // Overwrites any earlier markers in these fields without removing them from the map.
    startMarker = map.addMarker(new MarkerOptions()
            .position(startPoint).icon(getStartBitmapDescriptor())
            .title("起点")
    );
    endMarker = map.addMarker(new MarkerOptions()
            .position(endPoint)
            .icon(getEndBitmapDescriptor())
            .title("终点")
    );
  }

  protected LatLngBounds getLatLngBounds() {
    LatLngBounds.Builder b = LatLngBounds.builder();
    b.include(new LatLng(startPoint.latitude, startPoint.longitude));
    b.include(new LatLng(endPoint.latitude, endPoint.longitude));
    return b.build();
  }

  protected void addPolyline(PolylineOptions options) {
    // A null options object or a null result from the map is skipped, so the list holds only lines
    // that were actually added.
    if (options == null) {
      return;
    }
    Polyline polyline = map.addPolyline(options);
    if (polyline != null) {
      polylines.add(polyline);
    }
  }
}
