/*
 * Carries an integer version number together with a URL string.
 */
package com.tallevia.dddz.data.model

data class AppVersion(val appversion: Int, val url: String)
