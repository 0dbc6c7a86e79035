package com.selrofen.gamecentersdk.view

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.selrofen.gamecentersdk.GameContainerFragment

/**
 * The game center screen: a full-screen container holding GameContainerFragment, which loads the
 * game page. Back presses reach the fragment through the activity's back dispatcher.
 */
class GameContainerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        setContentView(container)
        GameContainerFragment().attach(this, container)
    }
}
