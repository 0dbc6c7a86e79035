/*
 * Keeps the signed-in user and the app's feature settings as static values that every screen reads
 * for the life of the process. saveUserData swaps in the server's UserData while keeping the
 * wallet list already loaded. saveRecord stores the sign-in record whose email getSavedEmail reads
 * back. Settings are plain strings compared by their text, and the claim settings are read only
 * through their getters.
 */
package e;

import org.json.JSONObject;

import java.util.UUID;

/**
 * The signed-in user and the app's settings the screens read, as plain values in one place.
 * A setting of "false" turns its part off; the game center flags are on at "true2".
 */
public class UserSession {

    // Ads: AppLovin MAX on, the other networks off
    public static String adColonyAppId = "false";
    public static String adColonyZoneId = "false";
    public static String adColonyZoneId2 = "false";
    public static String mediationModes = "";
    public static String maxRewardedMode = "true";
    public static String maxInterstitialMode = "true";
    public static String maxInterstitialFirst = "false";
    public static String inMobiAccountId = "false";
    public static String inMobiPlacementId = "0";
    public static String tapjoyMode = "false";
    public static String offerWallMode = "true";

    // Game center
    public static String gameCenterInit = "true2";
    public static String gameCenterVisible = "true2";
    public static String gameCenterEnabled = "true2";

    // Callback id of each shown ad written to Firebase Database, and error reports
    public static String callbackMode = "true listener storeError";
    public static String callbackNode = "callback";
    public static String reportErrors = "true";

    // Messages are separated by "#"; a scheduled one is "text-seconds"
    public static String spinMessage = "false";
    public static String startupMessages = "Welcome! Line up the grid to win points";
    /**
     * The number after the last "-" is the delay in seconds. With "-120", MainScreenTest sees no
     * toast at 119 seconds and sees it at 120.
     */
    public static String scheduledMessages = "Share your referal code with your friends to earn more points-120";
    /**
     * The two "#"-separated parts are two separate messages.
     */
    public static String waitMessage = "You can play again in #We will let you know when the wait is over";

    public static String privacyPolicyUrl = "https://bfree.example/privacy-policy";
    public static String editEmailEnabled = "true";
    /**
     * A new random id is made each time the class loads, so it changes with every process and is
     * not stored.
     */
    public static String pseudoId = UUID.randomUUID().toString();

    private static String encryption = "true";
    private static String surveyPoints = "130";
    private static String appLink = "https://play.google.com/store/apps/details?id=bfast.bfree";

    // Claims
    private static String claimsEnabled = "true";
    private static String minimumPoints = "1000";
    /**
     * ClaimTest sees this 72-hour wait reported as "3 days and 0 hours".
     */
    private static String waitHours = "72";
    private static String pointPrice = "0.0001";
    private static String claimStatus = "0";

    /**
     * Starts as a blank UserData. Since saveUserData calls a method on its argument before
     * assigning it, user never becomes null.
     */
    private static UserData user = new UserData();
    /**
     * An empty record makes getSavedEmail return "" until saveRecord runs.
     */
    private static JSONObject savedRecord = new JSONObject();

    public static UserData getUser() {
        return user;
    }

    /** The user data the server gave; the wallets the claim screen loaded stay with the session. */
    public static void saveUserData(UserData userData) {
        // The old user's wallets are read before the swap, so wallets the claim screen loaded
        // survive a refresh of the user data. Any wallets in the incoming object are dropped.
        userData.setWallets(user.getWallets());
        user = userData;
    }

    public static void saveRecord(JSONObject record) {
        savedRecord = record;
    }

    public static String getSavedEmail() {
        // org.json's optString gives "" when the key is absent.
        return savedRecord.optString("email");
    }

    public static String encryptionEnabled() {
        return encryption;
    }

    public static String getSurveyPoints() {
        return surveyPoints;
    }

    public static String getAppLink() {
        return appLink;
    }

    public static String getClaimsEnabled() {
        return claimsEnabled;
    }

    public static String getMinimumPoints() {
        return minimumPoints;
    }

    public static String getWaitHours() {
        return waitHours;
    }

    public static String getPointPrice() {
        return pointPrice;
    }

    public static void setClaimStatus(String status) {
        claimStatus = status;
    }
}
