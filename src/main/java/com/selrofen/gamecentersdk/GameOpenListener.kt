/*
 * Callback given the Bundle describing a game that has been opened.
 */
package com.selrofen.gamecentersdk

import android.os.Bundle

fun interface GameOpenListener {
    fun onGameOpen(bundle: Bundle)
}
