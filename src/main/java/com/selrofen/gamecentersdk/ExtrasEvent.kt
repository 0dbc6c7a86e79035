/*
 * An event carrying an optional extras string, which is written into a bundle with the app's
 * package name and a version name attached.
 */
package com.selrofen.gamecentersdk

import android.os.Bundle
import com.inmobi.gamecenter.AppInfo
import org.json.JSONObject

class ExtrasEvent(
    eventType: String,
    val extras: String?
) : BaseEvent(eventType) {

    /**
     * Null extras become a new object with only bundleId and versionName. Valid JSON such as
     * {"a":1} gains both keys, overwriting any existing ones. Text that fails to parse is stored
     * unchanged without them.
     */
    override fun addToBundle(bundle: Bundle) {
        val jsonString = if (extras == null) {
            JSONObject().apply {
                put("bundleId", AppInfo.packageName)
                put("versionName", "0.6.0")
            }.toString()
        } else {
            try {
                JSONObject(extras).apply {
                    put("bundleId", AppInfo.packageName)
                    put("versionName", "0.6.0")
                }.toString()
            } catch (e: Exception) {
                extras
            }
        }
        bundle.putString("extras", jsonString)
    }

    override fun toString(): String {
        return payload().toJson()
    }
}
