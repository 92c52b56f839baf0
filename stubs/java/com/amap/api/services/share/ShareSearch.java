// Stand-in for AMap's ShareSearch: a location share link made from the point itself, without network.
package com.amap.api.services.share;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonSharePoint;

public class ShareSearch {
    private OnShareSearchListener listener;

    public ShareSearch(Context context) {
    }

    public void setOnShareSearchListener(OnShareSearchListener listener) {
        this.listener = listener;
    }

    public void searchLocationShareUrlAsyn(LatLonSharePoint point) {
        String url = "geo:" + point.getLatitude() + "," + point.getLongitude() + "?q=" + Uri.encode(point.getSharePointName() == null ? "" : point.getSharePointName());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onLocationShareUrlSearched(url, AMapException.CODE_AMAP_SUCCESS);
        });
    }

    public interface OnShareSearchListener {
        void onPoiShareUrlSearched(String url, int errorCode);

        void onLocationShareUrlSearched(String url, int errorCode);

        void onNaviShareUrlSearched(String url, int errorCode);

        void onBusRouteShareUrlSearched(String url, int errorCode);

        void onWalkRouteShareUrlSearched(String url, int errorCode);

        void onDrivingRouteShareUrlSearched(String url, int errorCode);
    }
}
