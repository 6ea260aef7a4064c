/*
 * On a failed team request, stops both the refresh and load-more indicators and ignores the error.
 */
package com.bralevo.wongxd.me

import kotlinx.android.synthetic.main.fgt_my_team.*

internal class MyTeamFailed(private val owner: MyTeamRequest) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        owner.fragment.srl.finishRefresh()
        owner.fragment.srl.finishLoadMore()
    }
}
