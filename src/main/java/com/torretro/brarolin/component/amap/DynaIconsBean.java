/*
 * Carries one set of animated car icons: a list of frame paths, a spin flag and the seconds one
 * full round takes. getCarIconsPath trims the paths and drops empty ones, and getTime divides the
 * round by the number of frames that remain, so the frame interval follows the frames that are
 * actually loaded.
 */
package com.torretro.brarolin.component.amap;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DynaIconsBean {
    /**
     * time : seconds for one round of all icons; getTime() returns milliseconds per icon
     */

    private String festivalName;
    private int iconType;
    /**
     * CarMarkerFactory turns marker rotation on only when this equals 1.
     */
    private int spin;
    private double time;
    private List<String> carIconsPath;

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

    /**
     * Milliseconds per frame, counting only the non-empty paths that are shown. For example, time
     * 1.5 with 3 such paths gives 500. With none the whole round in ms is returned.
     */
    public double getTime() {
        List<String> shownPaths=getCarIconsPath();
        if(shownPaths!=null&&shownPaths.size()>0){
            return time*1000/shownPaths.size();
        }
        return time*1000;
    }

    public void setTime(double time) {
        this.time = time;
    }

    /**
     * The cleaned list is built on the first call, and the same list object is returned
     * afterwards. It is null when no raw paths were set. It is empty rather than null when every
     * raw path is empty, and in that case getTime falls back to the whole round.
     */
    public List<String> getCarIconsPath() {
        if(carIconsPath!=null&&carIconsPath.size()>0){
            if(formatUrls==null){
                formatCarIconsPath();
            }
            return formatUrls;
        }
        return null;
    }

    /**
     * True for a null list, an empty list, or a list whose entries are all null or empty; a single
     * non-empty entry makes it false.
     */
    public boolean isNoDynaIcon() {
        if(carIconsPath!=null&&carIconsPath.size()>0){
            for (String url:carIconsPath){
                if(!TextUtils.isEmpty(url)){
                    return false;
                }
            }
        }
        return true;
    }

    private List<String> formatUrls;
    /**
     * Empty entries are skipped before trimming, so a path made only of whitespace survives as an
     * empty string.
     */
    private List<String> formatCarIconsPath(){
        formatUrls=new ArrayList<>();
        for (String url:carIconsPath){
            if(TextUtils.isEmpty(url)) continue;
            formatUrls.add(url.trim());
        }
        return formatUrls;
    }

    public void setCarIconsPath(List<String> carIconsPath) {
        this.carIconsPath = carIconsPath;
    }
}
