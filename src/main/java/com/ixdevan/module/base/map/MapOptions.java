/*
 * Holds map display settings (gesture switches, zoom level defaulting to 16, style name and asset
 * paths, icon resource ids) together with runtime state about map moves made by gesture. The
 * constructor is private, so instances come only from MapOptionsBuilder.build(), which copies the
 * builder's fields into this object's public fields. Icon ids can still be changed afterwards
 * through the setters. The gesture flag and its timestamp are updated while the map is in use.
 */
package com.ixdevan.module.base.map;

/**
 * 地图配置
 */
public class MapOptions {
    /**是否开启地图手势（点击、拖动、缩放）*/
    public boolean gestureEnabled = true;
    /**地图等级*/
    public int zoomLevel = 16;
    /**移动地图*/
    public boolean scrollEnabled = true;
    /**缩放地图*/
    public boolean zoomGesturesEnabled = true;
    /**旋转地图*/
    public boolean rotateEnabled = true;
    /**地图倾斜*/
    public boolean tiltEnabled = true;
    public boolean locationButtonEnabled = true;
    public boolean compassEnabled = true;
    public boolean autoMoveCamera = true;

    /**地图样式*/
    public String styleName;
    public int locationIcon;
    public int compassIcon;
    public int pointerIcon;

    /**
     * Millisecond time of the last gesture move, or -1 when no move is recorded.
     */
    private long lastMoveTime = -1;

    /**
     * Field initializers, including the empty style paths declared further down, run before this
     * body. The builder's values, by default map_style/style.data and map_style/style_extra.data,
     * therefore replace them.
     */
    private MapOptions (MapOptionsBuilder builder) {
        gestureEnabled = builder.gestureEnabled;
        zoomLevel = builder.zoomLevel;
        scrollEnabled = builder.scrollEnabled;
        zoomGesturesEnabled = builder.zoomGesturesEnabled;
        rotateEnabled = builder.rotateEnabled;
        tiltEnabled = builder.tiltEnabled;
        locationButtonEnabled = builder.locationButtonEnabled;
        compassEnabled = builder.compassEnabled;
        styleName = builder.styleName;
        locationIcon = builder.locationIcon;
        compassIcon = builder.compassIcon;
        pointerIcon = builder.pointerIcon;
        stylePath = builder.stylePath;
        styleExtraPath = builder.styleExtraPath;
    }

    public void setPointerIcon(int pointerIcon) {
        this.pointerIcon = pointerIcon;
    }

    public int getPointerIcon() {
        return pointerIcon;
    }

    public void setCompassIcon(int compassIcon) {
        this.compassIcon = compassIcon;
    }

    public int getCompassIcon() {
        return compassIcon;
    }

    public void setLocationIcon(int locationIcon) {
        this.locationIcon = locationIcon;
    }

    public int getLocationIcon() {
        return locationIcon;
    }
    private String stylePath = "";
    private String styleExtraPath = "";

    public String getMapStylePath() {
        return stylePath;
    }

    public String getMapExtraPath() {
        return styleExtraPath;
    }

    /**
     * @return second 距离上次手动移动地图过去了多少s
     */
    public long getLastMoveMapByGestureTime() {
        // With no recorded move the elapsed time reads as 0 rather than a huge value computed from
        // -1.
        if (lastMoveTime == -1) {
            return 0;
        }
        long diff = System.currentTimeMillis() - lastMoveTime;
        // Integer division truncates, so a move recorded 2500 ms ago reports 2 seconds.
        return diff / 1000;
    }

    private boolean moveMapByGesture = false;

    public boolean isMoveMapByGesture() {
        return moveMapByGesture;
    }

    /**
     * Turning the flag on stamps the current time. Turning it off resets the timestamp to -1, so
     * getLastMoveMapByGestureTime reads 0 until the next gesture move.
     */
    public void setMoveMapByGesture(boolean moveMapByGesture) {
        this.moveMapByGesture = moveMapByGesture;
        if (moveMapByGesture) {
            setLastMoveMapByGesture(System.currentTimeMillis());
        } else {
            setLastMoveMapByGesture(-1);
        }
    }

    /**
     * Writes the raw timestamp directly, so callers may pass -1 to clear it without changing the
     * moveMapByGesture flag.
     */
    public void setLastMoveMapByGesture(long lastMoveMapByGesture) {
        this.lastMoveTime = lastMoveMapByGesture;
    }

    /**
     * Collects settings with the same defaults as MapOptions plus the two style asset paths. Each
     * setter returns the builder so calls can be chained before build().
     */
    public static class MapOptionsBuilder {
        boolean gestureEnabled = true;
        int zoomLevel = 16;
        boolean scrollEnabled = true;
        boolean zoomGesturesEnabled = true;
        boolean rotateEnabled = true;
        boolean tiltEnabled = true;
        boolean locationButtonEnabled = true;
        boolean compassEnabled = true;
        String styleName;
        int locationIcon;
        int compassIcon;
        int pointerIcon;
        /**
         * These asset paths become the values MapOptions returns from getMapStylePath and
         * getMapExtraPath.
         */
        String stylePath = "map_style/style.data";
        String styleExtraPath = "map_style/style_extra.data";

        public MapOptionsBuilder setLocationIcon(int mLocationIcon) {
            locationIcon = mLocationIcon;
            return this;
        }

        public MapOptionsBuilder setCompassIcon(int mCompassIcon) {
            compassIcon = mCompassIcon;
            return this;
        }

        public MapOptionsBuilder setPointerIcon(int mPointerIcon) {
            pointerIcon = mPointerIcon;
            return this;
        }

        public MapOptionsBuilder setStyleName(String mStyleName) {
            styleName = mStyleName;
            return this;
        }

        public MapOptionsBuilder setZoomLevel(int level) {
            zoomLevel = level;
            return this;
        }

        public MapOptionsBuilder setZoomGesturesEnabled(boolean zoomable) {
            zoomGesturesEnabled = zoomable;
            return this;
        }

        public MapOptionsBuilder setRotateEnabled(boolean canRotate) {
            rotateEnabled = canRotate;
            return this;
        }

        public MapOptionsBuilder setTiltEnabled(boolean canTilt) {
            tiltEnabled = canTilt;
            return this;
        }

        public MapOptionsBuilder setLocationButtonEnabled(boolean enabled) {
            locationButtonEnabled = enabled;
            return this;
        }

        public MapOptionsBuilder setCompassEnabled(boolean enabled) {
            compassEnabled = enabled;
            return this;
        }

        public MapOptions build() {
            return new MapOptions(this);
        }

    }
}
