/*
 * Resolves the user's country from telephony, falling back to the locale.
 */
package com.selrofen.gamecentersdk

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * The country of the mobile network, else of the SIM, else of the default locale, upper case.
 */
class RegionResolverImpl(private val context: Context) : RegionResolver {
    override fun getRegion(): String {
        // Devices without telephony give a null manager, and the chain then falls through to the
        // locale.
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val country = telephony?.networkCountryIso?.ifEmpty { null }
            ?: telephony?.simCountryIso?.ifEmpty { null }
            ?: Locale.getDefault().country
        // Locale.ROOT keeps the case mapping the same in every locale. For example, "in" becomes
        // "IN". A locale with no country gives "".
        return country.uppercase(Locale.ROOT)
    }
}
