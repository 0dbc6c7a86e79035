/*
 * Each method joins one fixed path to the base that base() rebuilds on every call, so changing the
 * property at run time changes the addresses returned from then on. The methods only return text;
 * none of them opens a connection or sends data.
 */
package b;

/**
 * The backend's endpoints, all on one base address: the system property bfree.server
 * (default https://localhost:8443/, this machine's server stand-in).
 */
public class ApiEndpoints {

    /**
     * The property is read on every call rather than cached. A slash is appended when the value
     * lacks one, so every path joins the host cleanly: a value ending in ":9000" gets "/" before
     * "country" is added.
     */
    private static String base() {
        String server = System.getProperty("bfree.server", "https://localhost:8443/");
        return server.endsWith("/") ? server : server + "/";
    }

    /** A fresh token; the screens send it back encrypted as client data (da). */
    public static String getKeyUrl() {
        return base() + "token";
    }

    /** Blocked country check: {"country":...} when blocked, empty when not. */
    public static String countryUrl() {
        return base() + "country";
    }

    /** The user for an email, or empty. */
    public static String userDataUrl() {
        return base() + "user";
    }

    /** Registers the signed-in email: "OK". */
    public static String loginUrl() {
        return base() + "register";
    }

    public static String winUrl() {
        return base() + "win";
    }

    public static String routeUrl() {
        return base() + "route";
    }

    public static String errorUrl() {
        return base() + "error";
    }

    public static String lastWinnersUrl() {
        return base() + "lastWinners";
    }

    /** The user's referrer. */
    public static String referalUrl() {
        return base() + "referrer";
    }

    /**
     * The nested paths carry their own inner slash. The outer separator always comes from base(),
     * so no path literal may start with "/", or the address would get a double slash.
     */
    public static String getCheckReferalUrl() {
        return base() + "referral/check";
    }

    public static String getAddReferalUrl() {
        return base() + "referral/add";
    }

    public static String getReferalListUrl() {
        return base() + "referral/list";
    }

    public static String getPromotionalCodeUrl() {
        return base() + "promo/fetch";
    }

    public static String getRedeemCodeUrl() {
        return base() + "promo/redeem";
    }

    public static String getPaymentHistoryUrl() {
        return base() + "history/payments";
    }

    public static String getGameHistoryUrl() {
        return base() + "history/games";
    }

    public static String getCoinsUrl() {
        return base() + "coins";
    }

    public static String getWalletsUrl() {
        return base() + "wallets";
    }

    public static String getSendCodeUrl() {
        return base() + "email/sendCode";
    }

    public static String getVerifyCodeUrl() {
        return base() + "email/verifyCode";
    }

    public static String getClaimTimeUrl() {
        return base() + "claim/time";
    }

    public static String getClaimUrl() {
        return base() + "claim";
    }
}
