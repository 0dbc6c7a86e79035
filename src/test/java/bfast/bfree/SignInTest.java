/*
 * Drives LoginActivity's Google and Facebook sign-in through AppDriver, which feeds in an account
 * intent carrying an email. Known users land on the main screen, and new users land there with a
 * referral flag. Refusals show a toast or dialog and start no activity. Connectivity is faked
 * through the ConnectivityManager shadow, and the default locale is restored in finally so later
 * tests are not affected.
 */
package bfast.bfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import bfast.bfree.Activities.LoginActivity;
import bfast.bfree.Activities.MainActivity;
import com.google.firebase.auth.FirebaseAuth;
import e.UserData;
import e.UserSession;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import support.AppDriver;
import texts.DialogStrings;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void knownGoogleUserLandsOnMainScreen() {
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        Intent next = AppDriver.signInWithGoogle(login, "alice@example.com");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newGoogleUserIsRegisteredAndSentToReferrals() {
        String email = "new" + System.nanoTime() + "@example.com";
        Intent next = AppDriver.signInWithGoogle(AppDriver.launch(LoginActivity.class), email);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The GoToReferal extra sends a new user on to the referral screen, and a positive user id
        // shows the server registered the account.
        assertTrue(next.getBooleanExtra("GoToReferal", false));
        assertEquals(email, UserSession.getUser().getEmail());
        assertTrue(UserSession.getUser().getUserId() > 0);
    }

    @Test
    public void blockedCountryIsToldTheAppIsUnavailable() {
        Locale device = Locale.getDefault();
        UserSession.saveUserData(new UserData()); // a fresh start: no session country, the device's is sent
        // The session was cleared just above, so the country sent is the default locale's.
        Locale.setDefault(new Locale("en", "KP"));
        try {
            LoginActivity login = AppDriver.launch(LoginActivity.class);
            AppDriver.chooseAccount(login, R.id.iVGoogle, new Intent().putExtra("email", "kp@example.com"));
            AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            // The refusal names the country code; the loading overlay is hidden again and no
            // screen is started.
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This application is not available in your country (KP)"));
            assertTrue(!AppDriver.shown(login, R.id.rlLoading));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void serverRefusalIsShownInADialog() {
        // An account without an email (the Google path does not check it) is unknown to the server, which refuses to register it
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        AppDriver.chooseAccount(login, R.id.iVGoogle, new Intent().putExtra("email", ""));
        AppDriver.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Only the prefix of the server's error text shown in the dialog is checked.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("ERR1: Err"));
        assertTrue(!AppDriver.shown(login, R.id.rlLoading));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void noConnectionAndVpnHoldTheSignInUntilRetried() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, choosing an account shows the connection dialog at once, with a
        // (1) counter after its message.
        shadowOf(manager).setActiveNetworkInfo(null);
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        AppDriver.chooseAccount(login, R.id.iVGoogle, new Intent().putExtra("email", "alice@example.com"));
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(DialogStrings.connectionMessage + " (1)", shadowOf(offline).getMessage().toString());

        shadowOf(manager).setActiveNetworkInfo(network);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), vpn);
        // The negative button retries. With the network back but a VPN transport present, a VPN
        // dialog replaces the first one and sign-in still does not start.
        offline.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != offline);
        AlertDialog vpnDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(DialogStrings.vpnMessage, shadowOf(vpnDialog).getMessage().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        // With the VPN transport cleared, the next retry goes through and the main screen starts.
        vpnDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void facebookUserLandsOnMainScreen() {
        AppDriver.chooseAccount(AppDriver.launch(LoginActivity.class), R.id.loginButton, new Intent().putExtra("email", "bob@example.com"));
        assertEquals(MainActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertEquals("bob@example.com", UserSession.getUser().getEmail());
    }

    @Test
    public void facebookAccountWithoutEmailIsSignedOut() {
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        AppDriver.chooseAccount(login, R.id.loginButton, new Intent().putExtra("email", ""));
        AppDriver.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // A Facebook account without an email gets an INFO dialog and is signed out of Firebase,
        // and nothing is started.
        assertEquals("INFO", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
