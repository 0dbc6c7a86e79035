/*
 * Signs in and checks the main screen's ad banner, offer wall button and survey button. The offer
 * wall button starts an intent carrying the user id, and the survey button, once shown, toasts its
 * reward and a reminder and stays visible.
 */
package bfast.bfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import bfast.bfree.Activities.MainActivity;
import com.applovin.mediation.ads.MaxAdView;
import e.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import support.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {

    @Test
    public void offerWallSurveyAndBannerDriveTheirStandIns() {
        MainActivity main = AppDriver.signIn("alice@example.com");
        // The banner container must hold a MaxAdView as its first child, since the MAX modes are
        // on in UserSession.
        assertTrue(((ViewGroup) main.findViewById(R.id.rlBanner)).getChildAt(0) instanceof MaxAdView);

        Intent wall = AppDriver.click(main, R.id.button05);
        assertEquals("com.wannads.sdk.OFFER_WALL", wall.getAction());
        // The id is sent as decimal text, so user 42 would give "42".
        assertEquals("" + UserSession.getUser().getUserId(), wall.getStringExtra("user_id"));

        // The survey button appears only after the survey has loaded, so the test waits before
        // clicking.
        AppDriver.idleUntil(() -> AppDriver.shown(main, R.id.button06));
        main.findViewById(R.id.button06).performClick();
        assertTrue(ShadowToast.showedToast("WIN 100 Points. You must complete the survey to the end to earn the reward"));
        // The reminder comes after the reward toast, once the survey has been left.
        ProfileTest.toasted("Remember that you must complete the survey to earn the points.");
        assertTrue(AppDriver.shown(main, R.id.button06));
    }
}
