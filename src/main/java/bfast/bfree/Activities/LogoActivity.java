/*
 * Starts LoginActivity at once and finishes itself. Because of that, this screen leaves the back
 * stack, and pressing back on the login screen does not return here.
 */
package bfast.bfree.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class LogoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
