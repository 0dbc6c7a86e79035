/*
 * A subclass supplies a type name and its own fields. toBundle builds the Bundle, payload wraps
 * it, and toJson turns it into text through JsonUtils.
 */
package com.selrofen.gamecentersdk

import android.os.Bundle

abstract class BaseEvent(val eventType: String) {
    /**
     * Adds the event's own fields; toBundle has already put eventType.
     */
    abstract fun addToBundle(bundle: Bundle)

    fun toBundle(): Bundle = Bundle().apply {
        putString("eventType", eventType)
        // eventType is put first, so a subclass that writes the same key replaces it.
        addToBundle(this)
    }

    fun payload(): Payload = Payload(toBundle())

    class Payload(private val bundle: Bundle) {
        fun toJson(): String = JsonUtils.bundleToString(bundle)

        override fun toString(): String = toJson()
    }
}
