/*
 * Drives the profile screen under Robolectric. It covers changing the withdrawal email with a code
 * mailed through the stub server, the refusals on that path, the game center buttons and the
 * rating bar. The helpers must be called in order. Clicking ivEditEmail opens the change popup,
 * which requestCode needs. requestCode leaves the code popup open for enterCode, and mailedCode
 * reads the code back from the stub server's log. Server answers arrive asynchronously, so the
 * session and screen are checked only after the toast that marks the answer.
 */
package bfast.bfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import bfast.bfree.Activities.Main2Activity;
import bfast.bfree.Activities.MainActivity;
import com.inmobi.gamecenter.InMobiGameCenter;
import com.inmobi.gamecenter.SdkState;
import e.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stub.StubServer;
import support.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * activity has no view with that id.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void toasted(String message) {
        // Runs the looper until the text has been shown as any toast, not only the latest, so a
        // later toast cannot hide the answer being waited for.
        AppDriver.idleUntil(() -> ShadowToast.showedToast(message));
    }

    /** Types the email in the open change popup, confirms it and waits for the code popup. */
    static void requestCode(Activity a, String email) {
        ((EditText) a.findViewById(R.id.etChangeEmail)).setText(email);
        a.findViewById(R.id.bChange).performClick();
        // bChange only opens a confirmation dialog. The mail request is sent by its positive
        // button, so the code popup appears only after this click.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idleUntil(() -> AppDriver.shown(a, R.id.rlPopupCode));
    }

    static void enterCode(Activity a, String code) {
        ((EditText) a.findViewById(R.id.etCode)).setText(code);
        a.findViewById(R.id.bVerifyCode).performClick();
    }

    static String mailedCode(String email) {
        // Takes the first mail logged for the address and throws if there is none, so mailing the
        // same address twice would return the older code.
        return StubServer.requests("mail/" + email).get(0).params().get("code");
    }

    @Test
    public void changesWithdrawalEmailWithMailedCode() {
        Main2Activity profile = AppDriver.profile("pat@example.com");
        assertEquals("pat@example.com", text(profile, R.id.tvMyEmail));
        assertTrue(AppDriver.shown(profile, R.id.ivEditEmail));
        profile.findViewById(R.id.ivEditEmail).performClick();
        assertEquals("pat@example.com", text(profile, R.id.etChangeEmail));
        requestCode(profile, "pat@pay.example");
        assertEquals("pat@pay.example", text(profile, R.id.tvEmailCode));
        // The code is read from the stub's log rather than written into the test, so it passes
        // whatever code the app generates.
        enterCode(profile, mailedCode("pat@pay.example"));
        toasted("Withdrawal Email modified successfully :D");
        assertEquals("pat@pay.example", text(profile, R.id.tvMyEmail));
        assertEquals("pat@pay.example", UserSession.getUser().getWithdrawalEmail());
        // A verified code also closes the change popup.
        assertFalse(AppDriver.shown(profile, R.id.rlPopupChangeEmail));
    }

    @Test
    public void emailChangeRefusals() {
        Main2Activity profile = AppDriver.profile("quinn@example.com");
        profile.findViewById(R.id.ivEditEmail).performClick();
        ((EditText) profile.findViewById(R.id.etChangeEmail)).setText("");
        profile.findViewById(R.id.bChange).performClick();
        // An empty field is refused on the screen with an immediate toast.
        assertEquals("Empty Email", ShadowToast.getTextOfLatestToast());
        ((EditText) profile.findViewById(R.id.etChangeEmail)).setText("quinn@example.com");
        profile.findViewById(R.id.bChange).performClick();
        assertEquals("You already have this Email associated for withdrawals", ShadowToast.getTextOfLatestToast());
        // Neither the empty field nor the current address produced a mail request, so both are
        // refused before any server call.
        assertTrue(StubServer.requests("mail/quinn@example.com").isEmpty());

        requestCode(profile, "quinn@pay.example");
        // An empty code is refused at once, but a wrong one goes to the server and is answered
        // asynchronously, which is why only the second waits for its toast.
        enterCode(profile, "");
        assertEquals("Code Email", ShadowToast.getTextOfLatestToast());
        enterCode(profile, "000000");
        toasted("The entered code is not correct. Please check your inbox and spam.");
        // After a wrong code the email is unchanged in the session and on screen, and the code
        // popup stays open for another try.
        assertEquals("quinn@example.com", UserSession.getUser().getWithdrawalEmail());
        assertEquals("quinn@example.com", text(profile, R.id.tvMyEmail));
        assertTrue(AppDriver.shown(profile, R.id.rlPopupCode));
    }

    @Test
    public void gameCenterButtonLaunchesGameCenter() {
        SdkState.INSTANCE.setApplication(null); // a new process: the main screen initializes the game center
        SdkState.INSTANCE.setAccountId(null);
        SdkState.INSTANCE.setInitialized(false);
        MainActivity main = AppDriver.signIn("alice@example.com");
        // The game center starts asynchronously after sign-in, so the profile is opened only once
        // it is available.
        AppDriver.idleUntil(InMobiGameCenter::isAvailable);
        Main2Activity profile = AppDriver.open(main, R.id.button04, Main2Activity.class);
        assertTrue(AppDriver.shown(profile, R.id.bGameCenter));
        assertTrue(AppDriver.shown(profile, R.id.bGameCenterH));
        // The click's started intent is checked only by its target class name.
        Intent game = AppDriver.click(profile, R.id.bGameCenter);
        assertEquals("com.selrofen.gamecentersdk.view.GameContainerActivity", game.getComponent().getClassName());
    }

    @Test
    public void ratingAsksForInAppReview() {
        Main2Activity profile = AppDriver.profile("alice@example.com");
        RatingBar bar = profile.findViewById(R.id.ratingBar);
        // A rating of 2 only thanks the user and keeps the screen open, with rlRateUs hidden. A
        // rating of 4 finishes the screen, and the last check accepts either no started activity
        // or one that is not an ACTION_VIEW.
        bar.setRating(2f);
        assertEquals("Thanks", ShadowToast.getTextOfLatestToast());
        assertFalse(AppDriver.shown(profile, R.id.rlRateUs));
        assertFalse(profile.isFinishing());
        bar.setRating(4f);
        assertTrue(profile.isFinishing());
        Intent store = shadowOf(profile).getNextStartedActivity();
        assertTrue(store == null || !Intent.ACTION_VIEW.equals(store.getAction()));
    }
}
