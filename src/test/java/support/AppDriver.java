package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import bfast.bfree.Activities.LoginActivity;
import bfast.bfree.Activities.MainActivity;
import bfast.bfree.R;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import stub.StubServer;

/** Drives the app as its host would: the server stand-in, the main looper, sign-in. */
public final class AppDriver {

    private AppDriver() {
    }

    /** Idles the main looper until the condition holds; the app's tasks wait on the server meanwhile. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        StubServer.start();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next activity the app started, waiting for it. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Google sign-in on the sign-in screen with the account the result names; the intent it leads to. */
    public static Intent signInWithGoogle(LoginActivity login, String email) {
        login.findViewById(R.id.iVGoogle).performClick();
        ShadowActivity shadow = shadowOf(login);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("email", email));
        return nextStarted();
    }

    /** A known user signed in through the sign-in screen, on the main screen. */
    public static MainActivity signIn(String email) {
        LoginActivity login = launch(LoginActivity.class);
        return launch(MainActivity.class, signInWithGoogle(login, email));
    }

    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
