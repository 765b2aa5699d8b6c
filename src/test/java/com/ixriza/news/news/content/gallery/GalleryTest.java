/*
 * Builds ImageElements that point at files in the cache directory, opens the gallery through
 * NewsNavigator.openGallery as the app does, and checks the result. Without storage permission,
 * saving starts PermissionActivity, whose dialog explains the request. With the permission
 * granted, saving writes the source bytes to the Pictures directory under an MD5-named file, and a
 * left-edge swipe on the first picture closes the gallery. The second test sets Fresco up again
 * with Java buffer memory before any image loads.
 */
package com.ixriza.news.news.content.gallery;

import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.content.ContentSteps;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.news.content.model.ContentExtras;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** The photo gallery, opened with the intent the app builds for an article's pictures. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void galleryShowsCounterAndCaptionAndSaveAsksForStorage() throws Exception {
        MainActivity main = AppRunner.startToMain();
        File picture = new File(main.getCacheDir(), "park.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0});
        }
        ArrayList<ImageElement> pictures = new ArrayList<>();
        // Both elements point at the same file; only their alt texts, shown as captions, differ.
        for (String alt : new String[]{"The old rail yard", "The new park"}) {
            ImageElement image = new ImageElement();
            image.setUrl("file://" + picture.getAbsolutePath());
            image.setAlt(alt);
            pictures.add(image);
        }
        // Index 1 opens on the second picture, so the counter reads 2 and the caption is that
        // picture's alt text, "The new park".
        NewsNavigator.openGallery(main, pictures, 1, new ContentExtras());
        GalleryActivity gallery = AppRunner.open(GalleryActivity.class, AppRunner.waitForNext(main));
        List<String> shown = AppRunner.waitForText(gallery, "The new park");
        assertTrue(shown.containsAll(java.util.Arrays.asList("2", "/", "The new park")));

        // saving first explains the storage permission it asks for
        AppRunner.tap(gallery.findViewById(R.id.iv_download));
        // The permission screen's intent is read from the application's started activities and
        // then opened to show its dialog.
        android.content.Intent ask = org.robolectric.Shadows.shadowOf(gallery.getApplication()).getNextStartedActivity();
        AppRunner.open(com.ixriza.app.framework.permission.PermissionActivity.class, ask);
        List<String> reason = AppRunner.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(reason.contains(gallery.getString(R.string.news_permission_request_sdcard_tooltip)));
    }

    @Test
    public void grantedSaveWritesThePicture() throws Exception {
        MainActivity main = AppRunner.startToMain();
        // Fresco's default pooled memory is native (libimagepipeline); its Java buffers serve here
        com.facebook.drawee.backends.pipeline.Fresco.shutDown();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(main.getApplication(), com.facebook.imagepipeline.core.ImagePipelineConfig
                .newBuilder(main.getApplication()).setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY).build());
        // Granting storage permission up front lets the save go ahead without the permission
        // screen.
        org.robolectric.Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(main.getCacheDir(), "park.png");
        // Writes a real 2×2 RGB image encoded as PNG, so there is a picture to fetch and save.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(2, 2, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        ArrayList<ImageElement> pictures = new ArrayList<>();
        ImageElement image = new ImageElement();
        image.setUrl("file://" + picture.getAbsolutePath());
        pictures.add(image);
        NewsNavigator.openGallery(main, pictures, 0, new ContentExtras());
        GalleryActivity gallery = AppRunner.open(GalleryActivity.class, AppRunner.waitForNext(main));
        AppRunner.tap(gallery.findViewById(R.id.iv_download));
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), android.os.Environment.DIRECTORY_PICTURES);
        // Waits until the Pictures directory holds a file; the byte comparison below fails if none
        // arrived.
        AppRunner.waitUntil(() -> dir.list() != null && dir.list().length > 0);
        // the encoded bytes as fetched, under the url's md5
        String url = "file://" + picture.getAbsolutePath();
        // BigInteger(1, …) reads the digest as a positive number, and %032x keeps leading zeros: a
        // digest starting with byte 0x0a gives "0a…", 32 hex digits, not 31.
        String md5 = String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))));
        File saved = new File(dir, "news_" + md5 + ".png");
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(picture.toPath()), java.nio.file.Files.readAllBytes(saved.toPath())));
        // on the first picture a swipe from the left edge closes the gallery
        ContentSteps.swipeFromLeftEdge(gallery);
        assertTrue(gallery.isFinishing());
    }
}
