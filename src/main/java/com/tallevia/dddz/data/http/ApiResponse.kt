package com.tallevia.dddz.data.http

/**
 * Json 返回数据
 */
data class ApiResponse<T>(
    val code: Int,
    val msg: String?,
    val data: T?,
    val token: String
)
