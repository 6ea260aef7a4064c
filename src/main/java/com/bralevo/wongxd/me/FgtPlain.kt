package com.bralevo.wongxd.me

import android.os.Bundle
import com.bralevo.wongxd.FgtTemp
import com.ntsshop.zhongguozhongxin.R
import kotlinx.android.synthetic.main.fgt_plain.*

// A screen that shows its title.
open class FgtPlain(private val title: String) : FgtTemp() {
    override fun layoutRes(): Int = R.layout.fgt_plain

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        tv_title.text = title
    }
}

class FgtGoodSale : FgtPlain("收益明细")

class FgtShare : FgtPlain("推荐好友")

class FgtSetting : FgtPlain("设置")

class FgtAbout : FgtPlain("关于我们")

class FgtWithDraw : FgtPlain("提现") {
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        tv_title.append("\n可提现金额: ￥ " + arguments.getString("balance"))
    }

    companion object {
        fun newInstance(balance: String, type: String) = FgtWithDraw().apply {
            arguments = Bundle()
            arguments.putString("balance", balance)
            arguments.putString("type", type)
        }
    }
}
