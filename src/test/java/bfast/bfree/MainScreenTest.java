/*
 * Signs in and checks the main screen's point counters, startup toast, winners line and scheduled
 * toast, and the buttons that open other screens. Time is moved with the main looper's idleFor, so
 * scheduled work runs without real waiting.
 */
package bfast.bfree;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import bfast.bfree.Activities.Main2Activity;
import bfast.bfree.Activities.MainActivity;
import bfast.bfree.Activities.PromotionalCodeActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stub.StubServer;
import support.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void mainScreenShowsPointsMessagesWinnersAndOpensScreens() {
        MainActivity main = AppDriver.signIn("main@example.com");
        assertEquals("700", ((TextView) main.findViewById(R.id.tvPoints)).getText().toString());
        assertEquals("40", ((TextView) main.findViewById(R.id.tvPoints2)).getText().toString());
        // The text is UserSession.startupMessages.
        assertTrue(ShadowToast.showedToast("Welcome! Line up the grid to win points"));

        TextView winners = main.findViewById(R.id.imageView9);
        AppDriver.idleUntil(() -> winners.getText().toString().contains(" won "));
        // Counts the winner loads so far, as a baseline for the reloads checked after the clock
        // moves.
        int loads = StubServer.requests("lastWinners").size();
        String scheduled = "Share your referal code with your friends to earn more points";
        // scheduledMessages ends in "-120": after 119 seconds the toast must not have appeared,
        // and one second more brings it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertFalse(ShadowToast.showedToast(scheduled));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowToast.showedToast(scheduled));
        // The winners line keeps reloading while the clock moves, at least three more times within
        // those two minutes.
        AppDriver.idleUntil(() -> StubServer.requests("lastWinners").size() >= loads + 3);

        main.findViewById(R.id.button04).performClick();
        // nextStarted reads the intent of the next screen the activity started.
        assertEquals(Main2Activity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        main.findViewById(R.id.button08).performClick();
        assertEquals(PromotionalCodeActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }
}
