/*
 * Formats epoch seconds as minute-precision date text in the default time zone.
 */
package com.bralevo.lib.util

import java.text.SimpleDateFormat

object TimeUtil {
    fun getTime(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm").format(time * 1000)
}
