/*
 * Gson shape of the team response: two level counts and one page of members.
 */
package com.bralevo.wongxd.me.bean

class MyTeamBean {
    var errcode = 0
    var errmsg = ""
    var data = DataBean()

    class DataBean {
        var anum = 0
        var bnum = 0
        var list: List<ListBean> = ArrayList()

        class ListBean {
            var nickname = ""
            var username = ""
            var created = ""
        }
    }
}
