/*
 * Draws a driving route on an AMap as one textured polyline that runs from the start point through
 * every point of each step to the end point, optionally with start and end markers. Width, texture
 * and the marker flag are set before addToMap, which rebuilds the polyline options on each call
 * and removes the lines and markers it drew earlier before adding new ones. The bounds cover only
 * the start and end points.
 */
package brarolin.dz.ep.map.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.ixdevan.module.base.bean.DZLatLon;

import brarolin.dz.ep.map.overlay.route.DriveRouteSteps;
import brarolin.dz.ep.map.overlay.route.EPDriveStep;

import java.util.List;

public class DriveRouteOverlay extends RouteOverlay {
    /**
     * Defaults to 80; a width of 0 makes addToMap draw nothing.
     */
    private float routeWidth = 80;
    /**
     * Zero or negative means the bundled asset texture is used instead of a resource.
     */
    private int customTextureId;
    private boolean addStartAndEndMarker = true;

    private PolylineOptions polylineOptions;

    private DriveRouteSteps route;

    /**
     * The endpoints are converted to AMap LatLng once here, so a null start or end point fails at
     * construction.
     */
    public DriveRouteOverlay(
            AMap amap, DriveRouteSteps route, DZLatLon startPoint,
            DZLatLon endPoint) {
        this.map = amap;
        this.route = route;
        this.startPoint = new LatLng(startPoint.latitude, startPoint.longitude);
        this.endPoint = new LatLng(endPoint.latitude, endPoint.longitude);
    }

    /**
     * 获取路线宽度
     */
    public float getRouteWidth() {
        return routeWidth;
    }

    /**
     * 设置路线宽度
     */
    public void setRouteWidth(float routeWidth) {
        this.routeWidth = routeWidth;
    }

    /**
     * 设置路线的纹理
     */
    public void setCustomTexture(int id) {
        this.customTextureId = id;
    }

    /**
     * 设置是否添加起终点图标
     */
    public void setAddStartAndEndMarker(boolean isAdd) {
        this.addStartAndEndMarker = isAdd;
    }

    /**
     * 将路线及起终点添加到地图
     */
    public void addToMap() {
        // Runs before the null checks, so the options always reflect the current width and
        // texture, even when nothing ends up drawn.
        initPolylineOptions();

        try {
            if (map == null) {
                return;
            }

            //没有设置路线宽度
            if (routeWidth == 0 || route == null) {
                return;
            }

            // A null step list or point list throws here and is caught below; since the old lines
            // are removed later, they stay on the map in that case.
            List<EPDriveStep> driveStepSteps = route.getSteps();

            // The start point goes first and the end point last, so the line always begins and
            // ends at the marker positions.
            polylineOptions.add(startPoint);

            for (EPDriveStep driveSteps : driveStepSteps) {
                List<DZLatLon> pList = driveSteps.getPolylineList();
                for (DZLatLon p : pList) {
                    polylineOptions.add(new LatLng(p.latitude, p.longitude));
                }
            }

            polylineOptions.add(endPoint);

            // Old markers and lines are removed first so that repeated calls do not stack them.
            for (Polyline polyline : polylines) {
                polyline.remove();
            }
            // addPolyline appends each new line to this list, so clearing it keeps clear() from
            // calling remove on lines that are already gone.
            polylines.clear();
            if (startMarker != null) {
                startMarker.remove();
                startMarker = null;
            }

            if (endMarker != null) {
                endMarker.remove();
                endMarker = null;
            }

            // When this flag is false, the old markers are still removed above and none are added.
            if (addStartAndEndMarker) {
                addMarkers();
            }

            drawPolyline();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initPolylineOptions() {

        polylineOptions = null;

        polylineOptions = new PolylineOptions();
        // A positive resource id takes priority over tracelinetexture.png from assets. The width
        // is read at this moment, so setRouteWidth after addToMap takes effect only on the next
        // call.
        if (customTextureId > 0) {
            polylineOptions.setCustomTexture(
                    BitmapDescriptorFactory.fromResource(customTextureId))
                    .width(getRouteWidth());
        } else {
            polylineOptions.setCustomTexture(
                    BitmapDescriptorFactory.fromAsset("tracelinetexture.png"))
                    .width(getRouteWidth());
        }
    }

    /**
     * 绘制polyline
     */
    private void drawPolyline() {
        addPolyline(polylineOptions);
    }

    /**
     * 获取线路的区域
     */
    @Override
    protected LatLngBounds getLatLngBounds() {
        // Only the endpoints are included, so parts of the route that bend outside their rectangle
        // fall outside these bounds.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(startPoint.latitude, startPoint.longitude));
        builder.include(new LatLng(endPoint.latitude, endPoint.longitude));
        return builder.build();
    }

    @Override
    public void clear() {
        // Failures while removing markers or lines, or while recycling bitmaps, are printed
        // instead of thrown.
        try {
            super.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
