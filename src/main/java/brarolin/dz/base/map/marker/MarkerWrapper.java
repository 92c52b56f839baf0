/*
 * Wraps a Marker that is already on the map, forwarding setters to it and converting DZLatLon and
 * bitmaps into the map's types. Until setMarker supplies a marker, every forwarding method does
 * nothing, getPosition returns null and getTitle returns an empty string. The marker id and car
 * number live on the wrapper itself, so they survive replacing the marker.
 */
package brarolin.dz.base.map.marker;

import android.graphics.Bitmap;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.Animation;

import brarolin.dz.base.model.DZLatLon;

import java.util.ArrayList;

public class MarkerWrapper {

    private Marker mMarker;

    /**
     * Stays -1 until setMarkerId is called, independent of the wrapped marker.
     */
    private int markerId = -1;
    private String carNum;

    public Marker getMarker() {
        return mMarker;
    }

    public void hideInfo() {
        if (mMarker == null) {
            return;
        }
        if(mMarker.isInfoWindowShown()) {
            mMarker.hideInfoWindow();
        }
    }

    public void setPeriod(int i) {
        if (mMarker == null) {
            return;
        }
        mMarker.setPeriod(i);
    }

    /**
     * MarkerConfig creates options with alpha 0, so this is where a marker built from them can be
     * made visible.
     */
    public void setAlpha(float alpha) {
        if (mMarker == null) {
            return;
        }
        mMarker.setAlpha(alpha);
    }

    public void setAnimation(Animation animation) {

        if (mMarker == null) {
            return;
        }
        mMarker.setAnimation(animation);

    }

    public void setAnimationListener(Animation.AnimationListener animationListener) {

        if (mMarker == null) {
            return;
        }
        mMarker.setAnimationListener(animationListener);

    }

    public void setClickable(boolean b) {
        if (mMarker == null) {
            return;
        }
        mMarker.setClickable(b);
    }

    public void setDisplayLevel(int i) {
        if (mMarker == null) {
            return;
        }
        mMarker.setDisplayLevel(i);
    }

    public void setDraggable(boolean draggable) {
        if (mMarker == null) {
            return;
        }
        mMarker.setDraggable(draggable);
    }

    public void setFlat(boolean b) {
        if (mMarker == null) {
            return;
        }
        mMarker.setFlat(b);
    }

    public void setIcon(Bitmap icon) {
        if (mMarker == null) {
            return;
        }
        // A null or recycled bitmap is ignored and the marker keeps its current icon.
        if (icon != null && !icon.isRecycled()) {
            mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
        }
    }

    public void setIcons(ArrayList<Bitmap> icons) {
        if (mMarker == null) {
            return;
        }
        // A null or empty list leaves the current icons untouched. Otherwise each bitmap gets its
        // own descriptor.
        if (icons != null && icons.size() > 0) {
            ArrayList<BitmapDescriptor> bitmapDescriptorArrayList = new ArrayList<>();
            for (Bitmap icon : icons) {
                bitmapDescriptorArrayList.add(BitmapDescriptorFactory.fromBitmap(icon));
            }
            mMarker.setIcons(bitmapDescriptorArrayList);
        }
    }

    public void setMarkerOptions(MarkerConfig options) {
        if (mMarker == null) {
            return;
        }
        // With a marker attached, options must not be null. Only its MarkerOptions are applied;
        // its marker id and car number are not copied onto this wrapper.
        mMarker.setMarkerOptions(options.getMarkerOptions());
    }

    public void setPosition(DZLatLon latLng) {
        if (mMarker == null) {
            return;
        }
        // latLng must not be null when a marker is attached.
        mMarker.setPosition(new LatLng(latLng.latitude, latLng.longitude));
    }

    public void setRotation(float rotation) {
        if (mMarker == null) {
            return;
        }
        // The value is applied as the marker's rotate angle.
        mMarker.setRotateAngle(rotation);
    }

    public LatLng getPosition() {
        if (mMarker == null) {
            return null;
        }
        return mMarker.getPosition();
    }

    public void setVisible(boolean visible) {
        if (mMarker == null) {
            return;
        }
        mMarker.setVisible(visible);
    }

    public void setZIndex(float mZIndex) {
        if (mMarker == null) {
            return;
        }
        mMarker.setZIndex(mZIndex);
    }

    public void setBelowMaskLayer(boolean belowMaskLayer) {
        if (mMarker == null) {
            return;
        }
        mMarker.setBelowMaskLayer(belowMaskLayer);
    }

    public void setTitle(String title) {
        if (mMarker == null) {
            return;
        }
        mMarker.setTitle(title);
    }

    public String getTitle() {
        if (mMarker == null) {
            // Returns an empty string rather than null when no marker is attached.
            return "";
        }
        return mMarker.getTitle();
    }

    /**
     * Passing null detaches the marker, which turns the forwarding methods back into no-ops.
     */
    public void setMarker(Marker marker) {
        mMarker = marker;
    }

    public int getMarkerId() {
        return markerId;
    }

    public void setMarkerId(int markerId) {
        this.markerId = markerId;
    }

    public String getMakerCarNum() {
        return carNum;
    }

    public void setMakerCarNum(String carNum) {
        this.carNum = carNum;
    }
}
