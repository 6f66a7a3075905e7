/*
 * Groups an Int count, a Long time value, a flag and a message.
 */
package com.tallevia.dddz.data.model

data class DrawFeedVideoSetting(
    val looknum: Int,
    val rewardtime: Long,
    val isLookVideo: Boolean,
    val message: String
)
