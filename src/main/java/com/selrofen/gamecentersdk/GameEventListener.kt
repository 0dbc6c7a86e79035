/*
 * Gets the events GameCenterSDK fans out. Every method has an empty default, so an implementation
 * overrides only what it uses.
 */
package com.selrofen.gamecentersdk

/**
 * Receives every event the SDK sends. A listener overrides the parts it handles.
 */
interface GameEventListener {
    fun onReset() {}

    fun onGamingEvent(gamingEvent: GamingEvent) {}

    fun onPwaEvent(gameContainerEvent: GameContainerEvent) {}

    fun onCustomEvent(customEvent: ExtrasEvent) {}

    fun sendEvents() {}
}
