/*
 * Gson shape of the message-list response, where absent fields keep these defaults.
 */
package com.bralevo.wongxd.me.bean

class MsgListBean {
    var errcode = 0
    var errmsg = ""
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var id = 0
        var title = ""
        var pic = ""
        var created = 0L
        var is_read = 0
    }
}
