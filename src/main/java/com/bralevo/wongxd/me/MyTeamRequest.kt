/*
 * Used as an http block: it requests the fragment's current page of team members of its type,
 * sends q as the search text, and attaches MyTeamSuccess and MyTeamFailed.
 */
package com.bralevo.wongxd.me

import com.bralevo.wongxd.common.Request

class MyTeamRequest(val fragment: FgtMyTeam, val q: String) : (Request) -> Unit {
    override fun invoke(request: Request) {
        request.url = "taoshop/myTeam"
        request.params["page"] = fragment.page.toString()
        request.params["type"] = fragment.type
        request.params["q"] = q
        request.onSuccess(MyTeamSuccess(this))
        request.onFail(MyTeamFailed(this))
    }
}
