/*
 * Gson fills eight String properties, and each annotation repeats its property name, so the JSON
 * keys must match those names exactly.
 */
package com.tallevia.dddz.data.model

import com.google.gson.annotations.SerializedName

data class Profile(
    @SerializedName("headImg")
    val headImg: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("userFlag")
    val userFlag: String,
    @SerializedName("todayMoney")
    val todayMoney: String,
    @SerializedName("monthMoney")
    val monthMoney: String,
    @SerializedName("totalMoney")
    val totalMoney: String,
    @SerializedName("myAllMoney")
    val myAllMoney: String,
    @SerializedName("myMoneyOne")
    val myMoneyOne: String
)
