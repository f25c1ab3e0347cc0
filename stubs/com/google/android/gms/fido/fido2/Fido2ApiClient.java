// Stand-in for the FIDO2 client of Google Play services (stubs/), which needs the Google Play services
// app on a device: each request becomes a pending intent that starts, for result, an intent carrying
// the serialized options that the authenticator would get.
package com.google.android.gms.fido.fido2;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class Fido2ApiClient {
    private static final String ACTION_REGISTER = "com.google.android.gms.fido.fido2.REGISTER";
    private static final String ACTION_SIGN = "com.google.android.gms.fido.fido2.SIGN";
    public static final String EXTRA_OPTIONS = "options";

    public Task<Fido2PendingIntent> getRegisterIntent(PublicKeyCredentialCreationOptions options) {
        return pendingIntent(new Intent(ACTION_REGISTER).putExtra(EXTRA_OPTIONS, options.serializeToBytes()));
    }

    public Task<Fido2PendingIntent> getSignIntent(PublicKeyCredentialRequestOptions options) {
        return pendingIntent(new Intent(ACTION_SIGN).putExtra(EXTRA_OPTIONS, options.serializeToBytes()));
    }

    private static Task<Fido2PendingIntent> pendingIntent(Intent intent) {
        return Tasks.forResult(new Fido2PendingIntent() {
            @Override
            public void launchPendingIntent(Activity activity, int requestCode) {
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public boolean hasPendingIntent() {
                return true;
            }
        });
    }
}
