/*
 * Used as an http block: it requests the message list at the fragment's current page and attaches
 * MsgListSuccess and MsgListDone.
 */
package com.bralevo.wongxd.me

import com.bralevo.wongxd.common.Request

class MsgListRequest(val fragment: FgtMsg) : (Request) -> Unit {
    override fun invoke(request: Request) {
        request.url = "taoshop/msgList"
        request.params["page"] = fragment.page.toString()
        request.onSuccess(MsgListSuccess(this))
        request.onFinish(MsgListDone(this))
    }
}
