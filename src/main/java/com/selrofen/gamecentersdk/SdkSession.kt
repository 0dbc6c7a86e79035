/*
 * A session whose duration can be read and that can be ended.
 */
package com.selrofen.gamecentersdk

interface SdkSession {
    fun getDuration(): Long

    fun release()
}
