/*
 * Shows the user's team in a paged list split into A and B tabs, with a search box. The search
 * button, the refresh gesture and a tab change all reset page to 1 and call getData. getData
 * stores the key in q and sends MyTeamRequest with this fragment. Load-more repeats the stored q,
 * so later pages stay on the same search. MyTeamSuccess fills the list and the tab counts.
 */
package com.bralevo.wongxd.me

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bralevo.wongxd.FgtTemp
import com.bralevo.wongxd.common.http
import com.bralevo.wongxd.me.bean.MyTeamBean
import com.ntsshop.zhongguozhongxin.R
import kotlinx.android.synthetic.main.fgt_my_team.*

class FgtMyTeam : FgtTemp() {
    override fun layoutRes(): Int {
        return R.layout.fgt_my_team
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        iv_return.setOnClickListener {
            activity.onBackPressed()
        }
        tv_search.setOnClickListener {
            // The typed key goes through getData, which saves it in q so that load-more continues
            // the same search.
            val key = et_search.text.toString()
            page = 1
            getData(key)
        }
        initLogic()
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter
        // Refresh queries with an empty key; load-more keeps the last one.
        srl.setOnRefreshListener {
            page = 1
            getData("")
        }
        srl.setOnLoadMoreListener { getData(q) }
        srl.autoRefresh()
    }

    fun initLogic() {
        // Both counts show zero until a successful response replaces them with anum and bnum.
        tv_a.text = "A级(0)"
        tv_b.text = "B级(0)"
        tv_a.setOnClickListener { tabLogic(0) }
        tv_b.setOnClickListener { tabLogic(1) }
    }

    // pos 0 highlights tab A in the accent colour and resets B to black on white. Any other value
    // highlights B in the same way.
    fun tabLogic(pos: Int) {
        if (pos == 0) {
            tv_a.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent))
            v_a.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent))
            tv_b.setTextColor(Color.BLACK)
            v_b.setBackgroundColor(Color.WHITE)
        } else {
            tv_b.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent))
            v_b.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent))
            tv_a.setTextColor(Color.BLACK)
            v_a.setBackgroundColor(Color.WHITE)
        }
        renderRv(pos)
    }

    var type = "a"
    // The chosen tab is stored as "a" or "b" in type. The list then reloads from page 1 with an
    // empty key, which drops any search key.
    fun renderRv(pos: Int) {
        this.type = if (pos == 0) {
            "a"
        } else {
            "b"
        }
        page = 1
        getData("")
    }

    val adapter = RvAdapter()
    var page = 1
    var q = ""
    // Saving the key here is what lets the load-more listener repeat the last query.
    fun getData(q: String) {
        this.q = q
        http(MyTeamRequest(this, q))
    }

    // RvAdapter is nested, not inner, so convert cannot reach the fragment. tv_role and tv_name
    // both show the nickname.
    class RvAdapter : BaseQuickAdapter<MyTeamBean.DataBean.ListBean, BaseViewHolder>(R.layout.item_rv_my_team) {
        override fun convert(helper: BaseViewHolder, item: MyTeamBean.DataBean.ListBean) {
            helper.setText(R.id.tv_role, item.nickname)
                    .setText(R.id.tv_phone, item.username)
                    .setText(R.id.tv_name, item.nickname)
                    .setText(R.id.tv_time, item.created)

            helper.getView<View>(R.id.ll)
        }
    }
}
