/*
 * Saves the current Firebase instance token whenever Firebase reports a refresh, logging it first.
 */
package com.belrerix.imagerecovery;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "okayFire";


    @Override
    public void onTokenRefresh() {

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d(TAG, "Refreshed token: " + refreshedToken);


        // Stored under "firebase_key" in the "firebaseData" preferences; apply writes
        // asynchronously and replaces any earlier token.
        SharedPreferences sharedPreferences=getSharedPreferences("firebaseData",MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();

        editor.putString("firebase_key",refreshedToken);

        editor.apply();

    }
}
