/*
 * Holds the host app's package and version name, filled in by init.
 */
package com.inmobi.gamecenter

object AppInfo {
    var packageName: String? = null
    var versionName: String? = null
}
