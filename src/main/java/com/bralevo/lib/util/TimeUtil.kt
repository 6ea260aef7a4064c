package com.bralevo.lib.util

import java.text.SimpleDateFormat
import java.util.Date

object TimeUtil {
    fun getTime(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(time * 1000))
}
