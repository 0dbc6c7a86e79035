/*
 * Fixed English texts for the app's dialogs and their buttons, shared as public constants.
 */
package texts;

/**
 * The titles, messages and buttons of the app's dialogs.
 */
public class DialogStrings {
    public static final String connectionTitle = "No connection";
    public static final String connectionMessage = "Check your internet connection and try again";
    public static final String vpnMessage = "Please turn off your VPN or proxy to use the app";
    public static final String retryButton = "RETRY";
    public static final String exitButton = "EXIT";
    public static final String claimsDisabled = "Claims are not available at this moment, please try again later";
    public static final String notLoggedInMessage = "Please sign in again to claim";
}
