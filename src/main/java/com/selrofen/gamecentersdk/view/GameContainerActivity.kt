/*
 * Builds the container view, opens the screen's session and attaches the fragment.
 */
package com.selrofen.gamecentersdk.view

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.selrofen.gamecentersdk.GameContainerFragment
import com.selrofen.gamecentersdk.SdkSessionHolder

/**
 * The game center screen: a full-screen container holding GameContainerFragment, which loads the
 * game page. Back presses reach the fragment through the activity's back dispatcher. The screen's
 * own session (SdkSessionHolder) lasts from its creation to its destruction.
 */
class GameContainerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The session opens before the fragment attaches, so the page's first events already have
        // a session.
        SdkSessionHolder.init(this)
        val container = FrameLayout(this)
        setContentView(container)
        GameContainerFragment().attach(this, container)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the session when the screen goes away, including when it is recreated on a
        // configuration change.
        SdkSessionHolder.release()
    }
}
