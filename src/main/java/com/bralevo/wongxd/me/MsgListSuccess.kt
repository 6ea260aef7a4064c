/*
 * Applies a message-list response. On errcode 200, page 1 replaces the adapter rows and later
 * pages append to them. page advances only when rows came back, so an empty page is asked for
 * again on the next load. Any other code shows errmsg as a toast.
 */
package com.bralevo.wongxd.me

import com.google.gson.Gson
import com.bralevo.wongxd.me.bean.MsgListBean
import com.taokeshop.utils.ToastUtil

internal class MsgListSuccess(private val owner: MsgListRequest) : (String) -> Unit {
    override fun invoke(json: String) {
        val bean = Gson().fromJson(json, MsgListBean::class.java)
        if (200 == bean.errcode) {
            if (owner.fragment.page > 1) {
                owner.fragment.adapter.addData(bean.data)
            } else {
                owner.fragment.adapter.setNewData(bean.data)
            }
            if (bean.data.isNotEmpty()) {
                owner.fragment.page++
            }
        } else {
            ToastUtil.show(bean.errmsg)
        }
    }
}
