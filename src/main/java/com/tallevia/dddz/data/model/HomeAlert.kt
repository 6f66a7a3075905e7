/*
 * Gson fills these properties from the capitalised JSON keys ImageUrl and Href.
 */
package com.tallevia.dddz.data.model

import com.google.gson.annotations.SerializedName

data class HomeAlert(
    @SerializedName("ImageUrl")
    val imageUrl: String,
    @SerializedName("Href")
    val href: String
)
