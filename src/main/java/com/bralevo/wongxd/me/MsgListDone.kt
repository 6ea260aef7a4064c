/*
 * Stops both the refresh and the load-more indicators on the message list once it is invoked.
 */
package com.bralevo.wongxd.me

import kotlinx.android.synthetic.main.fgt_msg.*

internal class MsgListDone(private val owner: MsgListRequest) : () -> Unit {
    override fun invoke() {
        owner.fragment.srl.finishRefresh()
        owner.fragment.srl.finishLoadMore()
    }
}
