/*
 * Grows a single textured polyline on an AMap as batches of points arrive. Points pile up in one
 * list. The first non-empty batch creates the polyline from options built once, and each later
 * batch replaces its points with the full list. reset empties the list and drops the line, so the
 * next batch starts a new one.
 */
package brarolin.dz.ep.map.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.ixdevan.module.base.bean.DZLatLon;

import java.util.ArrayList;
import java.util.List;

public class PolylineDrawer {
    /**
     * Points kept in arrival order; addPoints locks on this list while it changes it.
     */
    private List<LatLng> points = new ArrayList<LatLng>();
    private PolylineOptions polylineOptions;
    private Polyline polyline;
    /**
     * Texture and width are read only when the options are first built, so they must be set before
     * the first non-empty addPoints.
     */
    private int customTextureId;
    private AMap map;
    private int width = 80;

    public PolylineDrawer(AMap map) {
        this.map = map;
    }

    /**
     * 设置宽度
     */
    public void setWidth(int width){
        this.width = width;
    }

    /**
     * 设置线路的纹理
     */
    public void setCustomTexture(int id) {
        this.customTextureId = id;
    }

    /**
     * 添加位置
     */
    public void addPoints(List<DZLatLon> latLons) {
        // A null or empty batch is ignored and leaves the line unchanged.
        if (latLons != null && latLons.size() > 0) {
            synchronized (points) {
                List<LatLng> lst = new ArrayList<LatLng>();
                for (DZLatLon latLon : latLons) {
                    lst.add(new LatLng(latLon.latitude, latLon.longitude));
                }

                points.addAll(lst);

                getPolylineOptions();

                if (polyline == null) {
                    polyline = map.addPolyline(polylineOptions);
                }

                // The whole list is passed each time; for example, batches of 3 and then 2 points
                // give a line of 5.
                polyline.setPoints(points);
            }
        }
    }

    /**
     * The drawn line stays as it is until the next batch, which then holds only the points added
     * after this call.
     */
    public void clearPoints(){
        points.clear();
    }

    public void reset(){
        points.clear();

        if (polyline != null) {
            polyline.setPoints(points);
        }

        removePolyline();

        // A null polyline makes the next addPoints create a new line; the cached options are kept.
        polyline = null;
    }

    /**
     * Takes the line off the map but keeps the points and the field; reset also clears both.
     */
    public void removePolyline(){
        if (polyline != null) {
            polyline.remove();
        }
    }

    /**
     * 获取线路图层
     */
    private PolylineOptions getPolylineOptions(){
        if (polylineOptions == null) {
            polylineOptions = new PolylineOptions();

            if (customTextureId > 0)
                polylineOptions.setCustomTexture(BitmapDescriptorFactory.fromResource(customTextureId));
            else
                polylineOptions.setCustomTexture(BitmapDescriptorFactory.fromAsset("tracelinetexture.png"));

            polylineOptions.width(width);
        }

        return polylineOptions;
    }

}
