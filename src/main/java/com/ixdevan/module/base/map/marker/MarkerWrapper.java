/*
 * Fronts an AMap Marker, converting Bitmap and DZLatLon arguments into AMap types. The marker may
 * be absent, either from the no-argument constructor or from setMarker(null). In that case every
 * method that touches it does nothing, except getPosition, which returns null, and getTitle, which
 * returns an empty string. setMarker can attach or swap the marker later. markerId is a local tag,
 * -1 until set, and is never passed to the marker.
 */
package com.ixdevan.module.base.map.marker;

import android.graphics.Bitmap;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.Animation;
import com.ixdevan.module.base.bean.DZLatLon;

import java.util.ArrayList;

public class MarkerWrapper {
    /**
     * Null until supplied; each marker call below checks it first.
     */
    private Marker marker;

    private int markerId = -1;

    public MarkerWrapper(){

    }

    public MarkerWrapper(Marker marker) {
        this.marker = marker;
    }

    public Marker getMarker() {
        return marker;
    }

    /**
     * 设置此 marker 的动画时长, 时间为毫秒
     * @param time 毫秒
     */
    public void setPeriod(int time) {
        // Returning quietly lets callers configure a wrapper before a marker exists without checks
        // of their own, but the call is simply lost and not replayed once a marker is attached.
        if (marker == null) {
            return;
        }
        marker.setPeriod(time);
    }

    /**
     * 设置此 marker 的透明度
     * @param alpha 透明度，范围为：0~1
     */
    public void setAlpha(float alpha) {
        if (marker == null) {
            return;
        }
        marker.setAlpha(alpha);
    }

    /**
     * 设置此 marker 的动画
     * @param animation ,动画
     */
    public void setAnimation(Animation animation) {
        if (marker == null) {
            return;
        }
        marker.setAnimation(animation);
    }
    /**
     * 设置动画监听器
     * @param aListener
     */
    public void setAnimationListener( Animation.AnimationListener aListener) {
        if (marker == null) {
            return;
        }
        marker.setAnimationListener(aListener);
    }
    /**
     * 设置此 marker 是否可点击
     * @param clickable true:此 marker 可点击，false:不可点击
     */
    public void setClickable(boolean clickable) {
        if (marker == null) {
            return;
        }
        marker.setClickable(clickable);
    }
    /**
     * 设置此 marker 在地图中的显示层级
     * @param level
     */
    public void setDisplayLevel(int level) {
        if (marker == null) {
            return;
        }
        marker.setDisplayLevel(level);
    }
    /**
     * 设置此 marker 是否可拖拽
     * @param aDraggable,true:此 marker可拖拽，false:不可拖拽
     */
    public void setDraggable( boolean aDraggable) {
        if (marker == null) {
            return;
        }
        marker.setDraggable(aDraggable);
    }
    /**
     * 设置 marker 的平贴地图效果, true:可平贴地图，false:不可平贴地图
     * @param flat
     */
    public void setFlat(boolean flat) {
        if (marker == null) {
            return;
        }
        marker.setFlat(flat);
    }
    /**
     * 设置此 marker 的图标
     * @param bmp
     */
    public void setIcon( Bitmap bmp) {
        if (marker == null) {
            return;
        }
        // The recycled check runs before BitmapDescriptorFactory reads the bitmap, and a skipped
        // call keeps the marker's current icon.
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bmp));
    }
    /**
     * 设置此 marker 的图标
     * @param bmps
     */
    public void setIcons( ArrayList<Bitmap> bmps) {
        if (marker == null) {
            return;
        }

        // Null or empty lists leave the current frames in place. Elements inside a non-empty list
        // are passed on unchecked.
        if (bmps == null || bmps.size() <= 0) {
            return;
        }

        ArrayList<BitmapDescriptor> bds = new ArrayList<>();

        for (Bitmap bmp : bmps) {
            bds.add(BitmapDescriptorFactory.fromBitmap(bmp));
        }
        marker.setIcons(bds);
    }
    /**
     * 设置此 marker 的 MarkerOption 对象
     * @param options
     */
    public void setMarkerOptions(MarkerOptionsWrapper options) {
        if (marker == null) {
            return;
        }
        // options must not be null once a marker is attached; its wrapped MarkerOptions is applied
        // to the live marker.
        marker.setMarkerOptions(options.getMarkerOptions());
    }
    /**
     * 设置此 marker 的位置
     * @param position
     */
    public void setPosition( DZLatLon position) {
        if (marker == null) {
            return;
        }
        // position must not be null once a marker is attached, since its fields are read directly.
        marker.setPosition(new LatLng(position.latitude, position.longitude));
    }
    /**
     * 设置marker 旋转角度(基于自身中心点旋转)
     * @param rotate 旋转角度
     */
    public void setRotation( float rotate) {
        if (marker == null) {
            return;
        }
        marker.setRotateAngle(rotate);
    }

    /**
     * Returns AMap's LatLng rather than DZLatLon, unlike MarkerOptionsWrapper.getPosition.
     */
    public LatLng getPosition() {
        if (marker == null) {
            return null;
        }
        return marker.getPosition();
    }
    /**
     * 设置此 marker 的可见性
     * @param visible
     */
    public void setVisible(boolean visible) {
        if (marker == null) {
            return;
        }
        marker.setVisible(visible);
    }
    /**
     * 设置此 marker 的层级，值越大，显示越靠上;

     * @param zIndex，marker 层级值
     */
    public void setZIndex( float zIndex) {
        if (marker == null) {
            return;
        }
        marker.setZIndex(zIndex);
    }
    /**
     * 设置此 marker 是否平贴在自身图层下方
     * @param enable true:marker平贴在自身图层下方，false:marker平贴在自身图层上方
     */
    public void setBelowMaskLayer(boolean enable) {
        if (marker == null) {
            return;
        }
        marker.setBelowMaskLayer(enable);
    }

    /**
     * 设置气泡的标题
     * @param title ，要显示的气泡标题
     */
    public void setTitle(String title) {
        if (marker == null) {
            return;
        }
        marker.setTitle(title);
    }

    public String getTitle() {
        if (marker == null) {
            return "";
        }
        return marker.getTitle();
    }

    /**
     * Replaces the wrapped marker without touching the old one, and markerId is kept.
     */
    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public int getMarkerId() {
        return markerId;
    }

    public void setMarkerId(int markerId) {
        this.markerId = markerId;
    }
}
