/*
 * What an ad loader provides: load a slot, report whether it is ready and which type it is, and
 * release it.
 */
package com.selrofen.gamecentersdk

import android.content.Context

interface AdClient {
    fun load(context: Context, slotId: String?)

    fun isReady(): Boolean

    fun release()

    fun adType(): AdType
}
