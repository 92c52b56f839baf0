/*
 * Map marker combining a static location point, an optional frame-by-frame animated icon and a
 * text description, all inflated from one layout. showDynaIcons swaps the point for a looping
 * frame animation built from the loaded bitmaps and records this in hasDynaIcons; startBounce
 * reads that flag to keep the animated icon running while the whole marker bounces up and back.
 * hide, stopAnimations and setLocationPointShow reset or toggle what is visible, and the
 * description text size depends on its length.
 */
package com.torretro.brarolin.widget.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.component.amap.DynaIconsBean;
import com.torretro.brarolin.component.amap.frames.DynaIconUtils;

import java.util.ArrayList;

public class MapMarkerView extends LinearLayout {
    private ImageView dynaIconView;

    private ImageView locationPointView;

    private TextView markerDesc;

    private LinearLayout descBackground;

    /**
     * Written by showDynaIcons and hide and read by startBounce; volatile so a write on one thread
     * is seen by reads on another.
     */
    private volatile boolean hasDynaIcons = false;

    private AnimationDrawable dynaDrawable;

    TranslateAnimation bounceAnimation;

    public MapMarkerView(Context context) {
        this(context, null);
    }

    public MapMarkerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Attaching to this view makes the layout's children part of the marker, so the lookups
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.view_mapmarker, this, true);
        this.dynaIconView = (ImageView) findViewById(R.id.iv_dyna_location_icons);
        this.locationPointView = (ImageView) findViewById(R.id.iv_marker_location_point);
        this.markerDesc = (TextView) findViewById(R.id.tv_marker_location_desc);
        this.descBackground = (LinearLayout) findViewById(R.id.iv_marker_location_desc_bg);

    }

    public void hide() {
        clearAnimation();
        hasDynaIcons = false;
        dynaIconView.setVisibility(GONE);
    }

    public void setLocationIcon(int resId) {
        locationPointView.setBackgroundResource(resId);
    }

    public TextView getMarkerDescView() {
        return markerDesc;
    }

    public void setLocationDesc(String desc) {
        // Descriptions longer than eight characters get 12sp and others 13sp, so "ABCDEFGHI" (9)
        // gets 12sp and "ABCDEFGH" (8) keeps 13sp. A null desc throws here.
        if (desc.length() > 8) {
            markerDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F);
        } else {
            markerDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F);
        }
        markerDesc.setText(desc);
    }

    public void startBounce(Animation.AnimationListener listener) {
        // With an animated icon active, the static point is hidden and a stopped frame animation
        // is restarted before the bounce.
        if (hasDynaIcons) {
            if (locationPointView.getVisibility() == VISIBLE) {
                locationPointView.setVisibility(GONE);
            }
            if (dynaDrawable != null && !dynaDrawable.isRunning()) {
                dynaDrawable.start();
            }
        }
        clearAnimation();
        // Moves the marker 30 pixels up over 500 ms, then the single reversed repeat brings it
        // back, about 1000 ms in all; the optional listener receives start, repeat and end.
        bounceAnimation = new TranslateAnimation(0, 0, 0, -30);
        bounceAnimation.setDuration(500);
        bounceAnimation.setRepeatCount(1);
        bounceAnimation.setRepeatMode(Animation.REVERSE);
        if (listener != null) {
            bounceAnimation.setAnimationListener(listener);
        }
        setAnimation(bounceAnimation);
        bounceAnimation.startNow();


    }

    public void showDynaIcons(final DynaIconsBean iconsBean) {
        ArrayList<Bitmap> bitmaps = DynaIconUtils.loadFrameBitmaps(iconsBean);
        // A null frame list falls back to the static point and clears the flag; the previous
        // dynaDrawable is left as it is.
        if (bitmaps == null) {
            locationPointView.setVisibility(VISIBLE);
            dynaIconView.setVisibility(GONE);
            hasDynaIcons = false;
        } else {
            hasDynaIcons = true;
            // A running bounce is cleared and cancelled so it does not move the marker while the
            // icon is switched.
            clearAnimation();
            if (bounceAnimation != null) {
                bounceAnimation.cancel();
                bounceAnimation = null;
            }
            dynaIconView.setVisibility(VISIBLE);
            locationPointView.setVisibility(GONE);
            dynaDrawable = new AnimationDrawable();
            // Every frame shows for the same time, the bean's time cast to int; for example 4
            // bitmaps at 100 give a 400 ms cycle, which repeats because one-shot is off.
            int duration = (int) iconsBean.getTime();
            for (Bitmap frame : bitmaps) {
                dynaDrawable.addFrame(new BitmapDrawable(getResources(), frame), duration);
            }
            dynaDrawable.setOneShot(false);
            dynaIconView.setImageDrawable(dynaDrawable);
            dynaDrawable.start();
        }
    }

    public void stopAnimations() {
        if (dynaDrawable != null && dynaDrawable.isRunning()) {
            dynaDrawable.stop();
        }
        if (bounceAnimation != null) {
            bounceAnimation.cancel();
            bounceAnimation = null;
        }
        clearAnimation();
    }

    public void setLocationPointShow(boolean isShow) {
        // The points and the description background are shown inversely, so showing the points
        // hides the background and hiding them shows it. The animated icon view is made visible
        // here even when no frames have been set.
        if (isShow) {
            locationPointView.setVisibility(VISIBLE);
            dynaIconView.setVisibility(VISIBLE);
            descBackground.setVisibility(View.GONE);
        } else {
            locationPointView.setVisibility(GONE);
            dynaIconView.setVisibility(GONE);
            descBackground.setVisibility(View.VISIBLE);
        }
    }
}
