/*
 * Checks that the manifest routes the token event to MyFirebaseInstanceIDService and that handling
 * it stores the current token under firebase_key in the firebaseData preferences.
 */
package com.belrerix.imagerecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    @Test
    public void tokenEventStoresIssuedToken() {
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage("com.belrerix.imagerecovery");
        ResolveInfo declared = RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0);
        // resolveService gives null when no service matches, and the check then fails on
        // serviceInfo.
        assertEquals(MyFirebaseInstanceIDService.class.getName(), declared.serviceInfo.name);

        MyFirebaseInstanceIDService service = Robolectric
                .buildService(MyFirebaseInstanceIDService.class, event).create().startCommand(0, 1).get();

        // Read after the service ran; the instance is one per process and keeps its token, so this
        // is the value the service saw.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        assertEquals(token, service.getSharedPreferences("firebaseData", Context.MODE_PRIVATE).getString("firebase_key", null));
    }
}
