/*
 * Drives FidoLib's register and login under Robolectric against a Fido2ApiClient that starts an
 * activity for result with the serialized options as an extra. Each launch test reads those
 * options back off the started intent. Each result test feeds a hand-built authenticator reply
 * through RegisterResult or LoginResult and checks the JSON that comes back. launchActivity builds
 * a fresh MainActivity and calls Init before every test, so the relying party is always
 * example.com. Success comes back as code 200 with a Base64 JSON credential; register failures use
 * 1001 to 1003 and login failures use 2001 to 2003.
 */
package com.pridazo.fidolib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import co.nstant.in.cbor.CborBuilder;
import co.nstant.in.cbor.CborEncoder;

import com.google.android.gms.fido.common.Transport;
import com.google.android.gms.fido.fido2.Fido2ApiClient;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAssertionResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAttestationResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialDescriptor;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import obronia.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** FidoLib's register and login, fed what the authenticator would send back. */
@RunWith(RobolectricTestRunner.class)
public class FidoLibTest {
    /**
     * Eight bytes whose standard Base64, AQIDBAUGBwg=, has no + or /, so either Base64 alphabet
     * reads it the same.
     */
    private static final byte[] CHALLENGE = {1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * 0xfb and 0xff open with six-bit groups 62 and 63, which URL-safe Base64 writes as - and _
     * and the standard alphabet writes as + and /. The options carry the URL-safe form and the
     * credential id is expected in the standard form, so swapping alphabets on either side fails a
     * test.
     */
    private static final byte[] KEY_HANDLE = {(byte) 0xfb, (byte) 0xff, 9, 8, 7};
    /**
     * Client data is only passed through: the results must hold these exact bytes, Base64-encoded.
     */
    private static final byte[] CLIENT_DATA = "{\"type\":\"webauthn.get\"}".getBytes(StandardCharsets.UTF_8);
    /**
     * One JSON serves both flows: its descriptors become the exclude list on register and the
     * allow list on login.
     */
    private static final String OPTIONS_JSON = "{\"challenge\":\"" + Base64.getEncoder().encodeToString(CHALLENGE)
            + "\",\"publicKeyCredentialDescriptors\":[{\"type\":\"public-key\",\"id\":\""
            + Base64.getUrlEncoder().encodeToString(KEY_HANDLE) + "\"}]}";

    private Activity activity;

    /** Robolectric makes no result pending intents: this caller keeps the request code of each one asked for. */
    public static class Caller extends Activity {
        /**
         * Request codes in call order; the tests compare the whole list, so a second request would
         * fail them too.
         */
        private final List<Integer> results = new ArrayList<>();

        @Override
        public PendingIntent createPendingResult(int requestCode, Intent data, int flags) {
            results.add(requestCode);
            // FLAG_IMMUTABLE is needed because, from Android 12, getBroadcast throws without a
            // mutability flag; FidoLib gets a non-null PendingIntent back.
            return PendingIntent.getBroadcast(this, requestCode, data, PendingIntent.FLAG_IMMUTABLE);
        }
    }

    @Before
    public void launchActivity() {
        // setup runs create, start and resume, so FidoLib is handed a started activity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fixes the relying party that both option types are asserted to carry: id example.com,
        // name Example.
        FidoLib.Init("example.com", "Example");
    }

    private IntentForResult started() {
        // Runs everything queued on the main looper first, so work FidoLib posted there has had
        // its chance to start the activity.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes and removes the next activity started for result, or gives null when none was.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static byte[] options(IntentForResult started) {
        // The client put the serialized options under EXTRA_OPTIONS; the tests deserialize them
        // into the option classes.
        return started.intent.getByteArrayExtra(Fido2ApiClient.EXTRA_OPTIONS);
    }

    /** authData: rpIdHash, flags, counter, then (AT flag) the AAGUID, a credential id length and the id. */
    private static byte[] authData(int flags, int credentialIdLength) {
        // 37 bytes hold the rpIdHash (32), flags (1) and counter (4); attested data adds 16 bytes
        // of AAGUID, 2 of id length and the id. So authData(0x45, 4) is 37 + 18 + 4 = 59 bytes and
        // authData(0x05, -1) is just 37.
        byte[] data = new byte[37 + (credentialIdLength < 0 ? 0 : 18 + credentialIdLength)];
        // 0x45 sets user present (0x01), user verified (0x04) and attested data (0x40); 0x05
        // leaves attested data out.
        data[32] = (byte) flags;
        // Low byte of the big-endian signature counter, so the counter reads 3.
        data[36] = 3;
        if (credentialIdLength >= 0)
            data[37 + 17] = (byte) credentialIdLength;
        return data;
    }

    /** The response classes' one constructor is package-private. */
    private static <T> T response(Class<T> type, Object... args) throws Exception {
        // Relies on each response class declaring exactly one constructor, so args must follow its
        // parameter order: key handle, client data, then that type's own data.
        Constructor<?> constructor = type.getDeclaredConstructors()[0];
        // Lifts the package-private access for this reflective call only.
        constructor.setAccessible(true);
        return type.cast(constructor.newInstance(args));
    }

    private static Intent reply(String extra, byte[] bytes) {
        return new Intent().putExtra(extra, bytes);
    }

    private static Intent error(String message) throws Exception {
        // Error replies go under FIDO2_ERROR_EXTRA and successes under FIDO2_RESPONSE_EXTRA; the
        // message must come through as the result's message.
        return reply("FIDO2_ERROR_EXTRA", response(AuthenticatorErrorResponse.class, 35, message, 0).serializeToBytes());
    }

    private static JSONObject credential(JSONObject result) throws Exception {
        // A success carries code 200 and the credential as Base64 of UTF-8 JSON; any other code
        // fails here before decoding.
        assertEquals(200, result.getInt("code"));
        return new JSONObject(new String(Base64.getDecoder().decode(result.getString("credential")), StandardCharsets.UTF_8));
    }

    private static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    @Test
    public void registerLaunchesTheAuthenticatorWithCreationOptions() throws Exception {
        FidoLib.Register(activity, OPTIONS_JSON, "user-1", "Alice");
        IntentForResult started = started();
        assertEquals(1000, started.requestCode);
        PublicKeyCredentialCreationOptions options = PublicKeyCredentialCreationOptions.deserializeFromBytes(options(started));
        assertEquals("example.com", options.getRp().getId());
        assertEquals("Example", options.getRp().getName());
        // The user id string is taken as its UTF-8 bytes, not decoded as Base64.
        assertArrayEquals("user-1".getBytes(StandardCharsets.UTF_8), options.getUser().getId());
        assertEquals("Alice", options.getUser().getDisplayName());
        assertArrayEquals(CHALLENGE, options.getChallenge());
        // The descriptors become the exclude list, which keeps the authenticator from registering
        // a key it already holds.
        List<PublicKeyCredentialDescriptor> excluded = options.getExcludeList();
        assertEquals(1, excluded.size());
        assertArrayEquals(KEY_HANDLE, excluded.get(0).getId());

        // Without a challenge nothing is launched, yet the caller below shows Register still asks
        // for exactly one pending result, under request code 1000.
        FidoLib.Register(activity, OPTIONS_JSON.replace("\"challenge\"", "\"nonce\""), "user-1", "Alice");
        assertNull(started());
        Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
        FidoLib.Register(caller, OPTIONS_JSON.replace("\"challenge\"", "\"nonce\""), "user-1", "Alice");
        assertEquals(List.of(1000), caller.results);
    }

    @Test
    public void registerResultGivesTheCredentialOrTheFailure() throws Exception {
        ByteArrayOutputStream attestation = new ByteArrayOutputStream();
        // A none-format attestation: fmt, authData with a 4-byte credential id, and an empty
        // attStmt map.
        new CborEncoder(attestation).encode(new CborBuilder().addMap()
                .put("fmt", "none").put("authData", authData(0x45, 4)).putMap("attStmt").end().end().build());
        byte[] attestationObject = attestation.toByteArray();
        AuthenticatorAttestationResponse response = response(AuthenticatorAttestationResponse.class,
                KEY_HANDLE, CLIENT_DATA, attestationObject, new String[0]);
        JSONObject credential = credential(new JSONObject(FidoLib.RegisterResult(activity, 1000, true,
                reply("FIDO2_RESPONSE_EXTRA", response.serializeToBytes()))));
        // id and rawId are both the key handle in standard Base64; AttestationObject keeps its
        // capital A, so the keys must match exactly.
        assertEquals(base64(KEY_HANDLE), credential.getString("id"));
        assertEquals(base64(KEY_HANDLE), credential.getString("rawId"));
        assertEquals(base64(attestationObject), credential.getJSONObject("response").getString("AttestationObject"));
        assertEquals(base64(CLIENT_DATA), credential.getJSONObject("response").getString("clientDataJson"));

        // An error reply gives code 1001 and passes the authenticator's message through.
        JSONObject failed = new JSONObject(FidoLib.RegisterResult(activity, 1000, true, error("not allowed")));
        assertEquals(1001, failed.getInt("code"));
        assertEquals("not allowed", failed.getString("message"));

        ByteArrayOutputStream shortAttestation = new ByteArrayOutputStream();
        // This attestation lacks fmt and attStmt, and its 36-byte authData is one short of the
        // 37-byte minimum; the result must be 1002.
        new CborEncoder(shortAttestation).encode(new CborBuilder().addMap().put("authData", new byte[36]).end().build());
        Intent unparsable = reply("FIDO2_RESPONSE_EXTRA", response(AuthenticatorAttestationResponse.class,
                KEY_HANDLE, CLIENT_DATA, shortAttestation.toByteArray(), new String[0]).serializeToBytes());
        assertEquals(1002, new JSONObject(FidoLib.RegisterResult(activity, 1000, true, unparsable)).getInt("code"));

        // false with no intent gives 1003 without any reply to read.
        assertEquals(1003, new JSONObject(FidoLib.RegisterResult(activity, 1000, false, null)).getInt("code"));
    }

    @Test
    public void loginLaunchesTheAuthenticatorWithRequestOptions() throws Exception {
        FidoLib.Login(activity, OPTIONS_JSON);
        IntentForResult started = started();
        assertEquals(1001, started.requestCode);
        PublicKeyCredentialRequestOptions options = PublicKeyCredentialRequestOptions.deserializeFromBytes(options(started));
        assertEquals("example.com", options.getRpId());
        assertArrayEquals(CHALLENGE, options.getChallenge());
        PublicKeyCredentialDescriptor allowed = options.getAllowList().get(0);
        assertArrayEquals(KEY_HANDLE, allowed.getId());
        // Each allowed descriptor gets the INTERNAL transport, limiting the sign request to the
        // device's own authenticator.
        assertEquals(List.of(Transport.INTERNAL), allowed.getTransports());

        Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
        // With no challenge and no descriptors, Login still asks for exactly one pending result,
        // under code 1001.
        FidoLib.Login(caller, "{\"publicKeyCredentialDescriptors\":[]}");
        assertEquals(List.of(1001), caller.results);
    }

    @Test
    public void loginResultGivesTheCredentialOrTheFailure() throws Exception {
        // 37 bytes with flags 0x05, since an assertion's authData carries no attested credential
        // data.
        byte[] authenticatorData = authData(0x05, -1);
        byte[] signature = {0x30, 0x44, 1, 2};
        AuthenticatorAssertionResponse response = response(AuthenticatorAssertionResponse.class,
                KEY_HANDLE, CLIENT_DATA, authenticatorData, signature, null);
        JSONObject credential = credential(new JSONObject(FidoLib.LoginResult(activity, 1001, true,
                reply("FIDO2_RESPONSE_EXTRA", response.serializeToBytes()))));
        assertEquals(base64(KEY_HANDLE), credential.getString("id"));
        JSONObject signed = credential.getJSONObject("response");
        assertEquals(base64(authenticatorData), signed.getString("authenticatorData"));
        assertEquals(base64(CLIENT_DATA), signed.getString("clientDataJson"));
        assertEquals(base64(signature), signed.getString("signature"));

        // Login failure codes mirror register's, one thousand higher: 2001 for an error, 2002 for
        // an unparsable reply, 2003 for no result.
        JSONObject failed = new JSONObject(FidoLib.LoginResult(activity, 1001, true, error("timed out")));
        assertEquals(2001, failed.getInt("code"));
        assertEquals("timed out", failed.getString("message"));

        // Here the whole authenticatorData is 36 bytes, one short of 37, so the result must be
        // 2002.
        Intent unparsable = reply("FIDO2_RESPONSE_EXTRA", response(AuthenticatorAssertionResponse.class,
                KEY_HANDLE, CLIENT_DATA, new byte[36], signature, null).serializeToBytes());
        assertEquals(2002, new JSONObject(FidoLib.LoginResult(activity, 1001, true, unparsable)).getInt("code"));

        assertEquals(2003, new JSONObject(FidoLib.LoginResult(activity, 1001, false, null)).getInt("code"));
    }
}
