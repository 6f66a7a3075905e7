/*
 * Gson maps four capitalised JSON keys onto one news item's properties.
 */
package com.tallevia.dddz.data.model

import com.google.gson.annotations.SerializedName

data class HomeNews(
    @SerializedName("Title")
    val title: String,
    @SerializedName("ImageUrl")
    val imageUrl: String,
    @SerializedName("Href")
    val href: String,
    @SerializedName("CreateDate")
    val date: String
)
