/*
 * Exercises the referral screen. A new user enters another account's code, and that account then
 * sees the referral in its list and can share its own code. newUserReferalScreen relies on a new
 * user's sign-in queuing the referral screen intent with SHOWINPUTREFERAL set, then launches that
 * intent. UserSession holds whichever user signed in last, so a user's code must be read before
 * the next sign-in.
 */
package bfast.bfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import bfast.bfree.Activities.MainActivity;
import bfast.bfree.Activities.ReferalActivity;
import d.ReferalAdapter;
import e.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stub.StubServer;
import support.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class ReferalTest {

    /** A new user signs in; the referral screen MainActivity opens for it, with the input. */
    private static ReferalActivity newUserReferalScreen(String email) {
        AppDriver.signIn(email);
        Intent intent = AppDriver.nextStarted();
        // Fails at once if the app did not ask for the code input, which only a new user gets.
        assertTrue(intent.getBooleanExtra("SHOWINPUTREFERAL", false));
        return AppDriver.launch(ReferalActivity.class, intent);
    }

    private static void addCode(ReferalActivity screen, String code, String answer) {
        // Reset so the wait below cannot match the same toast text from an earlier call.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.etCodigoReferido)).setText(code);
        screen.findViewById(R.id.bAddReferal).performClick();
        AppDriver.idleUntil(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void referrerCodeAddedThenShownInReferrersList() {
        long n = System.nanoTime();
        newUserReferalScreen("ref-a" + n + "@example.com");
        // Read now, because the next sign-in replaces the session user.
        String codeA = UserSession.getUser().getCode();
        String emailB = "ref-b" + n + "@example.com";
        ReferalActivity screen = newUserReferalScreen(emailB);
        assertTrue(AppDriver.shown(screen, R.id.rlInputReferal));

        screen.onBackPressed();
        // Back is intercepted by a confirmation dialog. The isFinishing check shows that its
        // positive button keeps the screen open.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(screen.isFinishing());

        // The lowercased code is accepted, so case does not matter in the lookup.
        addCode(screen, codeA.toLowerCase(), "Code entered correctly");
        // Exactly one add request carries the new user's email.
        assertEquals(1, StubServer.requests("referral/add").stream().filter(r -> emailB.equals(r.params().get("email"))).count());
        assertTrue(AppDriver.shown(screen, R.id.rlHaveReferal));
        assertFalse(AppDriver.shown(screen, R.id.rlInputReferal));

        // Signs the referrer in again to see the other side of the referral.
        MainActivity main = AppDriver.signIn("ref-a" + n + "@example.com");
        main.findViewById(R.id.button10).performClick();
        ReferalActivity mine = AppDriver.launch(ReferalActivity.class, AppDriver.nextStarted());
        assertFalse(AppDriver.shown(mine, R.id.rlInputReferal));
        assertEquals(codeA, ((TextView) mine.findViewById(R.id.tvMyCode)).getText().toString());
        // One referral shows as 100 points given in total.
        assertEquals("100 Points", ((TextView) mine.findViewById(R.id.tvAllGivePoints)).getText().toString());
        ListView list = mine.findViewById(R.id.lvReferrals);
        // The adapter is set only after the referrals load asynchronously.
        AppDriver.idleUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(emailB, ((ReferalAdapter) list.getAdapter()).getItem(0).email);

        mine.findViewById(R.id.rlMyCode).performClick();
        // Clicking the code opens a chooser, and the share intent wrapped in its EXTRA_INTENT ends
        // its text with the user's own code.
        Intent share = AppDriver.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("My Referal Code is: " + codeA));
    }

    @Test
    public void emptyOwnAndUnknownCodesAreRefused() {
        ReferalActivity screen = newUserReferalScreen("ref-c" + System.nanoTime() + "@example.com");
        int checks = StubServer.requests("referral/check").size();
        // Blank input and the user's own code are refused before any check request. An unknown
        // code is checked but never added.
        addCode(screen, "  ", "Code cannot be empty");
        addCode(screen, UserSession.getUser().getCode().toLowerCase(), "You can not refer to yourself");
        assertEquals(checks, StubServer.requests("referral/check").size());
        int adds = StubServer.requests("referral/add").size();
        addCode(screen, "NOSUCH", "The code entered does not exist");
        assertEquals(adds, StubServer.requests("referral/add").size());
        // After all refusals the referrer id is still 0 and the input stays visible.
        assertEquals(0, UserSession.getUser().getReferalUserId());
        assertTrue(AppDriver.shown(screen, R.id.rlInputReferal));
    }
}
