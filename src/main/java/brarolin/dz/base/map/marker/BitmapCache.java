/*
 * Supplies the bitmaps used for map markers: default start and end pins, one car icon per car
 * type, start and end icon lists, and a per-key icon map. Every cache is a static SoftReference,
 * so the collector may drop a bitmap under memory pressure, and each reader checks both the
 * reference and its referent before rebuilding. For car icons, a bitmap passed by the caller is
 * kept in preference to the bundled resource, which is only decoded while no caller bitmap is
 * cached. clearAll empties the references so that later lookups reload.
 */
package brarolin.dz.base.map.marker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class BitmapCache {

    //缓存图
    static SoftReference<Bitmap> defaultIcon; //普通车缓存

    static SoftReference<Bitmap> taxiIcon; //出租车缓存

    static SoftReference<Bitmap> tailoredTaxiIcon; //专车缓存

    static SoftReference<Bitmap> tailoredTaxiFallback; //专车缓存

    static SoftReference<Bitmap> airServiceIcon; //叫车服务缓存

    static SoftReference<Bitmap> airServiceFallback; //叫车服务缓存

    static SoftReference<Bitmap> typeFourIcon; //四号车型服务缓存

    static SoftReference<Bitmap> typeFourFallbackIcon; //四号车型服务缓存

    static SoftReference<ArrayList<Bitmap>> startIconList; //起点标记缓存

    static SoftReference<ArrayList<Bitmap>> endIconList; //结束标记缓存

    static SoftReference<HashMap<String, Bitmap>> iconCache; //通用标记缓存

    /**
     * 起点图标 如果传的bitmap是null则取默认bitmap
     */
    public static synchronized Bitmap startIcon(Bitmap bitmap) {
        // Nothing is cached here: with a null argument the start pin resource is decoded again on
        // every call.
        if (bitmap != null) {
            return bitmap;
        } else {
            return BitmapFactory.decodeResource(AppContextHolder.getAppContext().getResources(), R.mipmap.amap_start);
        }
    }

    /**
     * 结束图标 如果传的bitmap是null则取默认bitmap
     */
    public static synchronized Bitmap endIcon(Bitmap bitmap) {
        if (bitmap != null) {
            return bitmap;
        } else {
            return BitmapFactory.decodeResource(AppContextHolder.getAppContext().getResources(), R.mipmap.amap_end);
        }
    }

    /**
     * The first bitmap stored under a key wins, so later calls with the same key get that bitmap
     * and their icon argument is ignored, until the collector drops the whole map. A new
     * BitmapDescriptor is built from the stored bitmap on each call.
     */
    public static synchronized BitmapDescriptor getCachedIcon(String key, Bitmap icon) {
        // The referent is read once, so it cannot be cleared between checks.
        HashMap<String, Bitmap> map = iconCache == null ? null : iconCache.get();
        if (map == null) {
            map = new HashMap<>();
            iconCache = new SoftReference<>(map);
        }
        // An entry whose value is null counts as missing, so the icon from the next call replaces
        // it.
        if (map.get(key) == null) {
            map.put(key, icon);
        }
        return BitmapDescriptorFactory.fromBitmap(map.get(key));
    }

    /**
     * Type 0 uses the start list, types 1, 2 and 4 share the end list, and any other type returns
     * null. A cached list is returned as it is, and the iconList argument is ignored. The argument
     * is only stored when the cache is unset or has been collected. A null or empty result is
     * reported as null, so passing an empty list returns null.
     */
    public static ArrayList<Bitmap> getIconList(int type, ArrayList<Bitmap> iconList) {
        ArrayList<Bitmap> icons = null;
        switch (type) {
            case 0: {
                if (startIconList != null && startIconList.get() != null) {
                    icons = startIconList.get();
                } else {
                    // Wrapping a null iconList leaves the referent null, so the next call stores
                    // its own argument.
                    startIconList = new SoftReference<>(iconList);
                    icons = startIconList.get();
                }
                break;
            }
            case 4:
            case 1:
            case 2: {
                if (endIconList != null && endIconList.get() != null) {
                    icons = endIconList.get();
                } else {
                    endIconList = new SoftReference<>(iconList);
                    icons = endIconList.get();
                }
                break;
            }
        }
        if (icons != null && icons.size() > 0) {
            return icons;
        }
        return null;
    }


    /**
     * 获取车标 首次获取没有传入图片时，从资源中加载默认图，然后分别增加缓存；未知车型返回null
     */
    public static Bitmap getCarIcon(int type, Bitmap icon) {

        // Lookup order for each known type is: the cached caller bitmap, then the icon argument
        // (which gets cached), then the cached resource bitmap, then a fresh decode. Example:
        // getCarIcon(1, null) decodes icon_car_tailoredtaxi into tailoredTaxiFallback. A later
        // getCarIcon(1, b) still caches and returns b, because the caller slot is checked first,
        // and after that getCarIcon(1, c) returns b. Types other than 0, 1, 2 and 4 match no case
        // and return null.
        Bitmap defaultIcon = null;

        switch (type) {
            case 0:
                if (BitmapCache.defaultIcon != null && BitmapCache.defaultIcon.get() != null) {
                    defaultIcon = BitmapCache.defaultIcon.get();
                } else {
                    if (icon != null) {
                        BitmapCache.defaultIcon = new SoftReference<>(icon);
                        defaultIcon = BitmapCache.defaultIcon.get();
                    } else {
                        if (taxiIcon != null && taxiIcon.get() != null) {
                            defaultIcon = taxiIcon.get();
                        } else {
                            taxiIcon = new SoftReference<>(BitmapFactory.decodeResource(AppContextHolder.getAppContext().getResources(), R.drawable.icon_car_taxi));
                            defaultIcon = taxiIcon.get();
                        }
                    }
                }
                break;
            case 1: //专车
                if (tailoredTaxiIcon != null && tailoredTaxiIcon.get() != null) {
                    defaultIcon = tailoredTaxiIcon.get();
                } else {
                    if (icon != null) {
                        tailoredTaxiIcon = new SoftReference<>(icon);
                        defaultIcon = tailoredTaxiIcon.get();
                    } else {
                        if (tailoredTaxiFallback != null && tailoredTaxiFallback.get() != null) {
                            defaultIcon = tailoredTaxiFallback.get();
                        } else {
                            tailoredTaxiFallback = new SoftReference<>(BitmapFactory.decodeResource(AppContextHolder.getAppContext().getResources(), R.drawable.icon_car_tailoredtaxi));
                            defaultIcon = tailoredTaxiFallback.get();
                        }
                    }
                }
                break;
            case 2:
                if (airServiceIcon != null && airServiceIcon.get() != null) {
                    defaultIcon = airServiceIcon.get();
                } else {
                    if (icon != null) {
                        airServiceIcon = new SoftReference<>(icon);
                        defaultIcon = airServiceIcon.get();
                    } else {
                        if (airServiceFallback != null && airServiceFallback.get() != null) {
                            defaultIcon = airServiceFallback.get();
                        } else {
                            airServiceFallback = new SoftReference<>(BitmapFactory.decodeResource(AppContextHolder.getAppContext().getResources(), R.drawable.icon_car_air_service));
                            defaultIcon = airServiceFallback.get();
                        }
                    }
                }
                break;
            case 4: //四号车型
                if (typeFourIcon != null && typeFourIcon.get() != null) {
                    defaultIcon = typeFourIcon.get();
                } else {
                    if (icon != null) {
                        typeFourIcon = new SoftReference<>(icon);
                        defaultIcon = typeFourIcon.get();
                    } else {
                        if (typeFourFallbackIcon != null && typeFourFallbackIcon.get() != null) {
                            defaultIcon = typeFourFallbackIcon.get();
                        } else {
                            // Type 4 decodes the same resource as type 2 but caches it in its own
                            // field.
                            typeFourFallbackIcon = new SoftReference<>(BitmapFactory.decodeResource(AppContextHolder.getAppContext().getResources(), R.drawable.icon_car_air_service));
                            defaultIcon = typeFourFallbackIcon.get();
                        }
                    }
                }
                break;
        }
        return defaultIcon;
    }

    /**
     * SoftReference.clear only empties the referent and the field stays non-null, so getIconList
     * sees get() return null and stores its next argument.
     */
    public static void clearStartIconList() {
        if (startIconList != null) {
            startIconList.clear();
        }
    }

    public static void clearEndIconList() {
        if (endIconList != null) {
            endIconList.clear();
        }
    }

    /**
     * Empties every car icon slot and both icon lists, then asks the VM for a collection. The
     * per-key map used by getCachedIcon is left in place.
     */
    public static void clearAll() {
        if (defaultIcon != null) {
            defaultIcon.clear();
        }
        if (taxiIcon != null) {
            taxiIcon.clear();
        }
        if (tailoredTaxiIcon != null) {
            tailoredTaxiIcon.clear();
        }
        if (tailoredTaxiFallback != null) {
            tailoredTaxiFallback.clear();
        }
        if (airServiceIcon != null) {
            airServiceIcon.clear();
        }
        if (airServiceFallback != null) {
            airServiceFallback.clear();
        }
        if (typeFourIcon != null) {
            typeFourIcon.clear();
        }
        if (typeFourFallbackIcon != null) {
            typeFourFallbackIcon.clear();

        }

        clearStartIconList();
        clearEndIconList();
        System.gc();
    }
}
