/*
 * Wraps the Play services FIDO2 client so an app can register and sign in with platform
 * credentials, exchanging JSON strings with its caller. Init stores the relying party id and name
 * in static fields that Register and Login read, so it must run first. Register and Login parse a
 * server options JSON, build the request and launch the system prompt with request codes 1000 and
 * 1001; a failure on that path is sent back as a cancelled activity result. The activity then
 * passes its result to RegisterResult or LoginResult, which return a JSON status string holding a
 * code and, on success, a Base64 credential JSON.
 */
package com.pridazo.fidolib;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import co.nstant.in.cbor.CborDecoder;
import co.nstant.in.cbor.model.ByteString;
import co.nstant.in.cbor.model.DataItem;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.UnicodeString;

import com.google.android.gms.fido.Fido;
import com.google.android.gms.fido.common.Transport;
import com.google.android.gms.fido.fido2.Fido2PendingIntent;
import com.google.android.gms.fido.fido2.api.common.Attachment;
import com.google.android.gms.fido.fido2.api.common.AttestationConveyancePreference;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAssertionResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAttestationResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorSelectionCriteria;
import com.google.android.gms.fido.fido2.api.common.EC2Algorithm;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialDescriptor;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialParameters;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRpEntity;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialType;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialUserEntity;
import com.google.android.gms.fido.fido2.api.common.RSAAlgorithm;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.common.primitives.Ints;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FidoLib {
    /**
     * Shared by all calls; null until Init runs, and a later Init replaces both values for every
     * following request.
     */
    static private String rpId;
    static private String rpName;
    /**
     * Stores the relying party id, used in the creation options and as the sign-in rpId, and the
     * display name, used only at registration.
     */
    static public void Init(String id , String name){
        rpId=id;
        rpName=name;
    }
    /**
     * Expects optJson with a challenge in standard Base64 and a publicKeyCredentialDescriptors
     * array whose ids are URL-safe Base64; returns before the user acts, and the outcome arrives
     * later through the activity's result callback with request code 1000.
     */
    public static void Register(Activity activity ,String optJson,String userId , String name)
    {
        try {
            JSONObject jObj=new JSONObject(optJson);
            // getJSONArray throws if the key is missing, so the caller must send an array, empty
            // when the user has no credentials yet.
            JSONArray allowList=jObj.getJSONArray("publicKeyCredentialDescriptors");
            List<PublicKeyCredentialDescriptor> excludeList=new ArrayList<PublicKeyCredentialDescriptor>();
            for (int i = 0; i < allowList.length(); i++){
                JSONObject jsonObject=allowList.getJSONObject(i);
                // Each listed credential goes into the exclude list with no transports, so the
                // authenticator will not create a second credential it already holds for this
                // account.
                excludeList.add( new PublicKeyCredentialDescriptor( jsonObject.getString("type"),  Base64.decode(jsonObject.getString("id"), Base64.URL_SAFE), new ArrayList <Transport>()) );
            }

            String challenge = jObj.getString("challenge");
            // userId serves as the user handle (its bytes in the platform default charset) and the
            // account name, with name as the display name; ES256 is listed before RS256, which
            // WebAuthn reads as the order of preference, the prompt times out after 60 seconds,
            // attestation is not requested and only a platform authenticator is accepted.
            PublicKeyCredentialCreationOptions pubKeyCredOption =
                    new PublicKeyCredentialCreationOptions.Builder()
                            .setRp(new PublicKeyCredentialRpEntity(rpId, rpName, null))
                            .setUser(new PublicKeyCredentialUserEntity(userId.getBytes(), userId, null, name))
                            .setChallenge(Base64.decode(challenge,Base64.DEFAULT))
                            .setParameters(Arrays.asList(new PublicKeyCredentialParameters(PublicKeyCredentialType.PUBLIC_KEY.toString(), EC2Algorithm.ES256.getAlgoValue()),new PublicKeyCredentialParameters(PublicKeyCredentialType.PUBLIC_KEY.toString(), RSAAlgorithm.RS256.getAlgoValue())))
                            .setTimeoutSeconds(60.0)
                            .setAttestationConveyancePreference(AttestationConveyancePreference.NONE)
                            .setExcludeList(excludeList)
                            .setAuthenticatorSelection(
                                    new AuthenticatorSelectionCriteria.Builder()
                                            .setAttachment(Attachment.fromString("platform"))
                                            .build()
                            )
                            .build();

            // A failure in building the options, obtaining the intent or launching it comes back to
            // the activity's result callback as a cancelled result.
            Task<Fido2PendingIntent> result = Fido.getFido2ApiClient(activity).getRegisterIntent(pubKeyCredOption);
            result.addOnSuccessListener(new OnSuccessListener<Fido2PendingIntent>() {
                @Override
                public void onSuccess(Fido2PendingIntent fido2PendingIntent) {
                    // When the task gives no pending intent, nothing is launched and no result
                    // reaches the activity.
                    if (fido2PendingIntent.hasPendingIntent()) {
                        try {
                            // 1000 is the request code that RegisterResult checks before parsing
                            // an attestation response.
                            fido2PendingIntent.launchPendingIntent(activity, 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            deliverCancelled(activity, 1000);
                        }
                    }
                }
            });
            result.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    deliverCancelled(activity, 1000);
                }
            });
        } catch (Exception ex) {
            // Any parse or builder exception lands here, such as a missing key or bad Base64, and
            // is reported as a cancelled result instead of being thrown to the caller.
            ex.printStackTrace();
            deliverCancelled(activity, 1000);
        }
    }
    /**
     * Maps the activity result to a JSON string: 200 with the credential, 1001 for an
     * authenticator error, 1002 when the response cannot be parsed, 1003 otherwise; requestCode
     * and resultOk are what the activity received, and activity is not read.
     */
    public static String RegisterResult(Activity activity ,int requestCode, boolean resultOk, Intent intent)
    {
        if (resultOk) {
            // The error extra is checked before the request code, so an authenticator error yields
            // 1001 even when requestCode is not 1000.
            if (intent.hasExtra("FIDO2_ERROR_EXTRA")) {
                byte[] errorBytes = intent.getByteArrayExtra("FIDO2_ERROR_EXTRA");
                AuthenticatorErrorResponse authenticatorErrorResponse =
                        AuthenticatorErrorResponse.deserializeFromBytes(errorBytes);
                // String.valueOf turns a null error message into the text null, and quote escapes
                // and wraps it so the output stays valid JSON.
                return "{\"code\":1001,\"message\":"+JSONObject.quote(String.valueOf(authenticatorErrorResponse.getErrorMessage()))+"}";
            }

            if (requestCode == 1000) {
                try {
                    byte[] response = intent.getByteArrayExtra("FIDO2_RESPONSE_EXTRA");
                    AuthenticatorAttestationResponse authenticatorAttestationResponse =
                            AuthenticatorAttestationResponse.deserializeFromBytes(response);
                    // Base64.DEFAULT breaks its output into lines of 76 characters, so every
                    // newline is removed to keep each value on one line inside the JSON string.
                    String rawId = Base64.encodeToString(authenticatorAttestationResponse.getKeyHandle(), Base64.DEFAULT).replace("\n","");
                    String clientDataJson = Base64.encodeToString(authenticatorAttestationResponse.getClientDataJSON(), Base64.DEFAULT).replace("\n","");
                    String attestationObject = Base64.encodeToString(authenticatorAttestationResponse.getAttestationObject(), Base64.DEFAULT).replace("\n","");
                    // The call still throws on malformed CBOR, authData shorter than 37 bytes or a
                    // credential id longer than the bytes left, which turns the result into code
                    // 1002.
                    decodeAttestationObject(authenticatorAttestationResponse.getAttestationObject());

                    // The key handle fills both id and rawId, and the whole credential JSON is
                    // Base64 encoded again so it fits in one quoted field of the reply.
                    String credential=Base64.encodeToString(("{\"id\":\""+rawId+"\",\"rawId\":\""+rawId+"\",\"type\":\"public-key\",\"extensions\":{},\"response\":{\"AttestationObject\":\""+attestationObject+"\",\"clientDataJson\":\""+clientDataJson+"\"}}").getBytes(StandardCharsets.UTF_8),Base64.DEFAULT).replace("\n","") ;
                    return "{\"code\":200,\"message\":\"\",\"credential\":\""+credential+"\"}";

                } catch (Exception e) {
                    e.printStackTrace();
                    return "{\"code\":1002,\"message\":"+JSONObject.quote(String.valueOf(e.getMessage()))+"}";
                }
            }
        }
        // Reached when resultOk is false or the request code is neither expected value.
        return "{\"code\":1003,\"message\":\"已取消\"}";
    }

    /**
     * Expects requestJson with a challenge and a publicKeyCredentialDescriptors array in the same
     * encodings as Register; the outcome comes back through the activity's result callback with
     * request code 1001.
     */
    public static void Login(Activity activity ,String  requestJson) {

        try {

            JSONObject jObj=new JSONObject(requestJson);

            JSONArray allowList=jObj.getJSONArray("publicKeyCredentialDescriptors");
            List<PublicKeyCredentialDescriptor> publicKeyCredentialDescriptors=new ArrayList<PublicKeyCredentialDescriptor>();
            // One list instance is shared by every descriptor, marking each allowed credential as
            // reachable through the internal transport only.
            List<Transport> transports= new ArrayList <Transport>();
            transports.add(Transport.INTERNAL);
            for (int i = 0; i < allowList.length(); i++){
                JSONObject jsonObject=allowList.getJSONObject(i);
                publicKeyCredentialDescriptors.add( new PublicKeyCredentialDescriptor( jsonObject.getString("type"),  Base64.decode(jsonObject.getString("id"), Base64.URL_SAFE), transports) );
            }

            String challenge = jObj.getString("challenge");

            // The sign request carries only the stored rpId, the allow list, the challenge and a
            // 60-second timeout.
            PublicKeyCredentialRequestOptions pubKeyCredReq =
                    new PublicKeyCredentialRequestOptions.Builder()
                            .setRpId(rpId)
                            .setAllowList(publicKeyCredentialDescriptors)
                            .setChallenge(Base64.decode(challenge,Base64.DEFAULT))
                            .setTimeoutSeconds(60.0)
                            .build();

            Task<Fido2PendingIntent> result = Fido.getFido2ApiClient(activity)
                    .getSignIntent(pubKeyCredReq);

            result.addOnSuccessListener(new OnSuccessListener<Fido2PendingIntent>() {
                @Override
                public void onSuccess(Fido2PendingIntent fido2PendingIntent) {
                    if (fido2PendingIntent.hasPendingIntent()) {
                        try {
                            // 1001 is the request code that LoginResult checks before parsing an
                            // assertion response.
                            fido2PendingIntent.launchPendingIntent(activity, 1001);
                        } catch (Exception e) {
                            e.printStackTrace();
                            deliverCancelled(activity, 1001);
                        }
                    }
                }
            });
            result.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    deliverCancelled(activity, 1001);
                }
            });
        } catch (Exception e) {
            // As in Register, any exception while building the request becomes a cancelled result
            // for request code 1001.
            e.printStackTrace();
            deliverCancelled(activity, 1001);
        }
    }
    /**
     * Same shape as RegisterResult with its own codes: 200 with the credential, 2001 for an
     * authenticator error, 2002 when parsing fails and 2003 for a cancelled or unmatched result.
     */
    public static String LoginResult(Activity activity ,int requestCode, boolean resultOk, Intent intent)
    {
        if (resultOk) {
            if (intent.hasExtra("FIDO2_ERROR_EXTRA")) {
                byte[] errorBytes = intent.getByteArrayExtra("FIDO2_ERROR_EXTRA");
                AuthenticatorErrorResponse authenticatorErrorResponse =
                        AuthenticatorErrorResponse.deserializeFromBytes(errorBytes);
                return "{\"code\":2001,\"message\":"+JSONObject.quote(String.valueOf(authenticatorErrorResponse.getErrorMessage()))+"}";
            }

            if (requestCode == 1001) {
                try {

                    byte[] response = intent.getByteArrayExtra("FIDO2_RESPONSE_EXTRA");

                    AuthenticatorAssertionResponse authenticatorAssertionResponse =
                            AuthenticatorAssertionResponse.deserializeFromBytes(response);

                    String rawId = Base64.encodeToString(authenticatorAssertionResponse.getKeyHandle(), Base64.DEFAULT).replace("\n","");
                    String clientDataJson = Base64.encodeToString(authenticatorAssertionResponse.getClientDataJSON(), Base64.DEFAULT).replace("\n","");
                    String signature = Base64.encodeToString(authenticatorAssertionResponse.getSignature(), Base64.DEFAULT).replace("\n","");
                    String authenticatorData = Base64.encodeToString(authenticatorAssertionResponse.getAuthenticatorData(), Base64.DEFAULT).replace("\n","");
                    java.util.Map<String, String> authData = new HashMap<String, String>();
                    // decodeAuthData throws when the authenticator data is under 37 bytes, so such
                    // a response yields code 2002.
                    decodeAuthData(authenticatorAssertionResponse.getAuthenticatorData(), authData);
                    // Unlike registration, the response carries authenticatorData and signature in
                    // place of an attestation object; the same Base64 wrapping follows.
                    String credentialObj = "{\"id\":\"" + rawId + "\",\"rawId\":\"" + rawId + "\",\"type\":\"public-key\",\"extensions\":{}," + "\"response\":{\"authenticatorData\":\"" + authenticatorData + "\",\"clientDataJson\":\"" + clientDataJson + "\"," + "\"signature\":\"" + signature + "\"}}";
                    String credential = Base64.encodeToString(credentialObj.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT).replace("\n","");

                    return "{\"code\":200,\"message\":\"\",\"credential\":\""+credential+"\"}";
                } catch (Exception e) {
                    e.printStackTrace();
                    return "{\"code\":2002,\"message\":"+JSONObject.quote(String.valueOf(e.getMessage()))+"}";
                }
            }
        }
        return "{\"code\":2003,\"message\":\"已取消\"}";
    }

    /**
     * Parses the CBOR attestation object into a text listing of fmt, the authData fields, aaguid,
     * credentialId and attStmt; input that is not exactly one top-level CBOR map gives an empty
     * string.
     */
    private static String decodeAttestationObject(byte[] attestationObject) throws Exception
    {
        String result = "";
        List<DataItem> items = CborDecoder.decode(attestationObject);
        if(items.size() == 1 && (items.get(0) instanceof Map)) {
            java.util.Map<String, String> attestationMap = new HashMap<String, String>();
            Map objMap = (Map) items.get(0);
            // Keys that are not text strings are skipped; a value of the wrong CBOR type for fmt
            // or authData throws ClassCastException.
            for(DataItem key : objMap.getKeys()) {
                if(key instanceof UnicodeString) {
                    UnicodeString keyString = (UnicodeString) key;
                    if(keyString.getString().equals("fmt")) {
                        String fmt = ((UnicodeString)objMap.get(key)).getString();
                        attestationMap.put("fmt", fmt);
                    }
                    if(keyString.getString().equals("authData")) {
                        byte[] authData = ((ByteString)objMap.get(key)).getBytes();
                        // decodeAuthData runs first and throws for fewer than 37 bytes, so reading
                        // the flags byte at index 32 below stays in range.
                        decodeAuthData(authData, attestationMap);
                        // AT flag set: attested credential data follows the 37-byte header
                        if((authData[32] & 0x40) != 0) {
                            byte[] attData = new byte[authData.length - 37];
                            System.arraycopy(authData, 37, attData, 0, authData.length - 37);
                            // 18 bytes cover the 16-byte AAGUID and the 2-byte length that follow
                            // the header.
                            if(attData.length < 18) throw new Exception("Invalid attData");
                            byte[] aaguid = new byte[16];
                            System.arraycopy(attData, 0, aaguid, 0, 16);
                            attestationMap.put("aaguid", Base64.encodeToString(aaguid, Base64.DEFAULT));

                            // big-endian 16-bit credential id length
                            int credLength = ((attData[16] & 0xFF) << 8) + (attData[17] & 0xFF);
                            // For example length bytes 0x00 0x40 give 64, so bytes 18 to 81 of
                            // attData are copied; a length past the end of attData makes arraycopy
                            // throw IndexOutOfBoundsException.
                            byte[] credId = new byte[credLength];
                            System.arraycopy(attData, 18, credId, 0, credLength);
                            attestationMap.put("credentialId", Base64.encodeToString(credId, Base64.DEFAULT));
                        }
                    }
                    if(keyString.getString().equals("attStmt")) {
                        // The statement is kept only as the CBOR library's toString text, not
                        // decoded further.
                        attestationMap.put("attStmt", objMap.get(key).toString());
                    }
                }
            }
            // HashMap gives no fixed order, so the listed fields may appear in any order.
            result += mapToString(attestationMap);
        }
        return result;
    }

    /**
     * Reads the fixed 37-byte header of WebAuthn authenticator data into infoMap as strings,
     * adding or overwriting rpIdHash, UP, UV, AT, ED and count; bytes after the header are left
     * alone here.
     */
    private static void decodeAuthData(byte[] authData, java.util.Map<String, String> infoMap) throws Exception
    {
        if(authData.length < 37) throw new Exception("Invalid authData");

        byte[] rpIdHash = new byte[32];
        // Bytes 0 to 31 hold the SHA-256 hash of the relying party id.
        System.arraycopy(authData, 0, rpIdHash, 0, 32);
        infoMap.put("rpIdHash", Base64.encodeToString(rpIdHash, Base64.DEFAULT));

        // flag bits: user present, user verified, attested data, extension data
        byte flags = authData[32];
        // For example flags 0x45 give UP true, UV true, AT true and ED false.
        infoMap.put("UP", String.valueOf((flags & 0x01) != 0));
        infoMap.put("UV", String.valueOf((flags & 0x04) != 0));
        infoMap.put("AT", String.valueOf((flags & 0x40) != 0));
        infoMap.put("ED", String.valueOf((flags & 0x80) != 0));

        // Bytes 33 to 36 form the signature counter in big-endian order, so 00 00 01 02 gives 258;
        // values above 2147483647 come out negative because the result is a signed int.
        int count = Ints.fromBytes(authData[33], authData[34], authData[35], authData[36]);
        infoMap.put("count", String.valueOf(count));

    }
    /**
     * Renders each entry as a tab, key, colon, space and value ending in a newline; an empty map
     * gives an empty string.
     */
    private static String mapToString(java.util.Map<String, String> map)
    {
        String result = "";
        for(java.util.Map.Entry<String, String> e : map.entrySet()) {
            result += "\t" + e.getKey() + ": " + e.getValue() + "\n";
        }
        return result;
    }
    /**
     * Hands a failed start back to the activity's result callback as a cancelled result with the
     * request code that RegisterResult or LoginResult checks.
     */
    private static void deliverCancelled(Activity activity, int requestCode)
    {
        try {
            // Flags 0 creates a pending result for this request code, and sending it with
            // RESULT_CANCELED delivers that code to the activity's result callback; a
            // CanceledException from send is only printed.
            activity.createPendingResult(requestCode, new Intent(), 0).send(Activity.RESULT_CANCELED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
