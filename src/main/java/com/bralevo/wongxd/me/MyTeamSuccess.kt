/*
 * Parses the team response with Gson and always ends both loading indicators. On errcode 200 it
 * updates the list and the tab counts. Otherwise it shows errmsg in a toast.
 */
package com.bralevo.wongxd.me

import com.google.gson.Gson
import com.bralevo.wongxd.me.bean.MyTeamBean
import com.taokeshop.utils.ToastUtil
import kotlinx.android.synthetic.main.fgt_my_team.*

internal class MyTeamSuccess(private val owner: MyTeamRequest) : (String) -> Unit {
    override fun invoke(json: String) {
        val bean = Gson().fromJson(json, MyTeamBean::class.java)
        owner.fragment.srl.finishRefresh()
        owner.fragment.srl.finishLoadMore()
        if (200 == bean.errcode) {
            // After a refresh, page 1 replaces the list. A non-empty result then raises page to 2,
            // so the next load-more appends.
            if (owner.fragment.page > 1) {
                owner.fragment.adapter.addData(bean.data.list)
            } else {
                owner.fragment.adapter.setNewData(bean.data.list)
            }
            owner.fragment.tv_a.text = "A级(" + bean.data.anum + ")"
            owner.fragment.tv_b.text = "B级(" + bean.data.bnum + ")"
            // advance to the next page only when this one returned items
            if (bean.data.list.isNotEmpty()) {
                owner.fragment.page++
            }
        } else {
            ToastUtil.show(bean.errmsg)
        }
    }
}
