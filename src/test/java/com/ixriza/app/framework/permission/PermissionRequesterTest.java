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
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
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
    }

    @Test
    public void refusedForGoodLeadsToSettingsAndIsRecheckedOnReturn() {
        PermissionActivity screen = request();
        screen.onRequestPermissionsResult(56, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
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
}
