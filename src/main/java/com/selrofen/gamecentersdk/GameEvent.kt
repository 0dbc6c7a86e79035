/*
 * Base for per-game events. addToBundle writes the timestamp, the session's start time as
 * sessionId, the game id and the impression id under fixed keys.
 */
package com.selrofen.gamecentersdk

import android.os.Bundle

/**
 * An event about one game, in the session it happened in.
 */
abstract class GameEvent(
    private val timestamp: Long,
    private val sessionImpl: SessionImpl,
    private val gameId: String,
    private val impressionId: String,
) : GamingEvent("gameEvent") {
    override fun addToBundle(bundle: Bundle) {
        bundle.putLong("timestamp", timestamp)
        // The id is read when the bundle is built, but it is the session's start time and never
        // changes.
        bundle.putLong("sessionId", sessionImpl.sessionId)
        bundle.putString("gameId", gameId)
        bundle.putString("impressionId", impressionId)
    }
}
