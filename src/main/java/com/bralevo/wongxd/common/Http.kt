/*
 * http fills a Request through its block, then on a new thread sends a GET to the tk_host string
 * resource plus the url and the encoded params. The body of a 200 answer goes to success, while
 * any other status or any exception goes to fail, and finish follows either one in the same post.
 * Setting a callback twice keeps only the last one. loadImg leaves image loading to Glide.
 */
package com.bralevo.wongxd.common

import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.bralevo.wongxd.App
import com.bumptech.glide.Glide
import com.ntsshop.zhongguozhongxin.R
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class Request {
    var url = ""
    val params = HashMap<String, String>()
    var success: (String) -> Unit = {}
    var fail: (Throwable) -> Unit = {}
    var finish = {}

    fun onSuccess(f: (String) -> Unit) { success = f }

    fun onFail(f: (Throwable) -> Unit) { fail = f }

    fun onFinish(f: () -> Unit) { finish = f }
}

// Calls back on the main thread.
fun http(init: Request.() -> Unit) {
    val request = Request().apply(init)
    val main = Handler(Looper.getMainLooper())
    Thread {
        try {
            // Pairs are joined in map order, so {page=2, q="a b"} may give page=2&q=a+b, and with
            // no params the URL ends in a bare "?".
            val query = request.params.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }
            val connection = URL(App.context.getString(R.string.tk_host) + "/" + request.url + "?" + query).openConnection() as HttpURLConnection
            check(connection.responseCode == 200)
            val body = connection.inputStream.reader().readText()
            main.post { request.success(body); request.finish() }
        } catch (e: Exception) {
            main.post { request.fail(e); request.finish() }
        }
    }.start()
}

fun loadImg(iv: ImageView, url: String?) {
    Glide.with(iv.context).load(url).into(iv)
}
