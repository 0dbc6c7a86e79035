/*
 * A pwaEvent whose bundle carries one extras string: the page's JSON with the host package name, a
 * fixed version name and the session id merged in.
 */
package com.selrofen.gamecentersdk

import android.os.Bundle
import com.inmobi.gamecenter.AppInfo
import org.json.JSONObject

class GameContainerEvent internal constructor(
    eventType: String,
    private val pwaSessionId: Long,
    private val extras: String?,
) : BaseEvent(
        eventType,
    ) {
    // The page's analytics: its extras and the session figure GameContainerFragment passes.
    internal constructor(extras: String?, pwaSessionId: Long) : this("pwaEvent", pwaSessionId, extras)

    override fun addToBundle(bundle: Bundle) {
        val extras =
            if (this.extras == null) {
                // With no page extras, the string holds just those three keys.
                JSONObject().apply {
                    put("bundleId", AppInfo.packageName)
                    put("versionName", "0.6.0")
                    put("pwaSessionId", pwaSessionId)
                }.toString()
            } else {
                try {
                    // put replaces any bundleId, versionName or pwaSessionId keys the page
                    // supplied.
                    JSONObject(this.extras).apply {
                        put("bundleId", AppInfo.packageName)
                        put("versionName", "0.6.0")
                        put("pwaSessionId", pwaSessionId)
                    }.toString()
                } catch (e: Exception) {
                    // Extras that are not valid JSON are stored as given, without the added keys.
                    this.extras
                }
            }

        bundle.putString("extras", extras)
    }

    override fun toString(): String = JsonUtils.bundleToString(toBundle())
}
