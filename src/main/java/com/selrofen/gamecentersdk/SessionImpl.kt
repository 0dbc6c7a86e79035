/*
 * A session timed from its construction. sessionId doubles as the start time.
 */
package com.selrofen.gamecentersdk

/**
 * A session: its id is its start time in milliseconds. The duration stops growing once released.
 */
open class SessionImpl {
    val sessionId: Long = System.currentTimeMillis()
    private var endTime: Long? = null

    /**
     * For example, a session with id 1000 has a duration of 3000 when read at 4000 before release.
     * After release at 4000 it stays 3000.
     */
    fun getDuration(): Long = (endTime ?: System.currentTimeMillis()) - sessionId

    fun release() {
        // Only the first release sets the end, so repeated calls change nothing.
        if (endTime == null) endTime = System.currentTimeMillis()
    }
}
