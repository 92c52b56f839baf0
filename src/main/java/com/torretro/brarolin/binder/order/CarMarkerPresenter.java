/*
 * Manages markers on the map for a presenter callback. It adds marker sets with a fade-in, fades
 * out and removes a whole marker type, and swaps car icons once their images load. It also runs
 * frame-by-frame dynamic icons through one MarkerAnimator. loadDynaIcons fetches icon sets from
 * SysConfigApi and records whether pick-up (type 1) or drop-off (type 2) dynamic icons exist. It
 * then caches their images and reports an index to the callback. markerMap, map, view, activity
 * and loadingHelper are inherited from MapPresenter. Methods that touch markerMap lock this
 * presenter; the two flags are volatile, and refreshCarIcon reads hasDropDynaIcon before taking
 * the lock.
 */
package com.torretro.brarolin.binder.order;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.amap.api.maps.model.Marker;
import com.torretro.brarolin.api.SysConfigApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.presenter.order.contract.MapMarkerContract;
import com.torretro.brarolin.component.amap.DynaIconsBean;
import com.torretro.brarolin.component.amap.MapCarInfo;
import com.torretro.brarolin.component.amap.frames.DynaIconUtils;
import com.torretro.brarolin.component.amap.frames.DynaMarkerOptions;
import com.torretro.brarolin.component.amap.frames.MarkerAnimator;
import com.torretro.brarolin.component.amap.frames.MarkerIconLoader;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;

