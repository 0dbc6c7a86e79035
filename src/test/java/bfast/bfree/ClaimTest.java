/*
 * Drives ClaimMoneyActivity against the stub server through AppDriver. A profile is opened for an
 * email and the screen waits for the wallet spinner to fill. Then a wallet is chosen, a coin
 * picked and the claim confirmed. The helpers keep that order because coins and the email line
 * appear only once a wallet is selected. Claims that reach the server are counted from the stub's
 * recorded requests, so refused claims can be told apart from sent ones. Each test uses its own
 * email, keeping those counts per user.
 */
package bfast.bfree;

import static bfast.bfree.ProfileTest.enterCode;
import static bfast.bfree.ProfileTest.mailedCode;
import static bfast.bfree.ProfileTest.requestCode;
import static bfast.bfree.ProfileTest.text;
import static bfast.bfree.ProfileTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import bfast.bfree.Activities.ClaimMoneyActivity;
import bfast.bfree.Activities.MainActivity;
import e.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stub.StubServer;
import support.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class ClaimTest {

    private static ClaimMoneyActivity claimScreen(String email) {
        // Clicking bRequestClaim on the profile opens the claim screen; loaded then waits for the
        // wallet list.
        return loaded(AppDriver.open(AppDriver.profile(email), R.id.bRequestClaim, ClaimMoneyActivity.class));
    }

    private static ClaimMoneyActivity loaded(ClaimMoneyActivity claim) {
        // The spinner gets an adapter only once the wallets have arrived, so later selections have
        // items to match.
        AppDriver.idleUntil(() -> ((Spinner) claim.findViewById(R.id.SpinnerSelectFaucet)).getAdapter() != null);
        return claim;
    }

    private static ClaimMoneyActivity select(ClaimMoneyActivity claim, String wallet) {
        Spinner wallets = claim.findViewById(R.id.SpinnerSelectFaucet);
        // Selects the spinner entry whose label equals the wallet name. The wait below makes sure
        // the screen has switched to that wallet before the caller reads coins or the email line.
        for (int i = 0; i < wallets.getCount(); i++) {
            if (wallets.getItemAtPosition(i).equals(wallet)) {
                wallets.setSelection(i);
            }
        }
        AppDriver.idleUntil(() -> text(claim, R.id.tvEmailDesc).contains(wallet));
        return claim;
    }

    /** The coin button at position i (two a row). */
    private static ViewGroup coin(ClaimMoneyActivity claim, int i) {
        // Coins sit two to a row; for example i=3 is in row 3/2=1, cell 3%2=1. The cell's first
        // child is the clickable coin, with the image as child 0 and the name as child 1.
        ViewGroup row = (ViewGroup) ((ViewGroup) claim.findViewById(R.id.llParentCoins)).getChildAt(i / 2);
        return (ViewGroup) ((ViewGroup) row.getChildAt(i % 2)).getChildAt(0);
    }

    /** Chooses the first coin, asks to claim and confirms. */
    private static void claim(ClaimMoneyActivity claim) {
        // The first coin is always picked here, whatever coin was clicked before.
        coin(claim, 0).performClick();
        claim.findViewById(R.id.bRequestClaim3).performClick();
        // The positive button of the confirmation dialog sends the claim; without it nothing
        // reaches the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void paid() {
        // A successful claim is recognised only by this dialog title.
        AppDriver.idleUntil(() -> "Great!!! :D".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
    }

    private static long claimsOf(String email) {
        // Only requests to the "claim" path carrying this email are counted.
        return StubServer.requests("claim").stream().filter(r -> r.path().equals("claim") && email.equals(r.params().get("email"))).count();
    }

    @Test
    public void claimsPointsToAWallet() {
        ClaimMoneyActivity claim = select(claimScreen("carol@example.com"), "Coinbase");
        assertEquals("Coinbase Associated With:\ncarol@wallet.example", text(claim, R.id.tvEmailDesc));
        // Coins are laid out in the order the selected wallet offers them.
        assertEquals("BTC", ((TextView) coin(claim, 0).getChildAt(1)).getText().toString());
        assertEquals("LTC", ((TextView) coin(claim, 1).getChildAt(1)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) coin(claim, 1).getChildAt(0)).getDrawable()).getBitmap());
        coin(claim, 1).performClick();
        // The rate line prices the whole 1500-point balance in the coin just clicked.
        assertEquals("At This Moment\n1500 Points = 0.00187500 LTC", text(claim, R.id.tvRateChange));

        // claim clicks coin 0 again, so the claim is made in the first coin.
        claim(claim);
        paid();
        assertEquals(1, claimsOf("carol@example.com"));
        // The whole balance is withdrawn, so the session's points and both main-screen counters
        // drop to 0.
        assertEquals(0, UserSession.getUser().getPoints());
        assertEquals("0", MainActivity.tvPoints.getText().toString());
        assertEquals("0", MainActivity.tvPoints2.getText().toString());
        // Closing the success dialog brings up the rating panel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idleUntil(() -> AppDriver.shown(claim, R.id.rlRateUs));
        ((RatingBar) claim.findViewById(R.id.rating_bar)).setRating(5f);
        // Choosing a 5-star rating finishes the claim screen.
        assertTrue(claim.isFinishing());
    }

    @Test
    public void claimRefusals() {
        ClaimMoneyActivity claim = claimScreen("dave@example.com");
        // No wallet is chosen yet, so the wallet check is the one that answers.
        claim.findViewById(R.id.bRequestClaim3).performClick();
        assertEquals("Select Wallet", ShadowToast.getTextOfLatestToast());
        select(claim, "FaucetPay").findViewById(R.id.bRequestClaim3).performClick();
        // A wallet without a coin gives the coin check.
        assertEquals("Select Coin", ShadowToast.getTextOfLatestToast());
        // BTC is not paid to FaucetPay: LTC and DOGE share the first row
        assertEquals("LTC", ((TextView) coin(claim, 0).getChildAt(1)).getText().toString());
        assertEquals("DOGE", ((TextView) coin(claim, 1).getChildAt(1)).getText().toString());
        coin(claim, 0).performClick();
        claim.findViewById(R.id.bRequestClaim3).performClick();
        // The claim is stopped on the device because this wallet has no email.
        assertEquals("You still do not have an email associated with: FaucetPay", ShadowToast.getTextOfLatestToast());

        // The other wallet has an email, so this first claim is paid.
        claim(select(claim, "Coinbase"));
        paid();
        claim(claim);
        // The first claim emptied the balance, so the second one is refused for points.
        toasted("You Have 0 Points");
        UserSession.getUser().setPoints(1500); // points won since: the server's claim time refuses the next claim
        claim(claim);
        // The 72 wait hours are shown as 3 days and 0 hours.
        toasted("To prevent SPAM. You can only request withdrawals every 3 days. ( 3 days and 0 hours to Claim)");
        // Of the four attempts, only the paid one reached the server.
        assertEquals(1, claimsOf("dave@example.com"));
    }

    @Test
    public void changesWalletEmailWithMailedCode() {
        ClaimMoneyActivity claim = select(claimScreen("wendy@example.com"), "FaucetPay");
        assertEquals("You still do not have an email associated with: FaucetPay", text(claim, R.id.tvEmailDesc));
        claim.findViewById(R.id.bChangeEmail).performClick();
        assertTrue(AppDriver.shown(claim, R.id.rlPopupChangeEmail));
        requestCode(claim, "wendy@faucet.example");
        // mailedCode reads the code the stub mailed to the new address; entering it completes the
        // change.
        enterCode(claim, mailedCode("wendy@faucet.example"));
        toasted("Withdrawal Email modified successfully :D");
        assertEquals("FaucetPay Associated With:\nwendy@faucet.example", text(claim, R.id.tvEmailDesc));
        // The verify request carries the selected wallet's id along with the new email.
        assertEquals("Wallet2", StubServer.requests("email/verifyCode").stream()
                .filter(r -> "wendy@faucet.example".equals(r.params().get("withdrawalEmail"))).findFirst().get().params().get("Wallet"));
    }

    @Test
    public void walletEmailChangeRefusals() {
        ClaimMoneyActivity claim = AppDriver.open(AppDriver.profile("erin@example.com"), R.id.bRequestClaim, ClaimMoneyActivity.class);
        // Pressed before the wallets load, the change needs a wallet like a claim does.
        claim.findViewById(R.id.bChangeEmail).performClick(); // the wallets are still loading
        assertEquals("Select Wallet", ShadowToast.getTextOfLatestToast());
        select(loaded(claim), "Coinbase");
        claim.findViewById(R.id.bChangeEmail).performClick();
        EditText email = claim.findViewById(R.id.etChangeEmail);
        // The field starts with the wallet's current email, so pressing change at once repeats it.
        assertEquals("erin@wallet.example", email.getText().toString());
        claim.findViewById(R.id.bChange).performClick();
        assertEquals("You already have this Email associated for withdrawals", ShadowToast.getTextOfLatestToast());
        email.setText("");
        claim.findViewById(R.id.bChange).performClick();
        assertEquals("Empty Email", ShadowToast.getTextOfLatestToast());

        requestCode(claim, "erin@new.example");
        // A wrong code keeps the old email and leaves the code popup open for another try.
        enterCode(claim, "000000");
        toasted("The entered code is not correct. Please check your inbox and spam.");
        assertEquals("Coinbase Associated With:\nerin@wallet.example", text(claim, R.id.tvEmailDesc));
        assertTrue(AppDriver.shown(claim, R.id.rlPopupCode));
    }
}
