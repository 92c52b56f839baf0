/*
 * Downloads animated car icon frames, stores them as PNG files in the dyna icon cache directory,
 * and reads them back as bitmaps or map bitmap descriptors. Frame decoding is all or nothing:
 * loadFrameBitmaps returns null until every listed frame is cached, and isAllIconsCached answers
 * the same question without decoding. Both use the trimmed, non-empty path list from
 * DynaIconsBean. toBitmapDescriptors is the step MarkerAnimator uses to turn decoded frames into
 * icons it can set on a marker.
 */
package com.torretro.brarolin.component.amap.frames;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torretro.brarolin.component.amap.DynaIconsBean;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.util.image.ImageLoadCallback;
import brarolin.dz.base.util.image.cache.ImagePaths;
import brarolin.dz.base.util.image.cache.ImageValidator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DynaIconUtils {

    /**
     * Glide downloads the URL to a file, and then the file is decoded, written into the cache and
     * passed to the callback. A decode failure gives a null bitmap, which is still handed to the
     * callback. The callback may be null and is only reached from onResourceReady.
     */
    public static void loadIconBitmap(final String url, final ImageLoadCallback callback){
        com.bumptech.glide.Glide.with(AppContextHolder.getAppContext().getApplicationContext())
                .load(url)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        Bitmap bitmap = BitmapFactory.decodeFile(resource.getPath());
                        saveBitmapToCache(bitmap,url);
                        if (callback != null) callback.onLoaded(bitmap);
                    }
                });
    }

    /**
     * Returns null for a null bitmap or an empty URL. An existing file is kept as is and its path
     * returned, so a frame is written at most once. If writing fails, the partial file is deleted
     * but its path is still returned.
     */
    private static String saveBitmapToCache(Bitmap bitmap,String url){
        if(bitmap==null||TextUtils.isEmpty(url)) return null;
        String pathDir= ImagePaths.getDynaIcons();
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
     * False for a null bean or when no paths are listed; true only if every non-empty path is in
     * the cache.
     */
    public static boolean isAllIconsCached(DynaIconsBean iconsBean){
        if(iconsBean==null) return false;
        List<String> urls=iconsBean.getCarIconsPath();
        if(urls!=null&&urls.size()>0){
            for (String url:urls){
                if(TextUtils.isEmpty(url))continue;
                if(!ImageValidator.isDynaIconCached(url.trim())){
                    return false;
                }
            }
            return true;
        }else return false;
    }

    /**
     * Returns null instead of an empty list for null or empty input, and MarkerAnimator checks for
     * that null.
     */
    public static ArrayList<BitmapDescriptor> toBitmapDescriptors(ArrayList<Bitmap> bitmaps){
        if(bitmaps==null||bitmaps.size()<=0) return null;
        ArrayList<BitmapDescriptor> descriptors=new ArrayList<>();
        for (Bitmap bitmap:bitmaps){
            descriptors.add(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        return descriptors;
    }

    /**
     * The first pass returns null as soon as one frame is missing, so with three frames and the
     * second not cached, nothing is decoded. The second pass decodes each entry by index, and a
     * file that fails to decode adds a null element rather than shortening the list.
     */
    public static ArrayList<Bitmap> loadFrameBitmaps(final DynaIconsBean dynaIconsBean){
        List<String> iconsBeen = dynaIconsBean.getCarIconsPath();
        if(iconsBeen!=null&&iconsBeen.size()>0){
            // every frame must be cached before decoding
            for (String url:iconsBeen){
                if(TextUtils.isEmpty(url)) continue;
                url=url.trim();
                if(!ImageValidator.isDynaIconCached(url.trim()))
                    return null;
            }
            ArrayList<Bitmap> bitmaps=new ArrayList<>();
            int length=iconsBeen.size();
            for (int i=0;i<length;i++){
                File file= ImageValidator.getDynaIconFile(iconsBeen.get(i));
                bitmaps.add(BitmapFactory.decodeFile(file.getPath()));
            }
            return bitmaps;
        }
        return null;
    }


}
