package com.bralevo.wongxd

import android.app.Activity
import android.content.ClipboardManager
import android.content.pm.PackageInfo
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.*
import com.bralevo.activity.*
import com.bralevo.wongxd.common.http
import com.bralevo.wongxd.me.*
import com.google.gson.*
import com.ntsshop.zhongguozhongxin.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState.None
import com.taokeshop.activity.CollectionActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import server.TaoshopServer
import java.io.File
import java.util.TimeZone
import java.util.concurrent.TimeUnit.MILLISECONDS

// Serves the stand-in's data file as edit changes it, and launches the activity.
fun launch(type: Class<out Activity>, edit: JsonObject.() -> Unit = {}): Activity {
    TaoshopServer.start()
    val data = JsonParser.parseString(File("stubs/server/taoshop.json").readText()).asJsonObject.apply(edit)
    TaoshopServer.dataFile = File.createTempFile("taoshop", ".json").apply { writeText(data.toString()) }
    return Robolectric.setupActivity(type)
}

// Runs the main looper, its clock going with real time, until the condition holds.
fun waitFor(condition: () -> Boolean) {
    for (i in 1..500) {
        if (condition()) return
        Thread.sleep(10)
        ShadowLooper.idleMainLooper(10, MILLISECONDS)
    }
    fail("timed out")
}

// Clicks the view, then runs the activity that this starts.
@Suppress("UNCHECKED_CAST")
fun opens(activity: Activity, id: Int): Activity {
    click(activity, id)
    waitFor { shadowOf(activity).peekNextStartedActivity() != null }
    val intent = shadowOf(activity).nextStartedActivity
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}

fun shown(activity: Activity) = (activity as FragmentActivity).supportFragmentManager.fragments.last { it.isVisible }

fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

fun web(activity: Activity) = shadowOf(activity.findViewById<WebView>(R.id.wv))

// Pulls up for more once the list is at rest, as a user does, and waits until it is at rest again.
fun loadMore(activity: Activity) {
    val srl = activity.findViewById<SmartRefreshLayout>(R.id.srl)
    waitFor { srl.state == None }
    srl.autoLoadMore()
    waitFor { srl.state == None }
}

@RunWith(RobolectricTestRunner::class)
class FgtMeTest {
    private lateinit var me: Activity

    // Launches the app with the user changed by edit, and waits for the profile.
    private fun open(edit: JsonObject.() -> Unit = {}) {
        me = launch(AtyContainer::class.java) { getAsJsonObject("user").edit() }
        waitFor { text(me, R.id.tv_name) == "小东" }
    }

    private fun assertWeb(row: Int, title: String, url: String) {
        val page = opens(me, row)
        assertEquals(listOf(title, url), listOf(text(page, R.id.tv_title), web(page).lastLoadedUrl))
    }

    @Test
    fun anAnswerOtherThan200FailsThenFinishes() {
        open()
        var calls = ""
        http {
            url = "taoshop/web"
            onSuccess { calls += "success " }
            onFail { calls += "fail " }
            onFinish { calls += "finish" }
        }
        waitFor { calls.endsWith("finish") }
        assertEquals("fail finish", calls)
    }

    @Test
    fun profileCopyAndWithdraw() {
        open()
        assertEquals(listOf("XD2026", "可提现金额:   ￥ 12.50", "￥ 1.20", "￥ 36.00", "￥ 480.00"),
                listOf(R.id.tv_activite_code, R.id.tv_money, R.id.tv_today, R.id.tv_month, R.id.tv_total).map { text(me, it) })
        click(me, R.id.tv_copy)
        assertEquals("XD2026", me.getSystemService(ClipboardManager::class.java).text)
        assertEquals("提现\n可提现金额: ￥ 12.5", text(opens(me, R.id.tv_withdraw), R.id.tv_title))
    }

