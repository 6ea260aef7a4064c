/*
 * Robolectric tests that drive real screens against the local TaoshopServer. launch gives that
 * server an edited copy of the shared JSON data and sets up an activity. http answers come back as
 * posted main-looper work, so tests poll with waitFor instead of asserting at once. The Activity
 * extensions click views, follow started intents into new activities, and read the visible
 * fragment, texts or WebView.
 */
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
import com.bralevo.data.cache.UserDataCache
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

@RunWith(RobolectricTestRunner::class)
abstract class ScreenTest {
    /**
     * The edit block changes only a temp copy, so tests can alter server data without touching the
     * shared file. The server rereads dataFile on every request.
     */
    fun launch(type: Class<out Activity>, edit: JsonObject.() -> Unit = {}): Activity {
        TaoshopServer.start()
        val data = JsonParser.parseString(File("stubs/server/taoshop.json").readText()).asJsonObject.apply(edit)
        TaoshopServer.dataFile = File.createTempFile("taoshop", ".json").apply { writeText(data.toString()) }
        return Robolectric.setupActivity(type)
    }

    // Runs the main looper, its clock going with real time.
    fun waitFor(condition: () -> Boolean) {
        // Gives up after 1500 rounds of a 10 ms sleep plus 10 ms of looper time, at least 15
        // seconds in all.
        for (i in 1..1500) {
            // The condition is checked before sleeping, so one that is already true returns at
            // once.
            if (condition()) return
            Thread.sleep(10)
            ShadowLooper.idleMainLooper(10, MILLISECONDS)
        }
        fail("timed out")
    }

    fun Activity.opens(id: Int): Activity {
        click(id)
        // peek leaves the intent queued for nextStartedActivity below, which removes it.
        waitFor { shadowOf(this).peekNextStartedActivity() != null }
        val intent = shadowOf(this).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /**
     * SupportFragment.start hides the current fragment and adds the new one, so the last visible
     * fragment is the newest screen.
     */
    fun Activity.shown() = (this as FragmentActivity).supportFragmentManager.fragments.last { it.isVisible }

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    fun Activity.web() = shadowOf(findViewById<WebView>(R.id.wv))

    fun Activity.loadMore() {
        val srl = findViewById<SmartRefreshLayout>(R.id.srl)
        waitFor { srl.state == None }
        srl.autoLoadMore()
        waitFor { srl.state == None }
    }
}

class FgtMeTest : ScreenTest() {
    lateinit var me: Activity

    fun open(edit: JsonObject.() -> Unit = {}) {
        // Resets the cache to defaults so the wait below cannot pass on data that a previous test
        // left in the shared cache.
        UserDataCache.getSingle().userInfo = UserDataCache.UserInfo()
        me = launch(AtyContainer::class.java) { getAsJsonObject("user").edit() }
        // Waits for both the name on screen and the UserDataCache refresh, whose pay url starts
        // empty.
        waitFor { me.text(R.id.tv_name) == "小东" && UserDataCache.getSingle().userInfo.app.client_pay_url != "" }
    }

    /**
     * Opens a row's screen and returns its title plus the loaded URL, or the HTML passed to
     * loadDataWithBaseURL when no URL was loaded.
     */
    fun page(row: Int) = me.opens(row).run { text(R.id.tv_title) + " " + (web().lastLoadedUrl ?: web().lastLoadDataWithBaseURL.data) }

    @Test
    fun profileCopyWithdrawChargeAndHelp() {
        open()
        assertEquals(listOf("XD2026", "可提现金额:   ￥ 12.50", "￥ 1.20", "￥ 36.00", "￥ 480.00"),
                listOf(R.id.tv_activite_code, R.id.tv_money, R.id.tv_today, R.id.tv_month, R.id.tv_total).map { me.text(it) })
        me.click(R.id.tv_copy)
        assertEquals("XD2026", me.getSystemService(ClipboardManager::class.java).text)
        // The withdraw title carries the balance as 12.5, while the profile shows 12.50.
        assertEquals("提现\n可提现金额: ￥ 12.5", me.opens(R.id.tv_withdraw).text(R.id.tv_title))
        assertEquals("在线充值 http://localhost:18080/taoshop/web?type=pay", page(R.id.ll_charge))
        assertEquals("帮助 <p>推荐好友，赚取收益。</p>", page(R.id.ll_help))
    }

