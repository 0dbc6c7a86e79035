/*
 * A serializable event record whose five private fields map to JSON keys through Gson, with
 * equality and hashing over all five fields.
 */
package com.selrofen.gamecentersdk

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CustomEvent(
    @field:SerializedName("sessionId")
    private var sessionId: Long?=null,
    @field:SerializedName("mode")
    private var mode: String? = null,
   @field:SerializedName("time")
    private var time: Long = 0L,
    @field:SerializedName("eventType")
    private var eventType: String? = null,
    @field:SerializedName("values")
    private var values: Map<String, Any?>? = null,
) : Serializable {

    override fun toString(): String {
        return "CustomEvent(sessionId=$sessionId, mode=$mode, time=$time, eventType=$eventType, values=$values)"
    }

    /**
     * Two events are equal only when every field matches, and the values map is compared entry by
     * entry through Map equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomEvent) return false
        if (sessionId != other.sessionId) return false
        if (mode != other.mode) return false
        if (time != other.time) return false
        if (eventType != other.eventType) return false
        if (values != other.values) return false
        return true
    }

    override fun hashCode(): Int {
        // This is the standard 31-multiplier hash over the same fields that equals uses, so equal
        // events hash alike, and a null field contributes 0.
        var result = sessionId?.hashCode() ?: 0
        result = 31 * result + (mode?.hashCode() ?: 0)
        result = 31 * result + time.hashCode()
        result = 31 * result + (eventType?.hashCode() ?: 0)
        result = 31 * result + (values?.hashCode() ?: 0)
        return result
    }
}
