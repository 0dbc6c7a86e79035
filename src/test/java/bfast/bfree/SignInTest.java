package bfast.bfree;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import bfast.bfree.Activities.LoginActivity;
import bfast.bfree.Activities.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import support.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void knownGoogleUserLandsOnMainScreen() {
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        Intent next = AppDriver.signInWithGoogle(login, "alice@example.com");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
