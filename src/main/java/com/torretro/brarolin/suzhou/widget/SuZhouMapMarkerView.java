/*
 * Map marker view made of a location icon over a description text, inflated from its layout in the
 * constructor chain. Callers set the icon by drawable resource, set the text, or take the TextView
 * itself to style it further.
 */
package com.torretro.brarolin.suzhou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.suzhou.R;

public class SuZhouMapMarkerView extends LinearLayout {

    private ImageView locationPointIcon;
    private TextView markerDescView;
    public SuZhouMapMarkerView(Context context) {
        this(context, null);
    }

    public SuZhouMapMarkerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuZhouMapMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.suzhou_view_mapmarker, this, true);
        locationPointIcon = (ImageView) findViewById(R.id.iv_marker_location_point);
        markerDescView = (TextView) findViewById(R.id.iv_marker_location_desc);
    }

    public void setLocationIcon(int iconRes) {
        // The resource goes in as the icon's background, not its image source.
        locationPointIcon.setBackgroundResource(iconRes);
    }

    public TextView getMarkerDescView() {
        // Returned directly so callers can change more than the text, which is all setLocationDesc
        // covers.
        return markerDescView;
    }

    public void setLocationDesc(String desc) {
        markerDescView.setText(desc);
    }
}
