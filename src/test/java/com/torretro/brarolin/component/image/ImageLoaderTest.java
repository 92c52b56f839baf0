package com.torretro.brarolin.component.image;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvalor.core.component.image.ImageLoaderConfig;

import apptest.Screens;
import apptest.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void downloadImageSavesUnderTheGivenFileName() {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        ImageLoader.downloadImage(RuntimeEnvironment.getApplication(), TestBackend.server().baseUrl() + "img/avatar.png", target.getAbsolutePath());
        assertTrue(Screens.waitFor(() -> target.length() > 0, 10000));
    }

    @Test
    public void aFailedLoadWithConfigReachesTheListener() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(50, 50));
        AtomicBoolean failed = new AtomicBoolean();
        ImageLoader.displayImageWithConfig(view, TestBackend.server().baseUrl() + "no-such-image.png",
                new ImageLoaderConfig.Builder().build(), new LoaderListener() {
                    public void onLoadStart() {
                    }

                    public void onLoadSuccess(Bitmap bitmap) {
                    }

                    public void onLoadFailed(Exception e) {
                        failed.set(true);
                    }
                });
        assertTrue(Screens.waitFor(failed::get, 10000));
    }
}
