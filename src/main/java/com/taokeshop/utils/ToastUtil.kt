/*
 * Shows a short toast through App.context, so App.onCreate must already have run.
 */
package com.taokeshop.utils

import android.widget.Toast
import com.bralevo.wongxd.App

object ToastUtil {
    fun show(msg: String?) {
        Toast.makeText(App.context, msg, Toast.LENGTH_SHORT).show()
    }
}
