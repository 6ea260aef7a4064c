/*
 * Hosts FgtMsg as the root fragment of an AtyContainer screen.
 */
package com.bralevo.activity

import com.bralevo.wongxd.AtyContainer
import com.bralevo.wongxd.me.FgtMsg

class MessageActivity : AtyContainer() {
    override fun rootFragment() = FgtMsg()
}
