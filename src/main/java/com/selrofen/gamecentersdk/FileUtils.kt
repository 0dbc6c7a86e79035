/*
 * Maps asset names to paths in the app's private files directory and copies streams there, so the
 * game page can be loaded from a file URL.
 */
package com.selrofen.gamecentersdk

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.InputStream

/**
 * Local copies of the game page live in the app's files directory, under their asset name.
 */
object FileUtils {
    fun resolvePath(context: Context, name: String): String = File(context.filesDir, name).absolutePath

    // A directory (the files directory itself for an empty name) does not count.
    fun exists(path: String): Boolean = File(path).isFile

    fun toFileUrl(path: String): String = Uri.fromFile(File(path)).toString()

    /**
     * Writes the stream to the destination and closes it; returns the number of bytes copied.
     */
    fun copy(input: InputStream, destination: File): Long {
        // Creates any missing parent directories. An existing file at the destination is
        // overwritten.
        destination.parentFile?.mkdirs()
        // The two use blocks close both streams, even when the copy throws.
        return input.use { source -> destination.outputStream().use { source.copyTo(it) } }
    }
}
