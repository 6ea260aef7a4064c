/*
 * Shows the user's messages in a pull-to-refresh, load-more list. Both gestures call getMsgList,
 * which passes this fragment to MsgListRequest through http. Refresh first resets page to 1, while
 * load-more keeps the current page. Each row shows the time, title, read marker and image, and
 * tapping a row opens a web page for that message's id.
 */
package com.bralevo.wongxd.me

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bralevo.lib.util.TimeUtil
import com.bralevo.wongxd.FgtTemp
import com.bralevo.wongxd.FgtWeb
import com.bralevo.wongxd.common.http
import com.bralevo.wongxd.common.loadImg
import com.bralevo.wongxd.me.bean.MsgListBean
import com.ntsshop.zhongguozhongxin.R
import kotlinx.android.synthetic.main.fgt_msg.*

class FgtMsg : FgtTemp() {
    override fun layoutRes(): Int {
        return R.layout.fgt_msg
    }

    val adapter = RvAdapter()
    // The page number is reset to 1 only by the refresh listener in this file.
    var page = 1
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        iv_return.setOnClickListener { pop() }
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter

        srl.setOnRefreshListener {
            page = 1
            getMsgList()
        }
        srl.setOnLoadMoreListener { getMsgList() }
        // The empty layout shows whenever the adapter holds no rows, including after a refresh
        // that returns nothing.
        adapter.setEmptyView(R.layout.item_rv_empty, rv)
        // autoRefresh fires the refresh listener, so the first load also takes the page = 1 path.
        srl.autoRefresh()
    }

    fun getMsgList() {
        http(MsgListRequest(this))
    }

    inner class RvAdapter : BaseQuickAdapter<MsgListBean.DataBean, BaseViewHolder>(R.layout.item_rv_msg) {
        override fun convert(helper: BaseViewHolder, item: MsgListBean.DataBean) {
            // A created value of 0 leaves the time blank instead of formatting it. The read marker
            // is visible only when is_read equals 1.
            helper.setText(R.id.tv_time, if (item.created == 0L) "" else TimeUtil.getTime(item.created))
                    .setText(R.id.tv_msg, item.title)
                    .setVisible(R.id.iv_read_yet, item.is_read == 1)

            val iv = helper.getView<ImageView>(R.id.iv)
            loadImg(iv, item.pic)

            helper.itemView.setOnClickListener {
                // The URL joins the tk_host string resource, "/appweb/msg?id=" and the item id, so
                // id 7 gives the host followed by "/appweb/msg?id=7".
                start(FgtWeb.newInstance("消息详情", "", getString(R.string.tk_host) + "/appweb/msg?id=" + item.id))
            }
        }
    }
}
