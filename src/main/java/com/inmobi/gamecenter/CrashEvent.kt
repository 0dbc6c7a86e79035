/*
 * Models one crash record, either built from a live throwable or rebuilt from a stored row.
 */
package com.inmobi.gamecenter

import android.util.Log
import java.util.Calendar
import java.util.UUID
import kotlin.properties.Delegates
import org.json.JSONException
import org.json.JSONObject

class CrashEvent {
    var eventId: String = UUID.randomUUID().toString()
    var eventType: String = "CrashEvent"
    lateinit var payload: String
    internal var timestamp: Long by Delegates.notNull()

    /**
     * Packs the exception class name, message, full stack trace and thread name into a JSON string
     * payload, and stamps the current time in milliseconds.
     */
    constructor(throwable: Throwable, thread: Thread) {
        val json = JSONObject()
        try {
            json.put("name", throwable.javaClass.simpleName)
            json.put("message", throwable.message)
            json.put("stack", Log.getStackTraceString(throwable))
            json.put("thread", thread.name)
            payload = json.toString()
        } catch (ignore: JSONException) {
        }
        timestamp = Calendar.getInstance().timeInMillis
    }

    /**
     * Restores a stored event with its saved id, type, payload and time.
     */
    constructor(eventId: String,
                eventType: String,
                payload: String,
                timestamp: Long) {
        this.eventId = eventId
        this.eventType = eventType
        this.payload = payload
        this.timestamp = timestamp
    }
}
