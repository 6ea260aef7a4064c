/*
 * Fragment showing a title and a WebView, set up from its arguments Bundle. show or newInstance
 * writes title, content and url, and onLazyInitView later reads them, so show must run before the
 * view is created.
 */
package com.bralevo.wongxd

import android.os.Bundle
import com.ntsshop.zhongguozhongxin.R
import kotlinx.android.synthetic.main.fgt_web.*

open class FgtWeb : FgtTemp() {
    override fun layoutRes(): Int = R.layout.fgt_web

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        tv_title.text = arguments.getString("title")
        val url = arguments.getString("url")
        // An empty url renders content as HTML instead, so show("About") alone renders an empty
        // page.
        if (url.isEmpty()) wv.loadDataWithBaseURL(null, arguments.getString("content"), "text/html", "UTF-8", null) else wv.loadUrl(url)
    }

    fun show(title: String, content: String = "", url: String = "") = apply {
        arguments = Bundle()
        arguments.putString("title", title)
        arguments.putString("content", content)
        arguments.putString("url", url)
    }

    companion object {
        fun newInstance(title: String, content: String, url: String = "") = FgtWeb().show(title, content, url)
    }
}
