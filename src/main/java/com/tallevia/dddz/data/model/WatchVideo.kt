/*
 * Pairs an integer count with a boolean flag and a message string.
 */
package com.tallevia.dddz.data.model

data class WatchVideo(
    val lookCount: Int,
    val isLookVideo: Boolean,
    val message: String
)
