/*
 * Same shape as HomeAlert: Gson reads ImageUrl and Href into lowercase properties.
 */
package com.tallevia.dddz.data.model

import com.google.gson.annotations.SerializedName

data class HomeBanner(
    @SerializedName("ImageUrl")
    val imageUrl: String,
    @SerializedName("Href")
    val href: String
)
