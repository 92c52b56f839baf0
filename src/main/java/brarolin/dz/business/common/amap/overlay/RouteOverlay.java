/*
 * Draws a driving route as one textured polyline. Its points are the start point, every point of
 * each DriveStep in order, and then the end point. addToMap rebuilds the options on every call and
 * removes the previous line and markers before drawing again, so repeated calls replace the route.
 * Optional start and end markers come from BaseOverlay. Errors during drawing or clearing are
 * printed and not rethrown.
 */
package brarolin.dz.business.common.amap.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.business.common.amap.overlay.route.DriveRoute;
import brarolin.dz.business.common.amap.overlay.route.DriveStep;

import java.util.List;

public class RouteOverlay extends BaseOverlay {

    private DriveRoute route;

    /**
     * A width of 0 makes addToMap skip drawing.
     */
    private float routeWidth = 80f;
    private boolean addStartAndEndMarker = true;
    /**
     * 0 by default, which selects the bundled asset texture in buildPolylineOptions.
     */
    private int customTextureRes;
    private PolylineOptions polylineOptions;

    public RouteOverlay(AMap amap, DriveRoute route, DZLatLon start, DZLatLon end) {
        this.map = amap;
        this.route = route;
        // The DZLatLon endpoints are copied into AMap LatLng values once here, and both markers
        // and bounds use them.
        startPoint = new LatLng(start.latitude, start.longitude);
        endPoint = new LatLng(end.latitude, end.longitude);
    }

    public float getRouteWidth() {
        return routeWidth;
    }

    public void setRouteWidth(float routeWidth) {
        this.routeWidth = routeWidth;
    }

    public void setCustomTexture(int customRes) {
        customTextureRes = customRes;
    }

    public void setAddStartAndEndMarker(boolean addTerminalMarkers) {
        this.addStartAndEndMarker = addTerminalMarkers;
    }

    public void addToMap() {
        // Options are rebuilt before any checks, so points from an earlier call never accumulate
        // in the new line.
        buildPolylineOptions();
        try {
            if (map == null) {
                return;
            }

            if (routeWidth == 0 || route == null) {
                return;
            }

            // If getSteps returns null, the loop throws, the catch below prints it, and the
            // previously drawn line and markers remain on the map.
            List<DriveStep> drivePaths = route.getSteps();
            polylineOptions.add(startPoint);
            for (DriveStep step : drivePaths) {
                for (DZLatLon latLon : step.getPolylineList()) {
                    LatLng latLgn = new LatLng(latLon.latitude, latLon.longitude);
                    polylineOptions.add(latLgn);
                }
            }
            polylineOptions.add(endPoint);

            // Old markers and lines are removed first, so repeated calls do not stack them.
            for (Polyline polyline : polylines) {
                polyline.remove();
            }
            polylines.clear();
            if (startMarker != null) {
                startMarker.remove();
                startMarker = null;
            }
            if (endMarker != null) {
                endMarker.remove();
                endMarker = null;
            }
            if (addStartAndEndMarker) {
                addMarkers();
            }
            addRoutePolyline();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void buildPolylineOptions() {
        polylineOptions = null;
        polylineOptions = new PolylineOptions();

        if (customTextureRes > 0) {
            // Only a positive resource id counts as a custom texture. Any other value falls back
            // to the asset texture, with the same width in both cases.
            polylineOptions.setCustomTexture(BitmapDescriptorFactory.fromResource(customTextureRes)).width(getRouteWidth());
        } else {
            polylineOptions.setCustomTexture(BitmapDescriptorFactory.fromAsset("tracelinetexture.png")).width(getRouteWidth());
        }
    }

    private void addRoutePolyline() {
        addPolyline(polylineOptions);
    }

    @Override
    protected LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(startPoint.latitude, startPoint.longitude));
        builder.include(new LatLng(endPoint.latitude, endPoint.longitude));
        return builder.build();
    }

    @Override
    public void clear() {
        // The base clear can throw from map calls, so the error is printed instead of reaching the
        // caller.
        try {
            super.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
