/*
 * Holds the shared event listener that GameCenterSDK puts first in its listener list.
 */
package com.selrofen.gamecentersdk

/**
 * The SDK parts that need no context, built once for the process.
 */
class SdkComponents {
    val eventListener: GameEventListener = EventListener()
}
