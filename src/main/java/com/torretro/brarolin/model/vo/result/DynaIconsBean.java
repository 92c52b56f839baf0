/*
 * Describes a set of dynamic car icons and their animation timing. getCarIconsPath builds a
 * trimmed list of the non-empty raw paths on first use and caches it in formatUrls. getTime
 * divides the total time across that same cached list. The cache is built once from whatever list
 * is set at that moment, and setCarIconsPath does not reset it.
 */
package com.torretro.brarolin.model.vo.result;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DynaIconsBean {
    private String festivalName;//节日名称

    private int iconType;//图片类型

    private int spin;//是否允许旋转

    private double time;//动画时间 单位：秒

    private List<String> carIconsPath;

    private List<String> formatUrls;//格式化url

    public String getFestivalName() {
        return festivalName;
    }

    public void setFestivalName(String festivalName) {
        this.festivalName = festivalName;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public int getSpin() {
        return spin;
    }

    public void setSpin(int spin) {
        this.spin = spin;
    }

    /*每张图标的显示时间，单位：毫秒*/
    public double getTime() {
        double count=0;
        // Going through getCarIconsPath makes this method build the cache if it does not exist
        // yet.
        List<String> shownPaths = getCarIconsPath();
        if (shownPaths != null && shownPaths.size() > 0) {
            // Divides by the number of non-blank paths that getCarIconsPath returns.
            count=(double) (this.time * 1000) / shownPaths.size();

        }else{
            // With no paths, the whole time is returned, converted to milliseconds.
            count=this.time*1000;
        }
        return count;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public List<String> getCarIconsPath() {
        List<String> iconsPath = null;
        // Returns null when the raw list is null or empty, but an empty list when every raw entry
        // is null or zero-length.
        if (carIconsPath != null && carIconsPath.size() > 0) {
            if (formatUrls == null)
                formatCarIconsPath();
            iconsPath = formatUrls;
        }
        return iconsPath;
    }

    /*是否不存在动态图标*/
    public boolean isNoDynaIcon() {
        // Uses isEmpty only, so a whitespace-only path counts as an icon here even though it
        // becomes an empty string after trimming.
        if (carIconsPath != null && carIconsPath.size() > 0) {
            for (String path : carIconsPath) {
                if (!TextUtils.isEmpty(path))
                    return false;
            }
            return true;
        }
        return true;
    }


    /*格式化urls*/
    private List<String> formatCarIconsPath() {
        // Drops null and zero-length entries and trims the rest; whitespace-only entries survive
        // as empty strings.
        formatUrls = new ArrayList<>();
        for (String path : carIconsPath) {
            if (!TextUtils.isEmpty(path)) {
                formatUrls.add(path.trim());
            }
        }
        return formatUrls;
    }

    public void setCarIconsPath(List<String> carIconsPath) {
        this.carIconsPath = carIconsPath;
    }
}
