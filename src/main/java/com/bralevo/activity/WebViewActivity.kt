package com.bralevo.activity

import android.app.Activity
import android.os.Bundle
import com.ntsshop.zhongguozhongxin.R
import kotlinx.android.synthetic.main.fgt_web.*

class WebViewActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fgt_web)
        tv_title.text = intent.getStringExtra("title")
        wv.loadUrl(intent.getStringExtra("url"))
    }
}
