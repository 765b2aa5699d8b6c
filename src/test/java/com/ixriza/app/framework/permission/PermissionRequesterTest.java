package com.ixriza.app.framework.permission;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ixriza.news.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The permission flow's outcomes: held, granted at the prompt, refused, refused for good. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final List<String> outcomes = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    /** A fresh process: the manager of an earlier test's application is dropped. */
    @org.junit.Before
    public void freshProcess() throws Exception {
        java.lang.reflect.Field instance = PermissionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts a storage request (no dialog factory: the plain rationale dialog) and opens its screen. */
    private PermissionActivity request() {
        PermissionRequest.RequestBuilder b = new PermissionRequest.RequestBuilder();
        b.permissions = STORAGE;
        b.message = "Needed to save photos";
        b.confirmText = "Next";
        b.settingsMessage = "Turn it on in settings";
        b.settingsPositiveText = "Settings";
        b.settingsNegativeText = "Close";
        PermissionManager.getInstance(app).requester.setDialogFactory(null);
        PermissionManager.getInstance(app).requester.start(new PermissionRequest(b), new PermissionCallback() {
            @Override
            public void onGranted() {
                outcomes.add("granted");
            }

            @Override
            public void onDenied() {
                outcomes.add("denied");
            }
        });
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, next).setup().get();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        AppRunner.tap(rationale.getButton(DialogInterface.BUTTON_POSITIVE));
        AppRunner.idle();
        assertEquals(STORAGE[0], shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        return screen;
    }

    @Test
    public void heldPermissionIsGrantedWithoutAsking() {
        shadowOf(app).grantPermissions(STORAGE);
        assertNull(request());
        assertEquals("[granted]", outcomes.toString());
    }

    @Test
    public void promptAnswersEndTheFlow() {
        PermissionActivity screen = request();
        screen.onRequestPermissionsResult(56, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(screen.isFinishing());
        // refused, and the system would ask again: denied at once
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        screen = request();
        screen.onRequestPermissionsResult(56, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[granted, denied]", outcomes.toString());
        assertTrue(screen.isFinishing());
        // an interrupted prompt answers with empty arrays: denied, and the screen goes
        screen = request();
        screen.onRequestPermissionsResult(56, new String[0], new int[0]);
        assertEquals("[granted, denied, denied]", outcomes.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedForGoodLeadsToSettingsAndIsRecheckedOnReturn() {
        PermissionActivity screen = request();
        screen.onRequestPermissionsResult(56, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        AppRunner.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        AppRunner.idle();
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        // before it in the started list: the screen's own start and the system prompt
        while (!android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())) {
            settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        }
        // the user turns it on in the app's settings and comes back
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(screen).receiveResult(settings, 0, null);
        assertEquals("[granted]", outcomes.toString());
        assertTrue(screen.isFinishing());
    }

    /** From the app's start: an article's picture opened and saved; storage asked for and granted, the ring shown. */
    @Test
    public void pictureSaveFromTheGalleryStartsOnceStorageIsGranted() {
        com.ixriza.news.main.MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "Rain expected over the weekend");
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        AppRunner.click(main, "Rain expected over the weekend");
        android.app.Activity article = AppRunner.open(com.ixriza.news.news.content.detail.temp.H5ContentActivity.class, AppRunner.waitForNext(main));
        AppRunner.waitForText(article, "Tech Wire");
        // the page's script, on a tap of its picture
        android.webkit.WebView web = com.ixriza.app.framework.component.view.WebViewCacheTest.webView(article.getWindow().getDecorView());
        ((com.ixriza.news.news.content.detail.temp.webview.WebViewController.JsBridge) shadowOf(web).getJavascriptInterface("android")).sendUrl("newsapp://image/0/");
        android.app.Activity gallery = AppRunner.open(com.ixriza.news.news.content.gallery.GalleryActivity.class, AppRunner.waitForNext(article));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        com.ixriza.app.framework.component.view.ProgressImageView save = gallery.findViewById(com.ixriza.news.R.id.iv_download);
        assertEquals(0, arcs(save));
        AppRunner.tap(save);

        PermissionActivity screen = AppRunner.open(PermissionActivity.class, shadowOf(app).getNextStartedActivity());
        AppRunner.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.ixriza.news.R.id.tv_confirm));
        assertEquals(STORAGE[0], shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(STORAGE);
        screen.onRequestPermissionsResult(56, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        AppRunner.idle();
        assertTrue(screen.isFinishing());
        // granted: the save starts, its ring shown at once (Fresco's download itself needs its
        // native memory, which Robolectric lacks, so the saved file is not awaited here)
        assertEquals(1, arcs(save));
    }

    /** The arcs the view draws: its progress ring. */
    static int arcs(android.view.View v) {
        android.graphics.Canvas canvas = new android.graphics.Canvas();
        v.draw(canvas);
        return ((org.robolectric.shadows.ShadowLegacyCanvas) org.robolectric.shadow.api.Shadow.extract(canvas)).getArcPaintHistoryCount();
    }
}
