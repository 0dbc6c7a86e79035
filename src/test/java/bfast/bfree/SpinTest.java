/*
 * Tests the spin on the main screen against the stub server. It covers a win and its callback id,
 * the refusals before a spin starts, and the wait that repeated wins bring. mine filters the stub
 * log by the signed-in user's id, so requests from other users do not disturb the counts. spin
 * presses GO, moves the main looper six seconds for the spin, then idles until a new route request
 * from this user marks the spin as finished.
 */
package bfast.bfree;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.widget.TextView;

import bfast.bfree.Activities.MainActivity;
import com.google.firebase.database.FirebaseDatabase;
import e.UserSession;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import stub.StubServer;
import support.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class SpinTest {

    /** The requests the signed-in user made on path. */
    private static List<StubServer.Request> mine(String path) {
        String id = "" + UserSession.getUser().getUserId();
        // Requests without a userId parameter never match, since id itself is never null.
        return StubServer.requests(path).stream().filter(r -> id.equals(r.params().get("userId"))).collect(Collectors.toList());
    }

    /** Presses GO and lets the grid spin and stop, until the spin's route report reached the server. */
    private static void spin(MainActivity main) {
        int routes = mine("route").size();
        main.findViewById(R.id.button).performClick();
        // Looper time is virtual, so the spin ends only when the clock is moved forward.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        AppDriver.idleUntil(() -> mine("route").size() > routes);
    }

    @Test
    public void spinWinsPointsFromTheServer() {
        MainActivity main = AppDriver.signIn("t2-spin@example.com");
        int before = UserSession.getUser().getPoints();
        spin(main);
        List<StubServer.Request> wins = mine("win");
        assertEquals(1, wins.size());
        // The amount is read from the win request, so the check holds whatever the server awards.
        int amount = Integer.parseInt(wins.get(0).params().get("win"));
        assertTrue(amount > 0);
        TextView points = main.findViewById(R.id.tvPoints);
        // Each pass moves the looper 100 ms, so a points update posted to the main thread can
        // finish before the text is compared.
        AppDriver.idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return points.getText().toString().equals("" + (before + amount));
        });
        assertEquals(before + amount, UserSession.getUser().getPoints());

        StubServer.Request route = mine("route").get(0);
        String callbackId = wins.get(0).params().get("CustomData");
        // The 10-character callback id ties together the win request, the route request and the
        // value stored in Firebase under the user's callback/LastId.
        assertEquals(10, callbackId.length());
        assertEquals(callbackId, route.params().get("CustomData"));
        assertTrue(route.params().get("MRoutVRewa").contains("{3}"));
        assertEquals(callbackId, FirebaseDatabase.getInstance().getReference()
                .child("users/" + UserSession.getUser().getUserId() + "/callback/LastId").getValue());
    }

    @Test
    public void goRefusesWithoutConnectionVpnOrAd() {
        MainActivity main = AppDriver.signIn("t2-refuse@example.com");
        ConnectivityManager manager = main.getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // Each refusal is set up in turn. No network gives the connection dialog with a (1)
        // counter, and a VPN transport gives the VPN dialog.
        shadowOf(manager).setActiveNetworkInfo(null);
        main.findViewById(R.id.button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(texts.DialogStrings.connectionTitle, shadowOf(dialog).getTitle());
        assertEquals(texts.DialogStrings.connectionMessage + " (1)", shadowOf(dialog).getMessage());

        shadowOf(manager).setActiveNetworkInfo(network);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), vpn);
        main.findViewById(R.id.button).performClick();
        assertEquals("VPN", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());

        String mode = UserSession.maxRewardedMode;
        // maxRewardedMode is static and shared by every test, hence restored in finally. A new
        // MainActivity is launched with the changed value and shows the no-energy toast.
        UserSession.maxRewardedMode = "false";
        try {
            MainActivity noAds = AppDriver.launch(MainActivity.class);
            noAds.findViewById(R.id.button).performClick();
            assertEquals("At this moment you do not have energy, pls try in a moment", ShadowToast.getTextOfLatestToast());
        } finally {
            UserSession.maxRewardedMode = mode;
        }
        // Seven seconds is longer than a spin's six, so any spin that had started would have
        // logged a win by now.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(mine("win").isEmpty());
    }

    @Test
    public void repeatedWinsSetAWaitWithDialogAlarmAndNotification() {
        MainActivity main = AppDriver.signIn("t2-wait@example.com");
        int points = 0;
        // Spins up to 30 times until the server sets a wait. points holds the balance read before
        // the last spin, which the check below shows did not change.
        for (int i = 0; i < 30 && UserSession.getUser().getWaitMinutes() == 0; i++) {
            points = UserSession.getUser().getPoints();
            spin(main);
        }
        int wait = UserSession.getUser().getWaitMinutes();
        assertTrue(wait > 0);
        assertEquals(points, UserSession.getUser().getPoints());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You can play again in " + wait + " Minutes", shadowOf(dialog).getTitle());
        assertEquals("We will let you know when the wait is over", shadowOf(dialog).getMessage());

        ShadowAlarmManager alarms = shadowOf(main.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm is due within the wait, allowing for time spent since it was set: for a wait
        // of 5, more than 240000 ms and at most 300000 ms from now.
        long due = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue(due > (wait - 1) * 60000L && due <= wait * 60000L);
        // Firing the alarm and idling the looper posts the single wait-over notification.
        alarms.fireAlarm(alarm);
        shadowOf(getMainLooper()).idle();
        List<Notification> shown = shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Your wait is over, you can play again!", shadowOf(shown.get(0)).getContentText());
    }
}