    @Test
    fun vipBadgeHiddenOnlyForStatus0AndABlankCodeIsNotCopied() {
        for (status in listOf("0", "2")) {
            open {
                addProperty("user_vip_status", status)
                addProperty("recommend_code", " ")
            }
            ShadowLooper.idleMainLooper(1000, MILLISECONDS)
            assertEquals(status != "0", me.findViewById<View>(R.id.vip_image).isShown)
        }
        click(me, R.id.tv_copy)
        assertEquals("未能获取到推荐码", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rowsOpenTheirScreens() {
        open()
        val rows = mapOf(R.id.ll_goto_income_detail to FgtGoodSale::class, R.id.ll_tuijianhaoyou to FgtShare::class,
                R.id.ll_my_team to FgtMyTeam::class, R.id.ll_setting to FgtSetting::class, R.id.ll_about to FgtAbout::class,
                R.id.iv_msg to FgtMsg::class, R.id.ll_exchange_log to CollectionActivity::class, R.id.ll_charge_center to RechargeActivity::class)
        for ((row, screen) in rows) {
            val opened = opens(me, row)
            assertTrue(screen.isInstance(opened) || screen.isInstance(shown(opened)))
        }
    }

    @Test
    fun taobaoChargeAndHelpOpenTheirPages() {
        open()
        assertWeb(R.id.ll_tao_order, "淘宝订单", "http://h5.m.taobao.com/mlapp/olist.html")
        assertWeb(R.id.ll_tao_cart, "购物车", "http://cart.taobao.com/cart.html")
        assertWeb(R.id.ll_charge, "在线充值", "http://localhost:18080/taoshop/web?type=pay")
        val help = opens(me, R.id.ll_help)
        assertEquals(listOf("帮助", true), listOf(text(help, R.id.tv_title), web(help).lastLoadDataWithBaseURL.data.contains("赚取收益")))
        shadowOf(me.packageManager).installPackage(PackageInfo().apply { packageName = "com.taobao.taobao" })
        click(me, R.id.ll_tao_order)
        assertEquals("taobao://h5.m.taobao.com/mlapp/olist.html", shadowOf(me).nextStartedActivity.dataString)
        click(me, R.id.ll_tao_cart)
        assertEquals("taobao://cart.taobao.com/cart.html", shadowOf(me).nextStartedActivity.dataString)
    }
}

@RunWith(RobolectricTestRunner::class)
class FgtMsgTest {
    private lateinit var activity: Activity

    private fun titles() = (shown(activity) as FgtMsg).adapter.data.map { it.title }

    private fun row(position: Int) = activity.findViewById<RecyclerView>(R.id.rv).getChildAt(position)

    @Test
    fun pagesLoadUntilTheEndAndBackCloses() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        activity = launch(MessageActivity::class.java)
        waitFor { row(1) != null && titles().size == 2 }
        val views = listOf(0, 1).flatMap { listOf(R.id.tv_msg, R.id.tv_time, R.id.iv_read_yet).map { id -> row(it).findViewById<View>(id) } }
        assertEquals(listOf("系统维护", "", false, "欢迎加入", "2026-12-01 08:00", true), views.map { (it as? TextView)?.text?.toString() ?: it.isShown })
        loadMore(activity)
        assertEquals(listOf("系统维护", "欢迎加入", "收益到账"), titles())
        loadMore(activity)
        assertEquals(3, titles().size)
        click(activity, R.id.iv_return)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noMessagesShowsTheEmptyView() {
        activity = launch(MessageActivity::class.java) { add("messages", JsonArray()) }
        loadMore(activity)
        assertEquals("暂无消息", (row(0) as TextView).text)
    }

    @Test
    fun tappingAMessageOpensItsPage() {
        activity = launch(MessageActivity::class.java)
        waitFor { row(0) != null && titles().isNotEmpty() }
        row(0).performClick()
        waitFor { shown(activity) is FgtWeb }
        assertEquals("http://localhost:18080/appweb/msg?id=1", web(activity).lastLoadedUrl)
    }
}

@RunWith(RobolectricTestRunner::class)
class FgtMyTeamTest {
    private lateinit var activity: Activity

    // Opens my team from the personal centre.
    private fun open(edit: JsonObject.() -> Unit = {}) {
        activity = opens(launch(AtyContainer::class.java, edit), R.id.ll_my_team)
    }

    private fun names() = (shown(activity) as FgtMyTeam).adapter.data.map { it.nickname }

    @Test
    fun levelsWithTheirCountsPagingAndBack() {
        open()
        waitFor { names() == listOf("阿明", "阿华") }
        assertEquals(listOf("A级(3)", "B级(1)"), listOf(text(activity, R.id.tv_a), text(activity, R.id.tv_b)))
        loadMore(activity)
        assertEquals(listOf("阿明", "阿华", "小丽"), names())
        click(activity, R.id.tv_b)
        waitFor { names() == listOf("老王") }
        click(activity, R.id.iv_return)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun searchListsTheMatchesFromPage1AndAnErrorShowsItsMessage() {
        open { getAsJsonObject("team").remove("b") }
        waitFor { names().size == 2 }
        for ((key, found) in mapOf("0003" to listOf("小丽"), "nobody" to listOf())) {
            activity.findViewById<EditText>(R.id.et_search).setText(key)
            click(activity, R.id.tv_search)
            waitFor { names() == found }
        }
        click(activity, R.id.tv_b)
        waitFor { ShadowToast.getTextOfLatestToast() == "未知的团队级别" }
    }
}
