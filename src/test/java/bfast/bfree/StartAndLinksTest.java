/*
 * Checks how the app routes at start and when the session is invalid, and that the policy and
 * wallet links open a browser. Screens that find no valid session start LogoActivity and finish,
 * and LogoActivity sends on to LoginActivity. browsed follows a chooser to its wrapped intent, so
 * direct and chooser links both yield a host.
 */
package bfast.bfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Spinner;

import bfast.bfree.Activities.ClaimMoneyActivity;
import bfast.bfree.Activities.LoginActivity;
import bfast.bfree.Activities.LogoActivity;
import bfast.bfree.Activities.Main2Activity;
import bfast.bfree.Activities.MainActivity;
import e.UserData;
import e.UserSession;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import support.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class StartAndLinksTest {

    @Test
    public void launcherOpensSignIn() {
        LogoActivity logo = AppDriver.launch(LogoActivity.class);
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertTrue(logo.isFinishing());
    }

    @Test
    public void invalidSessionGoesBackToLauncher() {
        UserSession.saveUserData(new UserData()); // nobody signed in
        MainActivity main = AppDriver.launch(MainActivity.class);
        assertEquals(LogoActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());

        AppDriver.signInWithGoogle(AppDriver.launch(LoginActivity.class), "alice@example.com");
        ClaimMoneyActivity claim = AppDriver.launch(ClaimMoneyActivity.class);
        Spinner wallets = claim.findViewById(R.id.SpinnerSelectFaucet);
        AppDriver.idleUntil(() -> wallets.getAdapter() != null); // after the coins: the tasks run one at a time
        wallets.setSelection(1); // Coinbase, which has alice's email
        // Coin rows are added after the wallet is selected. The first row's inner child is clicked
        // to pick a coin before claiming.
        AppDriver.idleUntil(() -> ((ViewGroup) claim.findViewById(R.id.llParentCoins)).getChildCount() > 0);
        ViewGroup row = (ViewGroup) ((ViewGroup) claim.findViewById(R.id.llParentCoins)).getChildAt(0);
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
        UserSession.saveRecord(new JSONObject()); // the session's record no longer names its user
        // The claim click checks the session again, so the cleared record sends the user to the
        // launcher and finishes the screen.
        assertEquals(LogoActivity.class.getName(), AppDriver.click(claim, R.id.bRequestClaim3).getComponent().getClassName());
        assertTrue(claim.isFinishing());
    }

    @Test
    public void policyAndCoinbaseLinksOpenTheBrowser() {
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        assertEquals("privacy.example", browsed(login, R.id.tvPolitica));
        assertEquals("privacy.example", browsed(login, R.id.tvPolitica3));
        assertEquals("www.coinbase.com", browsed(login, R.id.bGoToCoinbase));
        assertEquals("bfree.example", browsed(AppDriver.launch(Main2Activity.class), R.id.tvPolitica2));
    }

    /** The host of the page the click opens in a browser (directly or through the chooser). */
    private static String browsed(Activity screen, int id) {
        Intent intent = AppDriver.click(screen, id);
        // A chooser carries the real view intent in EXTRA_INTENT; the chooser itself has no data
        // URI to take a host from.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData().getHost();
    }
}
