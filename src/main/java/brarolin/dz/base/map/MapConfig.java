/*
 * Holds map display and gesture settings built through a Builder, plus mutable state that tracks
 * whether the user is moving the map by gesture. Builder fields start at defaults such as zoom 16
 * and two style asset paths, and build copies them into a new MapConfig. setMoveMapByGesture keeps
 * the flag and the start time in step. Passing true stamps the current time, and false resets it
 * to -1, which getLastMoveMapByGestureTime reports as 0.
 */
package brarolin.dz.base.map;

public class MapConfig {
    public boolean compassEnabled = true;
    public int zoomLevel = 16;
    public boolean scrollEnabled = true;
    public boolean zoomGesturesEnabled = true;
    public boolean rotateEnabled = true;
    public boolean tiltEnabled = true;
    /**
     * -1 means no gesture move is in progress.
     */
    private long lastGestureTimeMillis = -1;
    private boolean moveMapByGesture = false;

    /**
     * The Builder's paths always replace these empty defaults, since the constructor is private
     * and only build calls it.
     */
    private String mapStylePath = "";
    private String mapExtraPath = "";

    private MapConfig(Builder builder) {
        compassEnabled = builder.compassEnabled;
        zoomLevel = builder.zoomLevel;
        scrollEnabled = builder.scrollEnabled;
        zoomGesturesEnabled = builder.zoomGesturesEnabled;
        rotateEnabled = builder.rotateEnabled;
        tiltEnabled = builder.tiltEnabled;
        mapStylePath = builder.mapStylePath;
        mapExtraPath = builder.mapExtraPath;
    }

    /**
     * 从开始手势移动地图到现在过了多少秒(单位秒)，未手势移动时返回0
     */
    public long getLastMoveMapByGestureTime() {
        if (lastGestureTimeMillis == -1) {
            return 0;
        }
        // Elapsed time is in whole seconds, rounded down; a start 2500 ms ago returns 2.
        return (System.currentTimeMillis() - lastGestureTimeMillis) / 1000;
    }


    /**
     * 是否正在通过手势移动地图
     */
    public boolean isMoveMapByGesture() {
        return moveMapByGesture;
    }

    public void setMoveMapByGesture(boolean moveMapByGesture) {
        this.moveMapByGesture = moveMapByGesture;
        if (moveMapByGesture) {
            setLastMoveMapByGesture(System.currentTimeMillis());
        } else {
            //取消手势滑动
            setLastMoveMapByGesture(-1);
        }
    }

    /**
     * Changes only the timestamp and leaves moveMapByGesture untouched; -1 makes the elapsed time
     * read 0.
     */
    public void setLastMoveMapByGesture(long lastMoveMapByGesture) {
        this.lastGestureTimeMillis = lastMoveMapByGesture;
    }

    public String getMapStylePath() {
        return mapStylePath;
    }

    public String getMapExtraPath() {
        return mapExtraPath;
    }

    /**
     * Only the zoom level and the zoom, rotate and tilt gestures have setters. The compass, scroll
     * and style path fields keep their defaults unless code in this package sets them.
     */
    public static class Builder {
        boolean compassEnabled = true;
        int zoomLevel = 16;
        boolean scrollEnabled = true;
        boolean zoomGesturesEnabled = true;
        boolean rotateEnabled = true;
        boolean tiltEnabled = true;
        String mapStylePath = "map_style/style.data";
        String mapExtraPath = "map_style/style_extra.data";

        public Builder() {
        }

        public Builder setZoomLevel(int requestFixedMapZoomLevel) {
            this.zoomLevel = requestFixedMapZoomLevel;
            return this;
        }

        public Builder setZoomGesturesEnabled(boolean gestureZoomEnable) {
            this.zoomGesturesEnabled = gestureZoomEnable;
            return this;
        }

        public Builder setRotateEnabled(boolean gestureRotationEnable) {
            this.rotateEnabled = gestureRotationEnable;
            return this;
        }

        public Builder setTiltEnabled(boolean gestureSkewEnable) {
            this.tiltEnabled = gestureSkewEnable;
            return this;
        }

        public MapConfig build() {
            return new MapConfig(this);
        }
    }
}
