// Stand-in for AndroidX AppCompat's AppCompatActivity: the app's screens use nothing beyond ComponentActivity.
package androidx.appcompat.app;

import androidx.activity.ComponentActivity;

/**
 * AppCompat's extends FragmentActivity; this skips it.
 */
public class AppCompatActivity extends ComponentActivity {
}
