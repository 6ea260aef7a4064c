package com.bralevo.wongxd.me

import kotlinx.android.synthetic.main.fgt_msg.*

internal class MsgListDone(owner: MsgListRequest) : Function0<Unit> {
    private val owner: MsgListRequest = owner

    // Ends both indicators, since either a refresh or a load-more may have started the request.
    override fun invoke() {
        owner.fragment.srl.finishRefresh()
        owner.fragment.srl.finishLoadMore()
    }
}
