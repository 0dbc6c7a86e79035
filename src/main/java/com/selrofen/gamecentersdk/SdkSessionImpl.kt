package com.selrofen.gamecentersdk

import android.content.Context

/**
 * The session of the SDK or of one game center screen, started when built.
 */
class SdkSessionImpl(context: Context) : SessionImpl(), SdkSession
