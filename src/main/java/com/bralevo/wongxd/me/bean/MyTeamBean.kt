package com.bralevo.wongxd.me.bean

class MyTeamBean {
    var errcode = 0
    var errmsg: String? = null
    var data = DataBean()

    class DataBean {
        var anum = 0
        var bnum = 0
        var list: List<ListBean> = ArrayList()

        class ListBean {
            var nickname: String? = null
            var username: String? = null
            var created: String? = null
        }
    }
}
