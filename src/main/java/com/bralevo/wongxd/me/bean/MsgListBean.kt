package com.bralevo.wongxd.me.bean

class MsgListBean {
    var errcode = 0
    var errmsg: String? = null
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var id = 0
        var title: String? = null
        var pic: String? = null
        var created = 0L
        var is_read = 0
    }
}
