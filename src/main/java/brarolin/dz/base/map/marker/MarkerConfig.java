/*
 * Builds up the MarkerOptions for one map marker before it is added. It converts DZLatLon to the
 * map's LatLng and raw bitmaps to BitmapDescriptors. The constructor applies defaults, and a
 * marker id, car number and rotate flag are carried alongside the options.
 */
package brarolin.dz.base.map.marker;

import android.graphics.Bitmap;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import brarolin.dz.base.model.DZLatLon;

import java.util.ArrayList;

public class MarkerConfig {

    private MarkerOptions options;
    private int markerId = -1;
    private String carNum;

    /**
     * Replaces the options wholesale, so the defaults set by init are lost unless the new options
     * carry them.
     */
    public void setMarkerOptions(MarkerOptions options) {
        this.options = options;
    }

    public MarkerConfig() {
        init();
    }

    /**
     * New markers start fully transparent (alpha 0), flat on the map, anchored at their centre and
     * at z index 0.
     */
    private void init() {
        options = new MarkerOptions();
        options.alpha(0);
        setFlat(true);
        setAnchor(0.5f, 0.5f);
        setZIndex(0);
    }

    public void setZIndex(float zindex) {
        options.zIndex(zindex);
    }

    public MarkerOptions getMarkerOptions() {
        return options;
    }

    public int getMarkerId() {
        return markerId;
    }

    public float getRotateAngle() {
        return options.getRotateAngle();
    }

    public void setRotateAngle(float angle) {
        options.rotateAngle(angle);
    }

    public String getTitle() {
        return options.getTitle();
    }

    public void setTitle(String key) {
        options.title(key);
    }

    public void setFlat(boolean show) {
        options.setFlat(show);
    }

    public void setAnchor(float x, float y) {
        options.anchor(x, y);
    }

    /**
     * Returns a new DZLatLon on each call, or null while no position has been set.
     */
    public DZLatLon getPosition() {
        if (options.getPosition() != null) {
            return new DZLatLon(options.getPosition().latitude, options.getPosition().longitude);
        }
        return null;
    }

    /**
     * latLng must not be null, because its fields are read directly.
     */
    public void setPosition(DZLatLon latLng) {
        LatLng gLatLng = new LatLng(latLng.latitude, latLng.longitude);

        options.position(gLatLng);
    }

    public void setMarkerId(int markerId) {
        this.markerId = markerId;
    }

    private boolean rotate = true;

    /**
     * Never returns null: with no icon list set, the result is empty.
     */
    public ArrayList<Bitmap> getIcons() {
        ArrayList<Bitmap> icons = new ArrayList<>();
        if (options.getIcons() != null) {
            for (BitmapDescriptor descriptor : options.getIcons()) {
                icons.add(descriptor.getBitmap());
            }
        }
        return icons;
    }

    /**
     * A null or empty list is ignored and the previous icons stay.
     */
    public void setIcons(ArrayList<Bitmap> icons) {
        if (icons != null && icons.size() > 0) {
            ArrayList<BitmapDescriptor> descriptorArrayList = new ArrayList<>();
            for (Bitmap icon : icons) {
                descriptorArrayList.add(BitmapDescriptorFactory.fromBitmap(icon));
            }
            options.icons(descriptorArrayList);
        }
    }

    public Bitmap getIcon() {
        if (options.getIcon() != null) {
            return options.getIcon().getBitmap();
        }
        return null;
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    public boolean isRotate() {
        return rotate;
    }


    /**
     * A null or recycled bitmap is ignored and any earlier icon stays, so a null from
     * BitmapCache.getCarIcon leaves the config without an icon.
     */
    public void setIcon(Bitmap icon) {
        if (icon != null && !icon.isRecycled()) {
            options.icon(BitmapDescriptorFactory.fromBitmap(icon));
        }
    }

    public String getMakerCarNum() {
        return carNum;
    }

    public void setMakerCarNum(String carNum) {
        this.carNum = carNum;
    }
}
