/*
 * Plain shared fields with no synchronization; ConfigLoader, DatabaseManager and HttpClient read
 * them.
 */
package com.inmobi.gamecenter

import android.app.Application

/**
 * Filled by init; initialized turns true only once the Game Center SDK has been started.
 */
object SdkState {
    var application: Application? = null
    var accountId: String? = null
    var userId: String? = null
    var initialized: Boolean = false
}
