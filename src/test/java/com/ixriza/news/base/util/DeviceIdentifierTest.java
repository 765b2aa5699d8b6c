/*
 * Rebuilds the device id from the AuthId saved in news_sp_main and compares it with
 * DeviceIdentifier's result. It also checks that the id is saved under DeviceId and that a second
 * call returns the same value.
 */
package com.ixriza.news.base.util;

import android.content.SharedPreferences;

import com.ixriza.news.AppRunner;
import com.ixriza.news.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The device id (the fallback when there is no advertising id): MD5 of the saved AuthId, in UUID form. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdentifierTest {

    @Test
    public void deviceIdIsTheSavedAuthIdsMd5InUuidFormAndStays() throws Exception {
        MainActivity main = AppRunner.startToMain();
        String id = DeviceIdentifier.getInstance().getDeviceId(main);
        SharedPreferences prefs = main.getSharedPreferences("news_sp_main", 0);
        String authId = prefs.getString("AuthId", "");
        assertTrue(authId.length() > 0);
        // The digest is read as a positive BigInteger and formatted with %032x, so leading zero
        // bytes stay as zeros and the hex is always 32 characters.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(authId.getBytes("utf-8"))));
        // Split 8-4-4-4-12 with dashes and upper-cased; for example, hex 0a1b2c3d4e5f... becomes
        // 0A1B2C3D-4E5F-....
        assertEquals((md5.substring(0, 8) + "-" + md5.substring(8, 12) + "-" + md5.substring(12, 16) + "-"
                + md5.substring(16, 20) + "-" + md5.substring(20)).toUpperCase(), id);
        assertEquals(id, prefs.getString("DeviceId", null));
        assertEquals(id, DeviceIdentifier.getInstance().getDeviceId(main));
    }
}
