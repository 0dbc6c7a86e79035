package com.selrofen.gamecentersdk.utils

/**
 * The game page: [url] is where it is served, and the app bundles it in its assets under the last
 * segment of that URL.
 */
class StaticAsset(val version: String, val url: String) {
    // Query and fragment are cut off; an URL ending in "/" has no name.
    val staticAssetName: String?
        get() = url.substringBefore('#').substringBefore('?').substringAfterLast('/').ifEmpty { null }
}
