package com.bralevo.activity

import com.bralevo.wongxd.AtyContainer
import com.bralevo.wongxd.me.FgtMsg
import me.yokeyword.fragmentation.ISupportFragment

class MessageActivity : AtyContainer() {
    override fun rootFragment(): ISupportFragment = FgtMsg()
}
