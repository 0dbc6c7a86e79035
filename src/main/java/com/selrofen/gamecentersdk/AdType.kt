/*
 * The two ad formats an AdClient can report through adType.
 */
package com.selrofen.gamecentersdk

enum class AdType {
    INTERSTITIAL,
    REWARDED,
}
