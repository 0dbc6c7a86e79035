/*
 * Sends POST requests and image GETs through Volley and blocks the calling thread until the answer
 * arrives, so callers get plain return values. Callers first store request data through the
 * setters. Each request method then starts a fresh RequestQueue and polls the volatile finished
 * flag that the Volley callbacks set. String and JSON requests build their form parameters in
 * getParams, encrypting most values with a cipher whose key, algorithm and transformation all come
 * from string resources, and they add an encrypted checksum. A reply is accepted only if it
 * carries an encrypted length that matches its body.
 */
package b;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import c.StringCodec;
import e.HexCodec;
import e.UserSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    /**
     * Request fields that the setters fill and getParams reads when Volley builds the POST body;
     * most are trimmed and summed into the checksum or passed through encryptIfEnabled.
     */
    private String ads = "";
    private String advertiser = "";
    private String allPoints = "";
    private String appVersion;
    private String Wallet = "";
    private String clientData = "";

    private String code = "";
    private String country = "";
    private String customData = "";
    private String rewardData = "";
    private String email = "";
    private String language = "";
    private String mac = "";
    private String phoneName = "";
    private String platform = "";
    private String profileId = "";
    private String promotionalCode = "";
    private String referalCode = "";
    private String referalUserId = "";
    private String s6Value = "";
    private String secondaryId = "";
    private String userId = "";
    private String videoAds = "";
    private String withdrawalEmail = "";

    /**
     * Results are handed from the Volley callbacks to the waiting request method through these
     * shared instance fields, so one instance should carry only one request at a time or the
     * callbacks will overwrite each other's output.
     */
    String response = null;
    Bitmap bitmap = null;
    JSONObject json = null;
    String result = "";
    /**
     * Reloaded from a string resource at the start of every request method and then encrypted into
     * the first parameter by getParams.
     */
    private String payloadKey = "";
    private String coins = "";
    private String idiom = "";
    private String packageName;
    private String selectedCoin = "";
    private String usd = "";
    private String usdPrice = "";
    private String userStateId = "";
    private String withdrawalNumber = "";

    /**
     * The setters only store a value; nothing is sent until a request method runs, and a value
     * stays in effect for every later request on this instance until it is set again.
     */
    public void setAds(String str) {
        this.ads = str;
    }

    public void setAdvertiser(String str) {
        this.advertiser = str;
    }

    public void setAllPoints(String str) {
        this.allPoints = str;
    }


    public void setSecondaryId(String str) {
        this.secondaryId = str;
    }


    public void setProfileId(String str) {
        this.profileId = str;
    }

    public void setCode(String str) {
        this.code = str;
    }

    public void setCountry(String str) {
        this.country = str;
    }

    public void setCustomData(String str) {
        this.customData = str;
    }

    public void setClientData(String str) {
        this.clientData = str;
    }

    public void setEmail(String str) {
        this.email = str;
    }

    public void setLanguage(String str) {
        this.language = str;
    }

    public void setRewardData(String str) {
        this.rewardData = str;
    }


    public void setMac(String str) {
        this.mac = str;
    }

    public void setPhoneName(String str) {
        this.phoneName = str;
    }

    public void setPromotionalCode(String str) {
        this.promotionalCode = str;
    }

    public void setReferalCode(String str) {
        this.referalCode = str;
    }

    public void setReferalUserId(String str) {
        this.referalUserId = str;
    }

    public void setUserId(String str) {
        this.userId = str;
    }

    public void setVideoAds(String str) {
        this.videoAds = str;
    }

    public void setWallet(String str) {
        this.Wallet = str;
    }

    public void setPlatform(String str) {
        this.platform = str;
    }

    /**
     * Returns the encrypted form of value only when UserSession.encryptionEnabled() returns
     * exactly "true"; otherwise, or if any cipher step throws, the value is returned unchanged.
     */
    private String encryptIfEnabled(Context ctx, String value) {
        if (UserSession.encryptionEnabled().equals("true")) {
            try {
                String s1 = ctx.getString(2131886405);
                String s2 = ctx.getString(2131886578);
                String s3 = ctx.getString(2131886580);
                // The key bytes come from the resource string in the platform default charset, and
                // the second resource names the key algorithm for SecretKeySpec.
                SecretKeySpec secretKeySpec = new SecretKeySpec(s1.getBytes(), s2);
                Cipher cipher = Cipher.getInstance(s3);
                byte[] iv = new byte[cipher.getBlockSize()];
                // A new random IV of one cipher block is drawn per call, so the same value
                // encrypts differently on each request.
                new SecureRandom().nextBytes(iv);
                IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
                // The "" + value concatenation turns a null value into the text null before it is
                // encrypted.
                byte[] encrypted = cipher.doFinal(StringCodec.prepare("" + value).getBytes());
                // The output is the encoded IV followed directly by the encoded ciphertext, with
                // no separator, so the receiver must split them by the IV's encoded length.
                return StringCodec.encode(ivParameterSpec.getIV()) + StringCodec.encode(encrypted);
            } catch (Exception ignored) {
            }
        }
        return value;
    }


    public void setWithdrawalEmail(String str) {
        this.withdrawalEmail = str;
    }

    public void setWithdrawalNumber(String str) {
        this.withdrawalNumber = str;
    }

    // Letters count from 3 upward, digits by their own value, anything else as 0
    private int charValue(char c) {
        if (Character.isLetter(c)) {
            // For example 'a' gives 97 - 97 + 3 = 3 and 'Z' lowers to 'z' for 122 - 97 + 3 = 28,
            // while '7' gives 55 - 48 = 7 and '-' gives 0; non-ASCII letters also pass isLetter
            // and give larger values.
            return Character.toLowerCase(c) - 97 + 3;
        }
        return Character.isDigit(c) ? c - 48 : 0;
    }


    /**
     * Adds up charValue over every character, so "ab1" gives 3 + 4 + 1 = 8. Because it is a plain
     * sum, reordering the characters or the concatenated fields never changes the result.
     */
    private int checksum(String s) {
        int total = 0;
        for (int i = 0; i < s.length(); i++) {
            total += charValue(s.charAt(i));
        }
        return total;
    }

    //******Entry points for the json, image and string requests
    public JSONObject requestJson(String url, Context k) {
        return getJSONFromUrl(url, k);
    }
    
    /**
     * Thin wrapper that blocks like getImageStreamFromUrl and returns its result.
     */
    public InputStream requestImageStream(String url, Context k) {
        return getImageStreamFromUrl(url, k);
    }

    //*****Transform the image in a useful inputStream
    public InputStream getImageStreamFromUrl(String url, Context k) {
        // Cleared before the request is queued so that the wait loop below cannot return at once
        // on a flag left over from an earlier call.
        finished = false;
        payloadKey = k.getString(2131886550);
        // Only the exact lowercase prefix is rewritten, and String.replace changes every
        // occurrence, including any inside the query string.
        url = url.replace("http://", "https://");

        try {
            packageName = k.getPackageName();
        } catch (Exception ignored) {

        }

        try {
            appVersion = k.getPackageManager().getPackageInfo(k.getPackageName(), 0).versionName;
        } catch (Exception ignored) {

        }

        try {
            // A new queue is built for each call and stopped in whichever callback runs, so no
            // queue outlives its single request.
            RequestQueue queue = Volley.newRequestQueue(k);
            ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    // Runs as a Volley callback; bitmap is written before finished so the polling
                    // thread sees it once the flag turns true.
                    bitmap = response;
                    finished = true;
                    queue.stop();
                }
            }, 0, 0, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    bitmap = null;
                    finished = true;
                    queue.stop();
                }
            });

            // A 30 second timeout with zero retries and a backoff multiplier of 1.0 gives exactly
            // one attempt.
            imageRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));

            queue.add(imageRequest);
        } catch (Exception ignored) {

        }

        // Block until one of the Volley callbacks has run
        while (!finished) {
            // Polling every 200 ms means the caller can return up to about 200 ms after the
            // callback has set the flag.
            try {
                Thread.sleep(200);
            } catch (Exception ignored) {

            }
        }

        // A failed image request leaves no bitmap, so there is no stream to give
        if (bitmap == null) {
            // The error listener sets bitmap to null, so a failed download yields null here rather
            // than an empty stream.
            return null;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 0 does not lower the image quality.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        byte[] byteArray = stream.toByteArray();

        return new ByteArrayInputStream(byteArray);

    }

    //*****Returns the response text, empty unless its signed length check passes
    public String requestString(String url, Context k) {
        // Blocks like getStringFromUrl and returns its result.
        return getStringFromUrl(url, k);
    }

    /**
     * Written by the Volley callbacks and polled by the requesting thread; volatile makes the
     * callback's write visible to the polling loop.
     */
    volatile boolean finished = false;

    //****The json and string functions send the http POST request using Volley library
    public String getStringFromUrl(String url, final Context k) {
        // The setup here matches getImageStreamFromUrl: reset the flag, load the payload key,
        // force https, and read the package name and version name that getParams sends.
        finished = false;
        payloadKey = k.getString(2131886550);
        url = url.replace("http://", "https://");

        try {
            packageName = k.getPackageName();
        } catch (Exception ignored) {

        }

        try {
            appVersion = k.getPackageManager().getPackageInfo(k.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }

        try {
            RequestQueue queue = Volley.newRequestQueue(k);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String payload) {
                            response = payload;
                            finished = true;
                            queue.stop();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the error message is stored in response and goes through
                            // the same separator and length check below as a normal reply.
                            response = error.getMessage();
                            finished = true;
                            queue.stop();
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    String k1 = "";
                    try {
                        String s1 = k.getString(2131886405);
                        String s2 = k.getString(2131886578);
                        String s3 = k.getString(2131886580);
                        SecretKeySpec secretKeySpec = new SecretKeySpec(s1.getBytes(), s2);
                        Cipher cipher = Cipher.getInstance(s3);
                        byte[] iv = new byte[cipher.getBlockSize()];
                        new SecureRandom().nextBytes(iv);
                        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
                        // The payload key is encrypted the same way as encryptIfEnabled, but
                        // unconditionally; if any step throws, k1 stays empty and is sent as such.
                        byte[] encrypted = cipher.doFinal(StringCodec.prepare(payloadKey).getBytes());
                        k1 = (StringCodec.encode(ivParameterSpec.getIV()) + StringCodec.encode(encrypted));
                    } catch (Exception ignored) {
                    }

                    // The checksum covers only these fourteen trimmed values, including the
                    // freshly encrypted k1. Because k1 has a random IV, the sum normally differs
                    // between requests even when the fields are the same.
                    int sum = checksum(userId.trim()+email.trim()+secondaryId.trim()+profileId.trim()+ads.trim()+videoAds.trim()+advertiser.trim()+appVersion.trim()+mac.trim()+k1.trim()+packageName.trim()+withdrawalEmail.trim()+code.trim()+clientData.trim());
                    String checkSum = "" + sum;

                    try {
                        String s1 = k.getString(2131886405);
                        String s2 = k.getString(2131886578);
                        String s3 = k.getString(2131886580);
                        SecretKeySpec secretKeySpec = new SecretKeySpec(s1.getBytes(), s2);
                        Cipher cipher = Cipher.getInstance(s3);
                        byte[] iv = new byte[cipher.getBlockSize()];
                        new SecureRandom().nextBytes(iv);
                        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
                        // The decimal sum is encrypted with its own random IV. If encryption
                        // fails, checkSum keeps the plain decimal text set just above.
                        byte[] encrypted = cipher.doFinal(StringCodec.prepare("" + sum).getBytes());
                        checkSum= (StringCodec.encode(ivParameterSpec.getIV()) + StringCodec.encode(encrypted));
                    }
                    catch (Exception ignored){
                    }

                    Map<String, String>params = new HashMap<>();
                    // The names of the first parameter and of the secondaryId and profileId
                    // parameters come from string resources, not literals, so changing those
                    // resources changes the wire format.
                    params.put(k.getString(2131886102), k1);
                    params.put("bundle", encryptIfEnabled(k, packageName));
                    params.put("myVer", encryptIfEnabled(k, appVersion));
                    params.put("email", encryptIfEnabled(k, email));
                    params.put("language", encryptIfEnabled(k, language));
                    params.put("country", encryptIfEnabled(k, country));
                    params.put("win", encryptIfEnabled(k, platform));
                    params.put(k.getString(2131886103), encryptIfEnabled(k, secondaryId));
                    params.put(k.getString(2131886104), encryptIfEnabled(k, profileId));
                    // S6 and da are sent as stored and are never passed through encryptIfEnabled,
                    // unlike the fields around them.
                    params.put("S6", s6Value);
                    params.put("allPoints", encryptIfEnabled(k, allPoints));
                    params.put("ads", encryptIfEnabled(k, ads));
                    params.put("videoads", encryptIfEnabled(k, videoAds));
                    params.put("userStateId", encryptIfEnabled(k, userStateId));
                    params.put("userId", encryptIfEnabled(k, userId));
                    params.put("coins", encryptIfEnabled(k, coins));
                    params.put("usd", encryptIfEnabled(k, usd));
                    params.put("usdPrice", encryptIfEnabled(k, usdPrice));
                    params.put("withdrawalNumber", encryptIfEnabled(k, withdrawalNumber));
                    params.put("idioma", encryptIfEnabled(k, idiom));
                    params.put("referalCode", encryptIfEnabled(k, referalCode));
                    params.put("referalUserId", encryptIfEnabled(k, referalUserId));
                    params.put("phoneName", encryptIfEnabled(k, phoneName));
                    params.put("mac", encryptIfEnabled(k, mac));
                    params.put("promotionalCode", encryptIfEnabled(k, promotionalCode));
                    params.put("advertiser", encryptIfEnabled(k, advertiser));
                    params.put("selectedCoin", encryptIfEnabled(k, selectedCoin));
                    params.put("withdrawalEmail", encryptIfEnabled(k, withdrawalEmail));
                    params.put("code", encryptIfEnabled(k, code));
                    params.put("pseudoId", encryptIfEnabled(k, UserSession.pseudoId));
                    params.put("CustomData", encryptIfEnabled(k, customData));
                    params.put("MRoutVRewa", encryptIfEnabled(k, rewardData));
                    params.put("Wallet", encryptIfEnabled(k, Wallet));
                    // SM carries the encrypted or plain checksum computed above, and SIG carries
                    // whatever buildSignature returns for this context.
                    params.put("SM", checkSum);
                    params.put("SIG", buildSignature(k));
                    params.put("da", clientData);
                    return params;
                }
            };

            // The same single 30 second attempt as the image request.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));

            queue.add(stringRequest);
        } catch (Exception ignored) {

        }

        // Block until one of the Volley callbacks has run
        while (!finished) {
            try {
                Thread.sleep(200);
            } catch (Exception ignored) {

            }
        }

        // A reply is expected in the form body#2##2signedLength, where signedLength is the encoded
        // IV followed by the ciphertext of the body's character count.
        String r = response.trim();

        // If the body itself contains the separator, element 0 holds only the text before it, so
        // the length check below fails and nothing is returned.
        String body=r.split("#2##2")[0];
        String signedLength=r.split("#2##2")[1];
        String validate="";
        try {
            String s1 = k.getString(2131886405);
            String s2 = k.getString(2131886578);
            String s3 = k.getString(2131886580);
            SecretKeySpec secretKeySpec = new SecretKeySpec(s1.getBytes(), s2);
            Cipher cipher = Cipher.getInstance(s3);
            // The first two characters per IV byte are decoded as the IV; with a 16-byte block
            // that is the first 32 characters, and the rest is the ciphertext.
            byte[] iv = HexCodec.decode(signedLength.substring(0, cipher.getBlockSize() * 2));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
            byte[] lengthBytes = cipher.doFinal(HexCodec.decode(signedLength.substring(cipher.getBlockSize() * 2)));
            // The decrypted text is trimmed and parsed as an int and must equal body.length(); for
            // example, a body {"a":1} of length 7 passes only if the decrypted text reads 7. A
            // mismatch or any decryption or parse error leaves validate empty.
            if (Integer.parseInt(new String(lengthBytes).trim())==body.length()){
                validate=body;
            }
        } catch (Exception e) {
        }
        // Returns either the verified body or an empty string, never the raw reply.
        return validate;
    }

    //Send the http POST request
    public JSONObject getJSONFromUrl(String url, final Context k) {
        // Builds and sends the same request as getStringFromUrl, with the same parameters and the
        // same blocking wait; only the handling of the reply differs.
        finished = false;
        payloadKey = k.getString(2131886550);
        url = url.replace("http://", "https://");

        try {
            packageName = k.getPackageName();
        } catch (Exception e) {
        }

        try {
            appVersion = k.getPackageManager().getPackageInfo(k.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }

        try {
            RequestQueue queue = Volley.newRequestQueue(k);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String payload) {
                            response = payload;
                            finished = true;
                            queue.stop();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            response = error.getMessage();
                            finished = true;
                            queue.stop();
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    String k1 = "";
                    try {
                        String s1 = k.getString(2131886405);
                        String s2 = k.getString(2131886578);
                        String s3 = k.getString(2131886580);
                        SecretKeySpec secretKeySpec = new SecretKeySpec(s1.getBytes(), s2);
                        Cipher cipher = Cipher.getInstance(s3);
                        byte[] iv = new byte[cipher.getBlockSize()];
                        new SecureRandom().nextBytes(iv);
                        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
                        byte[] encrypted = cipher.doFinal(StringCodec.prepare(payloadKey).getBytes());
                        k1 = (StringCodec.encode(ivParameterSpec.getIV()) + StringCodec.encode(encrypted));
                    } catch (Exception ignored) {
                    }

                    int sum = checksum(userId.trim()+email.trim()+secondaryId.trim()+profileId.trim()+ads.trim()+videoAds.trim()+advertiser.trim()+appVersion.trim()+mac.trim()+k1.trim()+packageName.trim()+withdrawalEmail.trim()+code.trim()+clientData.trim());
                    String checkSum = "" + sum;

                    try {
                        String s1 = k.getString(2131886405);
                        String s2 = k.getString(2131886578);
                        String s3 = k.getString(2131886580);
                        SecretKeySpec secretKeySpec = new SecretKeySpec(s1.getBytes(), s2);
                        Cipher cipher = Cipher.getInstance(s3);
                        byte[] iv = new byte[cipher.getBlockSize()];
                        new SecureRandom().nextBytes(iv);
                        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
                        byte[] encrypted = cipher.doFinal(StringCodec.prepare("" + sum).getBytes());
                        checkSum= (StringCodec.encode(ivParameterSpec.getIV()) + StringCodec.encode(encrypted));
                    }
                    catch (Exception ignored){
                    }

                    Map<String, String>params = new HashMap<>();
                    params.put(k.getString(2131886102), k1);
                    params.put("bundle", encryptIfEnabled(k, packageName));
                    params.put("myVer", encryptIfEnabled(k, appVersion));
                    params.put("email", encryptIfEnabled(k, email));
                    params.put("language", encryptIfEnabled(k, language));
                    params.put("country", encryptIfEnabled(k, country));
                    params.put("win", encryptIfEnabled(k, platform));
                    params.put(k.getString(2131886103), encryptIfEnabled(k, secondaryId));
                    params.put(k.getString(2131886104), encryptIfEnabled(k, profileId));
                    params.put("S6", s6Value);
                    params.put("allPoints", encryptIfEnabled(k, allPoints));
                    params.put("ads", encryptIfEnabled(k, ads));
                    params.put("videoads", encryptIfEnabled(k, videoAds));
                    params.put("userStateId", encryptIfEnabled(k, userStateId));
                    params.put("userId", encryptIfEnabled(k, userId));
                    params.put("coins", encryptIfEnabled(k, coins));
                    params.put("usd", encryptIfEnabled(k, usd));
                    params.put("usdPrice", encryptIfEnabled(k, usdPrice));
                    params.put("withdrawalNumber", encryptIfEnabled(k, withdrawalNumber));
                    params.put("idioma", encryptIfEnabled(k, idiom));
                    params.put("referalCode", encryptIfEnabled(k, referalCode));
                    params.put("referalUserId", encryptIfEnabled(k, referalUserId));
                    params.put("phoneName", encryptIfEnabled(k, phoneName));
                    params.put("mac", encryptIfEnabled(k, mac));
                    params.put("promotionalCode", encryptIfEnabled(k, promotionalCode));
                    params.put("advertiser", encryptIfEnabled(k, advertiser));
                    params.put("selectedCoin", encryptIfEnabled(k, selectedCoin));
                    params.put("withdrawalEmail", encryptIfEnabled(k, withdrawalEmail));
                    params.put("code", encryptIfEnabled(k, code));
                    params.put("pseudoId", encryptIfEnabled(k, UserSession.pseudoId));
                    params.put("CustomData", encryptIfEnabled(k, customData));
                    params.put("MRoutVRewa", encryptIfEnabled(k, rewardData));
                    params.put("Wallet", encryptIfEnabled(k, Wallet));
                    params.put("SM", checkSum);
                    params.put("SIG", buildSignature(k));
                    params.put("da", clientData);
                    return params;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));

            queue.add(stringRequest);
        } catch (Exception ignored) {

        }

        // Block until one of the Volley callbacks has run
        while (!finished) {
            try {
                Thread.sleep(200);
            } catch (Exception ignored) {

            }
        }

        // This outer try catches a reply without the separator, where element 1 does not exist,
        // and prints the exception instead of letting it reach the caller.
        try {
            result = "";
            String r = response.trim();
            String body=r.split("#2##2")[0];
            String signedLength=r.split("#2##2")[1];
            try {
                String s1 = k.getString(2131886405);
                String s2 = k.getString(2131886578);
                String s3 = k.getString(2131886580);
                SecretKeySpec secretKeySpec = new SecretKeySpec(s1.getBytes(), s2);
                Cipher cipher = Cipher.getInstance(s3);
                byte[] iv = HexCodec.decode(signedLength.substring(0, cipher.getBlockSize() * 2));
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
                byte[] lengthBytes = cipher.doFinal(HexCodec.decode(signedLength.substring(cipher.getBlockSize() * 2)));
                // The same length check as in getStringFromUrl: result becomes the body only when
                // the decrypted length equals body.length().
                if (Integer.parseInt(new String(lengthBytes).trim())==body.length()){
                    result = body;
                }
            } catch (Exception e) {
                result = "";
            }
            try {
                // A parse failure is swallowed here, so the json field is replaced only when
                // result parses as a JSON object.
                json = new JSONObject(result);
            } catch (JSONException e2) {

            }
        } catch (Exception e) {
            try {
                System.out.println("e11: " + e);
            } catch (Exception e2) {
                System.out.println("e11: " + e2);
            }
        }

        // Returns the shared json field, which the caller gets after the blocking wait above.
        return json;
    }

    public static String buildSignature(Context context) {
        return "";
    }
}
