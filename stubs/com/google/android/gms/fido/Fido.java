// Stand-in for the FIDO2 client of Google Play services (stubs/), which needs the Google Play services
// app on a device: hands out the stand-in Fido2ApiClient.
package com.google.android.gms.fido;

import android.app.Activity;

import com.google.android.gms.fido.fido2.Fido2ApiClient;

public class Fido {
    public static Fido2ApiClient getFido2ApiClient(Activity activity) {
        return new Fido2ApiClient();
    }
}
