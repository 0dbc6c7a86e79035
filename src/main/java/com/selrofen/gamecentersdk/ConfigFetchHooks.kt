/*
 * A logging hook run after a config fetch is launched.
 */
package com.selrofen.gamecentersdk

/**
 * Runs when ConfigRepository has launched a fetch.
 */
object ConfigFetchHooks {
    fun onFetchConfig() {
        Logger.debug("Config fetch launched.")
    }
}
