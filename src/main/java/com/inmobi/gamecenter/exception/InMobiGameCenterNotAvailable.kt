package com.inmobi.gamecenter.exception

/**
 * Thrown by launch() when the Game Center is not initialized or its game page is missing.
 */
class InMobiGameCenterNotAvailable : Exception("InMobi Game Center is not available.")
