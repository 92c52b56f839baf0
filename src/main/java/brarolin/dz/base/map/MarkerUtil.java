/*
 * Renders the marker pop-up layout into a bitmap, and picks a camera move for a list of points.
 * createMarkerBitmap inflates a layout and fills in its text and image. It then measures and lays
 * the view out off-screen and draws it onto a new ARGB bitmap. moveCameraToLocations either zooms
 * to a single point or fits the map around several.
 */
package brarolin.dz.base.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import brarolin.dz.base.R;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.ui.view.StrokeTextView;

import java.util.List;

public class MarkerUtil {

    public static Bitmap createMarkerBitmap(Context context, String text, int resId) {
        View view = View.inflate(context, R.layout.marker_pop, null);
        StrokeTextView textView = view.findViewById(R.id.car_info);
        // Text of 15 or more characters is cut to its first 14 plus "...", so a 20-character label
        // shows as 17 characters.
        if (!TextUtils.isEmpty(text) && text.length() >= 15) {
            textView.setText(text.substring(0, 14) + "...");
        } else {
            textView.setText(text);
        }
        ImageView imageView = view.findViewById(R.id.iv_pop);
        imageView.setImageResource(resId);
        // Measure and layout must run before draw; the bitmap takes its size from the measured
        // width and height.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }


    /**
     * 移动地图到合适位置
     */
    public static void moveCameraToLocations(DZMap dzMap, List<DZLatLon> latLngList, int padding, int zoomLevel) {
        if(latLngList != null && latLngList.size() > 0) {
            // A one-point list jumps there at zoomLevel and ignores padding. Two or more points
            // use padding and ignore zoomLevel.
            if(latLngList.size() <= 1) {
                dzMap.zoomToLocation(latLngList.get(0), zoomLevel, 0);
            } else {
                dzMap.zoomToBounds(latLngList,padding);
            }
        }
    }
}
