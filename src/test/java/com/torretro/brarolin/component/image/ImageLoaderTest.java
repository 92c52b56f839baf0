package com.torretro.brarolin.component.image;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
