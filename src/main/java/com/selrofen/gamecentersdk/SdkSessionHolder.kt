/*
 * Holds one lazily created SDK session, and until init runs, getSession falls back to the session
 * GameCenterSDK provides.
 */
package com.selrofen.gamecentersdk

import android.content.Context

object SdkSessionHolder {
    private var session: SdkSession? = null

    fun getSession(): SdkSession {
        return session ?: GameCenterSDK.instance.getSdkSession()
    }
    fun getSessionDuration() = getSession().getDuration()
    fun init(context: Context) {
        // A repeated init keeps the existing session, and only after release does init build a new
        // one.
        this.session = session ?: SdkSessionImpl(context.applicationContext)
    }
    fun release() {
        this.session?.release()
        this.session = null
    }
}
