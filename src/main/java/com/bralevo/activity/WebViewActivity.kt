/*
 * Hosts an FgtWeb built from the intent's title and url extras, with empty content.
 */
package com.bralevo.activity

import com.bralevo.wongxd.AtyContainer
import com.bralevo.wongxd.FgtWeb

class WebViewActivity : AtyContainer() {
    override fun rootFragment() = FgtWeb.newInstance(intent.getStringExtra("title"), "", intent.getStringExtra("url"))
}
