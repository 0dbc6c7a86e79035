/*
 * A single Robolectric test walks the app's chain of screens. Each activity is built and set up
 * with the intent that started it, and the main looper is idled so posted work runs before its
 * text is dumped. The activity it started next becomes the following screen.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bfast.bfree.Activities.LogoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stub.StubServer;

/**
 * The app's host: starts the server stand-in, launches LogoActivity under Robolectric, follows the
 * activities it starts and prints each screen's visible text. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StubServer.start();
        Intent next = new Intent(RuntimeEnvironment.getApplication(), LogoActivity.class);
        // Stops when no activity was started, or after 10 screens, so screens that keep starting
        // one another cannot loop for ever.
        for (int screens = 0; next != null && screens < 10; screens++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + type.getSimpleName());
            print(activity.getWindow().getDecorView());
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    /**
     * Depth first, pruning any subtree that isn't shown; isShown is false when the view or any
     * ancestor isn't visible, so hidden text is left out.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
