/*
 * Makes one car icon per company available, either from the local car icon cache or by downloading
 * it. loadCarIcons reduces the input to the first usable entry per company. For each company it
 * then either reports a cache hit with a null bitmap, or starts a Glide download that saves the
 * decoded bitmap to the cache and reports it. A caller that receives null should read the file
 * with decodeLocalIcon. Calls arrive per company in HashMap key order, and downloads report later
 * from Glide's callback.
 */
package com.torretro.brarolin.component.amap.frames;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.torretro.brarolin.component.amap.MapCarInfo;
import com.torretro.brarolin.component.callback.DownloadCallback;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.util.image.cache.ImagePaths;
import brarolin.dz.base.util.image.cache.ImageValidator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MarkerIconLoader {

    static boolean loading=false;

    /**
     * A null or empty list does nothing. Otherwise the callback must be non-null whenever at least
     * one entry has a positive company id and a non-empty icon. For entries with company ids 5, 5
     * and 7, only the first 5 and the 7 produce a callback.
     */
    public static void loadCarIcons(List<MapCarInfo> infoList,final DownloadCallback<MapCarInfo> callback){
        if(infoList!=null&&infoList.size()>0){
            // one icon per company is enough
            Map<Integer,MapCarInfo> infos=new HashMap<>();
            for (MapCarInfo info:infoList){
                int companyId=info.getCompanyId();
                if(companyId<=0||TextUtils.isEmpty(info.getCarIcon()))continue;
                if(!infos.containsKey(companyId)){
                    infos.put(companyId,info);
                }
            }
            Set<Integer> companyIds=infos.keySet();
            for (Integer id:companyIds){
                MapCarInfo info=infos.get(id);
                if(hasLocalIcon(info)){
                    callback.onDownLoadSuccess(info,null);
                }else{
                    downloadCarIcon(info,callback);
                }
            }
        }
    }

    /**
     * The callback is only reached from onResourceReady, so a download that never completes
     * produces no call. A file that fails to decode gives a null bitmap.
     */
    private static void downloadCarIcon(final MapCarInfo info, final DownloadCallback<MapCarInfo> callback){
        final String carIcon=info.getCarIcon();
        com.bumptech.glide.Glide.with(AppContextHolder.getAppContext())
                .load(carIcon)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        Bitmap bitmap = BitmapFactory.decodeFile(resource.getPath());
                       saveBitmapToCache(bitmap,carIcon);
                       callback.onDownLoadSuccess(info,bitmap);
                    }
                });
    }

    /**
     * Follows the same rules as the dyna icon cache writer, but in the car icon directory: an
     * existing file is not rewritten, and a failed write deletes the file yet still returns its
     * path.
     */
    private static String saveBitmapToCache(Bitmap bitmap,String url){
        if(bitmap==null||TextUtils.isEmpty(url)) return null;
        String pathDir= ImagePaths.getCarIcons();
        String fileName= ImageValidator.getFileName(url);
        File file=new File(ImageValidator.getDirPath(pathDir)+fileName);
        if(file.exists())return file.getAbsolutePath();

        try {
            file.createNewFile();
            OutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            file.delete();
        }
        return file.getAbsolutePath();
    }

    /**
     * The URL is trimmed before the cache lookup.
     */
    private static boolean hasLocalIcon(MapCarInfo info){
        if(info==null)return false;
        String url=info.getCarIcon();
        if(TextUtils.isEmpty(url))return false;
        return ImageValidator.isCarIconCached(url.trim());
    }

    /**
     * Returns null for an empty URL or for a file that does not decode.
     */
    public static Bitmap decodeLocalIcon(String url){
        if(TextUtils.isEmpty(url))return null;
        File file = ImageValidator.getCarIconFile(url);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        return bitmap;
    }
}
