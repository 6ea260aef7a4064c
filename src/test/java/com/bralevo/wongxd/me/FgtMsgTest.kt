package com.bralevo.wongxd.me

import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.bralevo.activity.MessageActivity
import com.bralevo.wongxd.*
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ntsshop.zhongguozhongxin.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class FgtMsgTest {
    private lateinit var activity: MessageActivity
    private lateinit var fgt: FgtMsg

    private fun open(edit: JsonObject.() -> Unit = {}) {
        serve(edit)
        activity = launch(MessageActivity::class.java) as MessageActivity
        fgt = shown(activity) as FgtMsg
    }

    private fun titles() = fgt.adapter.data.map { it.title }

    private fun row(position: Int) = activity.findViewById<RecyclerView>(R.id.rv).getChildAt(position)

    private fun texts(position: Int) = listOf(R.id.tv_msg, R.id.tv_time).map { row(position).findViewById<TextView>(it).text.toString() }

    private fun read(position: Int) = row(position).findViewById<View>(R.id.iv_read_yet).isShown

    @Test
    fun firstLoadShowsPage1() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        open()
        waitFor { row(1) != null && titles().size == 2 }
        assertEquals(listOf("系统维护", "", "欢迎加入", "2026-12-01 08:00"), texts(0) + texts(1))
        assertEquals(listOf(false, true), listOf(read(0), read(1)))
    }

    @Test
    fun loadMoreAppendsTheNextPageUntilTheEnd() {
        open()
        waitFor { titles().size == 2 }
        loadMore(activity)
        assertEquals(listOf("系统维护", "欢迎加入", "收益到账"), titles())
        loadMore(activity)
        assertEquals(3, titles().size)
    }

    @Test
    fun noMessagesShowsTheEmptyView() {
        open { add("messages", JsonArray()) }
        loadMore(activity)
        assertEquals("暂无消息", (row(0) as TextView).text)
    }

    @Test
    fun tappingAMessageOpensItsPage() {
        open()
        waitFor { row(0) != null && titles().isNotEmpty() }
        row(0).performClick()
        waitFor { shown(activity) is FgtWeb }
        assertEquals("http://localhost:18080/appweb/msg?id=1", shadowOf(activity.findViewById<WebView>(R.id.wv)).lastLoadedUrl)
    }

    @Test
    fun backClosesTheScreen() {
        open()
        click(activity, R.id.iv_return)
        assertTrue(activity.isFinishing)
    }
}
