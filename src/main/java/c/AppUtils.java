/*
 * Static helpers that keep no state between calls. The network checks ask ConnectivityManager
 * afresh each time. The message and dialog helpers wrap Toast and AlertDialog. The file, locale
 * and MAC helpers read the device's current values. The last two methods only forward to
 * StringCodec, so the padding and hex rules live in one class.
 */
package c;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Helpers shared by the screens: connection and VPN checks, messages and dialogs, the keyboard,
 * files in the app's files dir, the device's country and language, the MAC fallback, and the AES
 * text helpers (one implementation, in StringCodec).
 */
public class AppUtils {

    /**
     * Uses the older active-network info: the result is true only when a network exists and
     * reports itself connected, so with no network at all the result is false.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Looks only at the active network's transports. When there is no active network, or it has no
     * capabilities, the result is that no VPN is running.
     */
    public static boolean isVpnActive(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager.getActiveNetwork();
        if (network == null) return false;
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showErrorCode(Context context, int code) {
        showMessage(context, "An error has occurred, try again. ERROR: " + code);
    }

    public static void showErrorMessage(Context context) {
        showMessage(context, "An error has occurred, check your connection and try again.");
    }

    public static void showDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Shows the message once the given number of seconds has passed, if the screen is still open.
     */
    public static void showTimedMessage(final Activity activity, final Context context, final String message, String seconds) {
        // The delay is the seconds text times 1000: " 5 " trims to 5 and waits 5000 ms. A
        // non-numeric value throws NumberFormatException while the arguments are evaluated, so
        // nothing is posted.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check runs when the delay ends, not when the message is posted, because the
                // screen may close during the wait; a finishing screen gets no toast.
                if (!activity.isFinishing()) showMessage(context, message);
            }
        }, Long.parseLong(seconds.trim()) * 1000);
    }

    /**
     * A message with a button that opens its link in the browser.
     */
    public static void showMessageDialog(final Activity activity, Context context, String message, final String url) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton("Close", null)
                .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The link is parsed only when Open is tapped, and the browser intent is
                        // started from the activity, not from the dialog's context.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .show();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // hideSoftInputFromWindow needs a window token. When nothing has focus, a new view that is
        // not attached to any window stands in, so the call still runs without a null check.
        if (view == null) view = new View(activity);
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The keyboard stays hidden until the user taps a field.
     */
    public static void prepareActivity(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Shows or hides the window's progress indicator.
     */
    public static void setLoadingState(Context context, Activity activity, boolean loading) {
        activity.setProgressBarIndeterminateVisibility(loading);
    }

    /**
     * Redraws the screen after its content changed.
     */
    public static void refreshActivity(Activity activity) {
        activity.getWindow().getDecorView().invalidate();
    }

    public static void writeFile(Context context, String data, String fileName) throws IOException {
        // Creates or overwrites the named file in the app's private files directory. The bytes use
        // the platform default charset. The finally block closes the stream even when write
        // throws, and the exception still reaches the caller.
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName));
        try {
            out.write(data.getBytes());
        } finally {
            out.close();
        }
    }

    /**
     * The device's country and language: { country, language }.
     */
    public static String[] getSavedData(Context context) {
        // Reads the default locale at call time, not a stored value. Either element can be empty
        // when the locale has no country or no language.
        Locale locale = Locale.getDefault();
        return new String[]{locale.getCountry(), locale.getLanguage()};
    }

    /**
     * The Wi-Fi interface's hardware address, for when WifiInfo only gives the placeholder.
     */
    public static String getMacAddress() {
        try {
            // getNetworkInterfaces can return null, which Collections.list cannot take. That
            // exception, like any other thrown here, ends in the fallback value below.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0, in any letter case, is considered; all others
                // are skipped.
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] bytes = networkInterface.getHardwareAddress();
                // A wlan0 without a readable address ends the search at once, rather than trying
                // the remaining interfaces.
                if (bytes == null) break;
                StringBuilder address = new StringBuilder();
                for (byte b : bytes) {
                    if (address.length() > 0) address.append(':');
                    // Each byte becomes two upper-case hex digits, and colons go between them:
                    // bytes 0x0A and 0xFF give 0A:FF. The mask first turns a negative byte into 0
                    // to 255.
                    address.append(String.format("%02X", b & 0xff));
                }
                return address.toString();
            }
        } catch (Exception e) {
        }
        // Returned when wlan0 is absent, has no address, or the lookup throws, so callers never
        // receive null.
        return "02:00:00:00:00:00";
    }

    /**
     * Pads the text to the AES block size; the rule is in StringCodec.prepare.
     */
    public static String wrapPayload(String text) {
        return StringCodec.prepare(text);
    }

    /**
     * Turns bytes into lower-case hex through StringCodec.encode.
     */
    public static String encodeBytes(byte[] data) {
        return StringCodec.encode(data);
    }
}
