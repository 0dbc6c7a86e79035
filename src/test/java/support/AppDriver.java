/*
 * Static helpers that let tests run the app as a host would. launch builds an activity after
 * making sure the stub server runs and that AsyncTask work goes to one thread per test. idleUntil
 * pumps the main looper while background threads make progress, and the sign-in and click helpers
 * chain these to reach later screens. The executor in tasks is shared by launch and finishTasks,
 * so finishTasks needs a launch earlier in the same test. Waiting helpers poll with a 30 second
 * limit and fail the test on timeout.
 */
package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import bfast.bfree.Activities.LoginActivity;
import bfast.bfree.Activities.Main2Activity;
import bfast.bfree.Activities.MainActivity;
import bfast.bfree.R;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import stub.StubServer;

/** Drives the app as its host would: the server stand-in, the main looper, sign-in. */
public final class AppDriver {

    private AppDriver() {
    }

    /** Idles the main looper until the condition holds; the app's tasks wait on the server meanwhile. */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is 30 s from the call; the condition is checked after each idle, so one
        // already true returns without sleeping.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The 20 ms sleep between idles lets the AsyncTask thread and the server reply; the
            // test fails at the first check past the deadline.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The Application the current executor was made for; Robolectric gives each test a new
     * Application, so a change marks a new test.
     */
    private static Object testApp;
    /**
     * Single-thread executor installed as AsyncTask's for the current test; finishTasks queues its
     * marker behind it.
     */
    private static java.util.concurrent.Executor tasks;

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        StubServer.start();
        if (testApp != RuntimeEnvironment.getApplication()) {
            // AsyncTask's serial executor outlives a test, and a task that an earlier test left waiting for a reply
            // its looper dropped would hold it for good: each test's tasks run in order on their own thread
            testApp = RuntimeEnvironment.getApplication();
            ShadowPausedAsyncTask.overrideExecutor(tasks = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "AsyncTask");
                // A daemon thread, so a task left waiting cannot keep the JVM from exiting.
                t.setDaemon(true);
                return t;
            }));
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs what setup posted to the main looper before the caller looks at the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next activity the app started, waiting for it. */
    public static Intent nextStarted() {
        // getNextStartedActivity consumes each intent, so the one-element array keeps the intent
        // from the call that returned it.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Google sign-in on the sign-in screen with the account the result names; the intent it leads to. */
    public static Intent signInWithGoogle(LoginActivity login, String email) {
        chooseAccount(login, R.id.iVGoogle, new Intent().putExtra("email", email));
        return nextStarted();
    }

    /** Clicks a sign-in button (iVGoogle, loginButton) and answers the sign-in screen it started with the result. */
    public static void chooseAccount(LoginActivity login, int button, Intent result) {
        login.findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(login);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // Drops the next start from the application's record, so a later nextStarted returns what
        // the result leads to rather than the sign-in request.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Answers as though the started screen returned RESULT_OK with result; for Google sign-in,
        // its email extra names the account.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    /** A known user signed in through the sign-in screen, on the main screen. */
    public static MainActivity signIn(String email) {
        LoginActivity login = launch(LoginActivity.class);
        // Launches MainActivity with the very intent the sign-in started, so its extras arrive as
        // the app set them.
        return launch(MainActivity.class, signInWithGoogle(login, email));
    }

    /** Waits for the app's tasks in flight: one left waiting on Volley would block the next test's tasks. */
    public static void finishTasks() {
        // A marker queued on the single AsyncTask thread runs only after every task queued before
        // it, so done turns true once those finish; the main looper is idled meanwhile because
        // they may wait on it.
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        tasks.execute(() -> done.set(true));
        idleUntil(done::get);
    }

    /** Waits until the game center's executor and the SDK's thread have run what was queued on them. */
    public static void drainGameCenter() {
        try {
            // Waits on each executor in turn, first the game center's and then the SDK
            // dispatcher's, so work the first hands to the second before its empty task runs is
            // queued ahead of the second marker.
            com.inmobi.gamecenter.ExecutorProvider.INSTANCE.getNormalExecutor().submit(() -> { }).get();
            java.util.concurrent.FutureTask<Object> done = new java.util.concurrent.FutureTask<>(() -> null);
            com.selrofen.gamecentersdk.SdkExecutors.INSTANCE.getDispatcher().getExecutor().execute(done);
            done.get();
        } catch (Exception e) {
            // An interruption or a failed marker task fails the test.
            throw new AssertionError(e);
        }
    }

    /**
     * An id not in the layout counts as not shown, as do INVISIBLE and GONE; unlike isShown,
     * ancestors are not checked.
     */
    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Clicks the view and returns the intent of the activity that the click started. */
    public static Intent click(Activity from, int id) {
        // Empties the record of started activities first, so nextStarted returns the click's own
        // start and not one left from earlier.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        from.findViewById(id).performClick();
        return nextStarted();
    }

    /** Clicks the view and opens the screen it started. */
    public static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        // Builds the started screen from its intent through launch, with its looper idle.
        return launch(type, click(from, id));
    }

    /** A user signed in, on the profile screen (Main2Activity) through the main screen's button. */
    public static Main2Activity profile(String email) {
        return open(signIn(email), R.id.button04, Main2Activity.class);
    }
}
