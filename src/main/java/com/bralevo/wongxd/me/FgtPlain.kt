/*
 * Web screens that set a fixed title through show in init, so each one renders empty content.
 * FgtWithDraw instead puts the given balance into a two-line title.
 */
package com.bralevo.wongxd.me

import com.bralevo.wongxd.FgtWeb

open class FgtPlain(title: String) : FgtWeb() {
    init {
        show(title)
    }
}

class FgtGoodSale : FgtPlain("收益明细")

class FgtShare : FgtPlain("推荐好友")

class FgtSetting : FgtPlain("设置")

class FgtAbout : FgtPlain("关于我们")

class FgtWithDraw : FgtWeb() {
    companion object {
        fun newInstance(balance: String, type: String) = FgtWithDraw().show("提现\n可提现金额: ￥ $balance")
    }
}
