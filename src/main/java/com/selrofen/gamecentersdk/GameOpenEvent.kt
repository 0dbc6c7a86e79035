/*
 * Game event that, after the base class fills the bundle, hands that bundle to an optional open
 * listener.
 */
package com.selrofen.gamecentersdk

import android.os.Bundle

internal class GameOpenEvent(
    timestamp: Long,
    sessionImpl: SessionImpl,
    gameId: String,
    impressionId: String,
    private val listener: GameOpenListener?
) : GameEvent(timestamp, sessionImpl, gameId, impressionId) {

    override fun addToBundle(bundle: Bundle) {
        super.addToBundle(bundle)
        listener?.onGameOpen(bundle)
    }
}
