/*
 * Names three states of the stored config: absent, expired or usable.
 */
package com.inmobi.gamecenter

enum class ConfigStatus {
    CONFIG_NOT_AVAILABLE,
    CONFIG_EXPIRED,
    CONFIG_AVAILABLE
}
