package bfast.bfree;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import stub.StubServer;
import support.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class SpinTest {

    /** Presses GO and lets the grid spin and stop; the requests the user's spin made on path. */
    private static List<StubServer.Request> spin(MainActivity main, String path) {
        String id = "" + UserSession.getUser().getUserId();
        int routes = StubServer.requests("route").size();
        main.findViewById(R.id.button).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        AppDriver.idleUntil(() -> StubServer.requests("route").size() > routes);
        return StubServer.requests(path).stream().filter(r -> id.equals(r.params().get("userId"))).collect(Collectors.toList());
    }

    @Test
    public void spinWinsPointsFromTheServer() {
        System.err.println("T2 start "+System.currentTimeMillis());
        MainActivity main = AppDriver.signIn("t2-spin@example.com");
        System.err.println("T2 signed "+System.currentTimeMillis());
        int before = UserSession.getUser().getPoints();
        List<StubServer.Request> wins = spin(main, "win");
        System.err.println("T2 spun "+System.currentTimeMillis());
        assertEquals(1, wins.size());
        int amount = Integer.parseInt(wins.get(0).params().get("win"));
        assertTrue(amount > 0);
        TextView points = main.findViewById(R.id.tvPoints);
        AppDriver.idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return points.getText().toString().equals("" + (before + amount));
        });
        System.err.println("T2 points "+System.currentTimeMillis());
        assertEquals(before + amount, UserSession.getUser().getPoints());

        StubServer.Request route = StubServer.requests("route").get(StubServer.requests("route").size() - 1);
        String callbackId = wins.get(0).params().get("CustomData");
        assertEquals(10, callbackId.length());
        assertEquals(callbackId, route.params().get("CustomData"));
        assertTrue(route.params().get("MRoutVRewa").contains("{3}"));
        assertEquals(callbackId, FirebaseDatabase.getInstance().getReference()
                .child("users/" + UserSession.getUser().getUserId() + "/callback/LastId").getValue());
    }
}
