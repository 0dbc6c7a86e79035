package com.selrofen.gamecentersdk

import com.google.gson.annotations.SerializedName

/**
 * A game as the page lists it.
 */
data class GameInfo(
    @SerializedName("gameId")
    val gameId: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("title")
    val title: String?,
)