import brarolin.dz.base.map.marker.BitmapCache;
import brarolin.dz.base.map.marker.MarkerConfig;
import brarolin.dz.base.map.marker.MarkerHelper;
import brarolin.dz.base.map.marker.MarkerSet;
import brarolin.dz.base.map.marker.MarkerWrapper;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.base.util.image.ImageLoadCallback;
import brarolin.dz.base.util.image.cache.ImagePaths;
import brarolin.dz.base.util.image.cache.ImageValidator;
import brarolin.dz.business.common.js.MapPresenter;
import brarolin.dz.business.core.http.loading.LoadingManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CarMarkerPresenter extends MapPresenter<MapMarkerContract.MapMarkerPresenter>
        implements MapMarkerContract.MapMarkerView2 {

    /**
     * Written only by loadDynaIcons and its success callback. While hasDropDynaIcon is true,
     * refreshCarIcon skips static car icon updates.
     */
    private volatile boolean hasPickDynaIcon = false;
    private volatile boolean hasDropDynaIcon = false;
    /**
     * One animator shared by every dynamic marker; stopAll halts them all at once.
     */
    private MarkerAnimator dynaIconManager;

    public CarMarkerPresenter(Activity activity, MapMarkerContract.MapMarkerPresenter view) {
        super(activity, view);
        dynaIconManager = new MarkerAnimator();
    }

    /**
     * Adds every option of the set to the map and appends each wrapper to the list for the set's
     * type, creating that list on first use. Repeated calls therefore accumulate markers until
     * switchMarkerType clears them. Null or empty sets are ignored. Each marker fades in from
     * alpha 0 to 1 over 500 ms. Car markers whose options are DynaMarkerOptions and whose init()
     * returns true also start their dynamic icon animation.
     */
    @Override
    public synchronized void setMarkerClickListener(MarkerSet markerSet) {
        if (markerSet == null || markerSet.getOptions() == null || markerSet.getOptions().isEmpty()) {
            return;
        }
        List<MarkerWrapper> list;
        if (markerMap.containsKey(markerSet.getType())) {
            list = markerMap.get(markerSet.getType());
        } else {
            list = new ArrayList<>();
            markerMap.put(markerSet.getType(), list);
        }
        for (MarkerConfig option : markerSet.getOptions()) {
            MarkerWrapper wrapper = new MarkerWrapper();
            Marker marker = map.getAMap().addMarker(option.getMarkerOptions());
            // The config's own rotate angle is applied to the new marker after it has been added.
            marker.setRotateAngle(option.getRotateAngle());
            wrapper.setMarker(marker);
            wrapper.setMarkerId(option.getMarkerId());
            wrapper.setMakerCarNum(option.getMakerCarNum());
            list.add(wrapper);
            ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    wrapper.setAlpha(value);
                }
            });
            anim.setDuration(500);
            anim.start();
            if (markerSet.getType() == MarkerHelper.MarkerType.CAR) {
                if (option instanceof DynaMarkerOptions) {
                    DynaMarkerOptions opt = (DynaMarkerOptions) option;
                    if (opt.init()) {
                        applyDynaIcon(marker, opt);
                    }
                }
            }
        }
    }

    /**
     * Restarts the dynamic icon on each existing car marker with frames built from bean, keeping
     * the marker's current MarkerOptions. bean is only read inside the loop, so a null bean
     * matters only when car markers exist.
     */
    @Override
    public synchronized void updateDynaIcons(DynaIconsBean bean) {
        if (!markerMap.containsKey(MarkerHelper.MarkerType.CAR)) {
            return;
        }
        List<MarkerWrapper> markers = markerMap.get(MarkerHelper.MarkerType.CAR);
        if (markers == null || markers.isEmpty()) {
            return;
        }
        for (MarkerWrapper wrapper : markers) {
            DynaMarkerOptions options = new DynaMarkerOptions();
            // iconType 2 selects page 0 of the icon list and any other type selects page 1; for
            // example, iconType 1 gives pageIndex 1.
            int pageIndex = bean.getIconType() == 2 ? 0 : 1;
            options.setMarkerOptions(wrapper.getMarker().getOptions());
            options.setFrameTime(bean.getTime());
            options.setUseDynaIcons(true);
            options.setIcons(BitmapCache.getIconList(pageIndex,
                DynaIconUtils.loadFrameBitmaps(bean)));
            // spin 0 forces a rotate angle of 0; any other spin leaves whatever angle
            // DynaMarkerOptions starts with.
            if (bean.getSpin() == 0) {
                options.setRotateAngle(0);
            }
            applyDynaIcon(wrapper.getMarker(), options);
        }
    }

    public synchronized void applyDynaIcon(Marker marker, DynaMarkerOptions options) {
        dynaIconManager.startAnimation(marker, options);
    }

    /**
     * The loader calls onIconLoaded for each car; that method ignores the bitmap it receives and
     * refreshCarIcon fetches the icon again through BitmapCache using data.getCarIcon().
     */
    @Override
    public synchronized void onIconsLoaded(List<MapCarInfo> list) {
        MarkerIconLoader.loadCarIcons(list, this::onIconLoaded);
    }

    private void onIconLoaded(MapCarInfo data, Bitmap icon) {
        refreshCarIcon(data);
    }

    /**
     * Only car markers whose id is positive and equals data's company id get the new icon; for
     * example, a marker with id 0 never matches. Nothing changes while drop-off dynamic icons are
     * active.
     */
    private void refreshCarIcon(MapCarInfo data) {
        if (hasDropDynaIcon) {
            return;
        }
        // Locks this presenter, the monitor of the synchronized methods, because this runs from
        // the icon loader callback.
        synchronized (this) {
            if (!markerMap.containsKey(MarkerHelper.MarkerType.CAR)) {
                return;
            }
            List<MarkerWrapper> markers = markerMap.get(MarkerHelper.MarkerType.CAR);
            if (markers == null || markers.isEmpty()) {
                return;
            }
            for (MarkerWrapper wrapper : markers) {
                if (wrapper.getMarkerId() <= 0 || wrapper.getMarkerId() != data.getCompanyId()) {
                    continue;
                }
                wrapper.getMarker()
                        .setIcon(BitmapCache.getCachedIcon(data.getCarIcon(),
                                                           MarkerIconLoader.decodeLocalIcon(
                                                                   data.getCarIcon())));
            }
        }
    }

    /**
     * Always consumes the click. The own-location marker, recognised by the ME z-index, does
     * nothing. Any other marker is wrapped in a fresh MarkerWrapper that carries only the marker,
     * with no id or car number. It goes to view.onMarkerClick, falling back to onMarkerInfoClicked
     * when that returns false.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getZIndex() == MarkerHelper.MarkerType.ME.zIndex()) {
            return true;
        }
        MarkerWrapper wrapper = new MarkerWrapper();
        wrapper.setMarker(marker);
        if (view.onMarkerClick(wrapper)) {
            return true;
        }
        view.onMarkerInfoClicked(wrapper);
        return true;
    }

    /**
     * Fades each marker of the type from alpha 1 to 0 over 500 ms and removes it from the map when
     * its animation ends. The list is cleared at once while the animations still hold the
     * wrappers. The key therefore stays in markerMap with an empty list, which
     * setMarkerClickListener later refills. Car dynamic animations are stopped before the fade
     * starts.
     */
    @Override
    public synchronized void switchMarkerType(MarkerHelper.MarkerType type) {
        if (type == null || !markerMap.containsKey(type)) {
            return;
        }
        if (type == MarkerHelper.MarkerType.CAR) {
            dynaIconManager.stopAll();
        }
        List<MarkerWrapper> data = markerMap.get(type);
        if (data == null || data.isEmpty()) {
            return;
        }
        for (MarkerWrapper wrapper : data) {
            ValueAnimator anim = ValueAnimator.ofFloat(1, 0);
            anim.addUpdateListener(animation -> {
                fadeMarker(wrapper, animation);
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    wrapper.getMarker().remove();
                }
            });
            anim.setDuration(500);
            anim.start();
        }
        data.clear();
    }

    /**
     * Static helper so the fade listener needs no reference to this presenter.
     */
    private static void fadeMarker(MarkerWrapper wrapper, ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        wrapper.setAlpha(value);
    }

    /**
     * Resets both flags before the request, so refreshCarIcon updates car icons normally until the
     * response arrives. The request passes 1 on large screens and 0 otherwise.
     */
    @Override
    public synchronized void loadDynaIcons() {
        hasPickDynaIcon = false;
        hasDropDynaIcon = false;
        new SysConfigApi().getDynaIcons(DeviceUtils.isLargeScreen() ? 1 : 0,
                                        new BaseStateSubscriber<DZBaseResponse<List<DynaIconsBean>>>() {
                                            @Override
                                            public void onSuccess(
                                                    DZBaseResponse<List<DynaIconsBean>> bean) {
                                                // The response is dropped when the inherited
                                                // loadingHelper reports empty, matching how the
                                                // other presenters check their view reference.
                                                if (loadingHelper.isEmpty()) {
                                                    return;
                                                }
                                                if (!bean.isSuccess()) {
                                                    return;
                                                }
                                                List<DynaIconsBean> data = bean.getData();
                                                if (data != null && data.size() > 0) {
                                                    LoadingManager.getInstance().show(activity);
                                                    dynaIconManager.stopAll();
                                                    // A bean sets a flag only if it is not marked
                                                    // noDynaIcon; later beans can set the other flag but
                                                    // never clear one.
                                                    for (int i = 0, len = data.size(); i < len;
                                                         i++) {
                                                        DynaIconsBean o = data.get(i);
                                                        if (o.getIconType() == 1 &&
                                                                !o.isNoDynaIcon()) {
                                                            hasPickDynaIcon = true;
                                                        } else if (o.getIconType() == 2 &&
                                                                !o.isNoDynaIcon()) {
                                                            hasDropDynaIcon = true;
                                                        }
                                                        cacheCarIcons(o);
                                                    }
                                                    // The dialog closes right after the loop. Icons that
                                                    // were not yet cached report later through their own
                                                    // load callbacks.
                                                    LoadingManager.getInstance().dismiss();
                                                    // Reports 3 when neither flag is set, 1 for pick-up
                                                    // only and 2 for drop-off only; with both set,
                                                    // onIndexChanged is not called.
                                                    if (!hasPickDynaIcon && !hasDropDynaIcon) {
                                                        view.onIndexChanged(3);
                                                    } else if (hasPickDynaIcon &&
                                                            !hasDropDynaIcon) {
                                                        view.onIndexChanged(1);
                                                    } else if (!hasPickDynaIcon &&
                                                            hasDropDynaIcon) {
                                                        view.onIndexChanged(2);
                                                    }
                                                } else {
                                                    // A null or empty list deletes the cached icon
                                                    // files, clears both flags, stops all animations and
                                                    // reports index 0.
                                                    clearDynaIconCache();
                                                    hasDropDynaIcon = false;
                                                    hasPickDynaIcon = false;
                                                    dynaIconManager.stopAll();
                                                    view.onIndexChanged(0);
                                                }


                                            }
                                        });
    }

    /**
     * Deletes the entries directly inside the dynamic icon directory. A missing or empty directory
     * does nothing, and any exception is printed and swallowed.
     */
    private void clearDynaIconCache() {
        try {
            File dir = new File(ImagePaths.getDynaIcons());
            if (!dir.exists()) {
                return;
            }
            File[] files = dir.listFiles();
            if (files == null || files.length <= 0) {
                return;
            }
            for (int i = 0, len = files.length; i < len; i++) {
                File f = files[i];
                f.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Notifies the view once right away when every path is already cached; an empty list also
     * notifies, since 0 == 0. Otherwise each uncached path that loads triggers its own
     * onDynaIconsChanged, so one bean can be reported several times. Failed loads are ignored.
     */
    private void cacheCarIcons(DynaIconsBean bean) {
        if (bean == null) {
            return;
        }
        List<String> icons = bean.getCarIconsPath();
        int iconsSize = icons.size();
        int cachedSize = 0;
        for (String icon : icons) {
            if (TextUtils.isEmpty(icon)) {
                continue;
            }
            // The trimmed path is what both the cache check and the loader receive.
            icon = icon.trim();
            if (!ImageValidator.isCached(icon)) {
                DynaIconUtils.loadIconBitmap(icon, new ImageLoadCallback() {
                    @Override
                    public void onLoaded(Bitmap loadedBitmap) {
                        view.onDynaIconsChanged(bean);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            } else {
                cachedSize++;
            }
        }
        if (cachedSize == iconsSize) {
            view.onDynaIconsChanged(bean);
        }
    }
}
