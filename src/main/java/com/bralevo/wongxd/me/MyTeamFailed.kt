package com.bralevo.wongxd.me

import kotlinx.android.synthetic.main.fgt_my_team.*

internal class MyTeamFailed(owner: MyTeamRequest) : Function1<Throwable, Unit> {
    private val owner: MyTeamRequest = owner

    // Stops both indicators on failure; page is left unchanged.
    override operator fun invoke(t: Throwable) {
        owner.fragment.srl.finishRefresh()
        owner.fragment.srl.finishLoadMore()
    }
}
