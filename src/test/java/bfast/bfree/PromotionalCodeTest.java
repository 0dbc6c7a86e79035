/*
 * Covers redeeming promotional codes against the stub server, each time from a freshly registered
 * user. The nanoTime suffix makes every email new, so the user has redeemed nothing yet. send
 * resets the toasts, types and submits a code, then idles until the exact expected answer is the
 * latest toast. Comparing request counts before and after shows which refusals are decided without
 * a server call.
 */
package bfast.bfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import bfast.bfree.Activities.MainActivity;
import bfast.bfree.Activities.PromotionalCodeActivity;
import e.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stub.StubServer;
import support.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class PromotionalCodeTest {

    /** A new user on the promotional code screen, reached through the main screen's button. */
    private static PromotionalCodeActivity promoScreen(String email) {
        MainActivity main = AppDriver.signIn(email);
        // This intent has to be taken first; otherwise the launch below would receive it instead
        // of the one button08 starts.
        AppDriver.nextStarted(); // the referral screen a new user is sent to
        main.findViewById(R.id.button08).performClick();
        return AppDriver.launch(PromotionalCodeActivity.class, AppDriver.nextStarted());
    }

    private static void send(PromotionalCodeActivity screen, String code, String answer) {
        // Reset so the wait below cannot match a toast with the same text left by an earlier send.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.etPromotionalCode)).setText(code);
        screen.findViewById(R.id.bPromotionalCodeSend).performClick();
        AppDriver.idleUntil(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void codeRedeemedAddsItsPoints() {
        PromotionalCodeActivity screen = promoScreen("promo-a" + System.nanoTime() + "@example.com");
        int points = UserSession.getUser().getPoints();
        // The padded lowercase input still redeems the code, so neither surrounding spaces nor
        // case stop the match.
        send(screen, " welcome ", "Congratulations. You have successfully redeemed 100 Points. :D");
        assertEquals(points + 100, UserSession.getUser().getPoints());
        // MainActivity.tvPoints is a static view, so the main screen's counter is updated while
        // this screen is in front.
        assertEquals("" + (points + 100), MainActivity.tvPoints.getText().toString());
        assertFalse(AppDriver.shown(screen, R.id.rlLoadingCode));
    }

    @Test
    public void emptyUnknownOtherUsersExpiredAndRedeemedCodesAreRefused() {
        PromotionalCodeActivity screen = promoScreen("promo-b" + System.nanoTime() + "@example.com");
        int fetches = StubServer.requests("promo/fetch").size();
        // Pressing send with an empty field hides the loading overlay again without a fetch
        // request, as the unchanged count shows.
        screen.findViewById(R.id.bPromotionalCodeSend).performClick();
        AppDriver.idleUntil(() -> !AppDriver.shown(screen, R.id.rlLoadingCode));
        assertEquals(fetches, StubServer.requests("promo/fetch").size());

        int redeems = StubServer.requests("promo/redeem").size();
        send(screen, "NOSUCH", "The code entered does not exist");
        send(screen, "CONTEST", "This code exists but you have not won it. It is for specific users who have won the code in a contest or raffle.");
        // Unknown codes and codes won by other users are refused before any redeem request is
        // sent.
        assertEquals(redeems, StubServer.requests("promo/redeem").size());
        send(screen, "OLD2020", "This code has expired");
        send(screen, "WELCOME", "Congratulations. You have successfully redeemed 100 Points. :D");
        int points = UserSession.getUser().getPoints();
        // A second redeem of the same code is refused, and the balance read just before it stays
        // the same.
        send(screen, "WELCOME", "You have already redeemed this code");
        assertEquals(points, UserSession.getUser().getPoints());
    }
}
