/*
 * A game event listener that only logs each gaming, PWA and custom event with its type, payload
 * and current thread name, while reset does nothing. Custom events are logged under the same
 * sendGamingEvent tag as gaming events.
 */
package com.selrofen.gamecentersdk

class EventListener : GameEventListener {
    override fun onReset() {
    }

    override fun onGamingEvent(gamingEvent: GamingEvent) {
        Logger.info("sendGamingEvent#%s:(%s) [%s]", gamingEvent.eventType, gamingEvent.payload(), Thread.currentThread().name)

    }

    override fun onPwaEvent(gameContainerEvent: GameContainerEvent) {
        Logger.info("sendPWAEvent#%s:(%s) [%s]", gameContainerEvent.eventType, gameContainerEvent.payload(), Thread.currentThread().name)
    }

    override fun onCustomEvent(customEvent: ExtrasEvent) {
        Logger.info("sendGamingEvent#%s:(%s) [%s]", customEvent.eventType, customEvent.payload(), Thread.currentThread().name)
    }
}