    @Test
    fun vipBadgeHiddenOnlyForStatus0AndABlankCodeIsNotCopied() {
        for (status in listOf("0", "2")) {
            open {
                addProperty("user_vip_status", status)
                addProperty("recommend_code", " ")
            }
            // Runs a further second of posted main-looper work before the badge's visibility is
            // read.
            ShadowLooper.idleMainLooper(1000, MILLISECONDS)
            assertEquals(status != "0", me.findViewById<View>(R.id.vip_image).isShown)
        }
        // Uses the last launched profile, where the recommend code is a single space, so copying
        // is refused with a toast.
        me.click(R.id.tv_copy)
        assertEquals("未能获取到推荐码", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rowsOpenTheirScreens() {
        open()
        val rows = mapOf(R.id.ll_goto_income_detail to FgtGoodSale::class, R.id.ll_tuijianhaoyou to FgtShare::class,
                R.id.ll_setting to FgtSetting::class, R.id.ll_about to FgtAbout::class,
                R.id.iv_msg to FgtMsg::class, R.id.ll_exchange_log to CollectionActivity::class, R.id.ll_charge_center to RechargeActivity::class)
        // Each row opens either an activity of the listed class or a container whose visible
        // fragment is of that class.
        for ((row, screen) in rows) {
            val opened = me.opens(row)
            assertTrue(screen.isInstance(opened) || screen.isInstance(opened.shown()))
        }
    }

    @Test
    fun taobaoOpensTheAppWhenInstalledElseTheWebPage() {
        open()
        assertEquals("淘宝订单 http://h5.m.taobao.com/mlapp/olist.html", page(R.id.ll_tao_order))
        assertEquals("购物车 http://cart.taobao.com/cart.html", page(R.id.ll_tao_cart))
        // Once this package is known to the shadow package manager, the same rows start an app URI
        // intent instead of a web screen.
        shadowOf(me.packageManager).installPackage(PackageInfo().apply { packageName = "com.taobao.taobao" })
        for (row in listOf(R.id.ll_tao_order, R.id.ll_tao_cart)) {
            me.click(row)
            // nextStartedActivity removes the intent it returns, so each round reads the intent
            // from its own click.
            assertTrue(shadowOf(me).nextStartedActivity.dataString.startsWith("taobao://"))
        }
    }

    @Test
    fun anAnswerOtherThan200FailsThenFinishes() {
        open()
        var calls = ""
        // With no type, the server has no page for this request, so the status is not 200, and
        // fail runs, then finish.
        http {
            url = "taoshop/web"
            onFail { calls += "fail " }
            onFinish { calls += "finish" }
        }
        waitFor { calls.endsWith("finish") }
        assertEquals("fail finish", calls)
    }
}

class FgtMsgTest : ScreenTest() {
    lateinit var messages: Activity

    fun titles() = (messages.shown() as FgtMsg).adapter.data.map { it.title }

    /**
     * Returns the RecyclerView's child views in layout order, or null while no child exists at
     * that position.
     */
    fun row(position: Int) = messages.findViewById<RecyclerView>(R.id.rv).getChildAt(position)

    fun shows(position: Int) = row(position).run {
        listOf(findViewById<TextView>(R.id.tv_msg).text, findViewById<TextView>(R.id.tv_time).text, findViewById<View>(R.id.iv_read_yet).isShown).joinToString()
    }

    @Test
    fun pagesLoadUntilTheEndAMessageOpensBackClosesAndNoMessagesShowTheEmptyView() {
        // UTC pins the text TimeUtil formats, since it uses the default time zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        messages = launch(MessageActivity::class.java)
        waitFor { row(1) != null }
        assertEquals(listOf("系统维护, , false", "欢迎加入, 2026-12-01 08:00, true"), listOf(shows(0), shows(1)))
        messages.loadMore()
        assertEquals(listOf("系统维护", "欢迎加入", "收益到账"), titles())
        messages.loadMore()
        assertEquals(3, titles().size)
        row(0).performClick()
        waitFor { messages.shown() is FgtWeb }
        assertEquals("http://localhost:18080/appweb/msg?id=1", messages.web().lastLoadedUrl)
        // Back pops the message screen off the back stack, and the return button then finishes the
        // activity.
        messages.onBackPressed()
        messages.click(R.id.iv_return)
        assertTrue(messages.isFinishing)
        // JsonObject.add replaces the messages array with an empty one, so the server returns no
        // messages.
        messages = launch(MessageActivity::class.java) { add("messages", JsonArray()) }
        messages.loadMore()
        // With no data, the adapter shows its single empty-view row, here a TextView.
        assertEquals("暂无消息", (row(0) as TextView).text)
    }
}

class FgtMyTeamTest : ScreenTest() {
    lateinit var team: Activity

    fun open(edit: JsonObject.() -> Unit = {}) {
        team = launch(AtyContainer::class.java, edit).opens(R.id.ll_my_team)
    }

    fun names() = (team.shown() as FgtMyTeam).adapter.data.map { it.nickname }

    @Test
    fun levelsWithTheirCountsPagingAndBack() {
        open()
        waitFor { names() == listOf("阿明", "阿华") }
        // Each level label carries its member count, which the server counts from the whole level
        // list.
        assertEquals(listOf("A级(3)", "B级(1)"), listOf(team.text(R.id.tv_a), team.text(R.id.tv_b)))
        team.loadMore()
        assertEquals(listOf("阿明", "阿华", "小丽"), names())
        team.click(R.id.tv_b)
        // Switching to level b replaces the list rather than appending to it.
        waitFor { names() == listOf("老王") }
        team.click(R.id.iv_return)
        assertTrue(team.isFinishing)
    }

    @Test
    fun searchListsTheMatchesFromPage1AndAnErrorShowsItsMessage() {
        open { getAsJsonObject("team").remove("b") }
        waitFor { names().size == 2 }
        team.findViewById<EditText>(R.id.et_search).setText("003")
        team.click(R.id.tv_search)
        // A search starts again from page 1 and lists only members whose nickname or username
        // contains the text.
        waitFor { names() == listOf("小丽") }
        team.loadMore()
        assertEquals(listOf("小丽"), names())
        team.click(R.id.tv_b)
        // An unknown level gets HTTP 200 with errcode 400 and this message, which is shown as a
        // toast.
        waitFor { ShadowToast.getTextOfLatestToast() == "未知的团队级别" }
        // Passes only if loading still returns to idle after the error.
        team.loadMore()
    }
}
