package com.bralevo.wongxd.me

import android.app.Activity
import android.content.ClipboardManager
import android.content.pm.PackageInfo
import android.view.View
import android.webkit.WebView
import com.bralevo.activity.RechargeActivity
import com.bralevo.data.cache.UserDataCache
import com.bralevo.wongxd.*
import com.google.gson.JsonObject
import com.ntsshop.zhongguozhongxin.R
import com.taokeshop.activity.CollectionActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FgtMeTest {
    private lateinit var me: Activity

    // Launches the app with the user changed by edit, and waits for the profile.
    private fun open(edit: JsonObject.() -> Unit = {}) {
        serve { getAsJsonObject("user").edit() }
        me = launch(AtyContainer::class.java)
        waitFor { text(me, R.id.tv_name) == "小东" }
    }

    private fun opens(row: Int) = click(me, row).let { next(me) }

    private fun assertWeb(row: Int, title: String, url: String) {
        val web = opens(row)
        assertEquals(title, text(web, R.id.tv_title))
        assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.wv)).lastLoadedUrl)
    }

    @Test
    fun profile() {
        open()
        assertEquals(listOf("XD2026", "可提现金额:   ￥ 12.50", "￥ 1.20", "￥ 36.00", "￥ 480.00"),
                listOf(R.id.tv_activite_code, R.id.tv_money, R.id.tv_today, R.id.tv_month, R.id.tv_total).map { text(me, it) })
    }

    @Test
    fun vipBadgeHiddenOnlyForStatus0() {
        for (status in listOf("0", "2")) {
            open { addProperty("user_vip_status", status) }
            waitFor { UserDataCache.getSingle().userInfo.user_vip_status == status }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            assertEquals(status != "0", me.findViewById<View>(R.id.vip_image).isShown)
        }
    }

    @Test
    fun copyPutsTheCodeOnTheClipboardUnlessBlank() {
        open { addProperty("recommend_code", " ") }
        click(me, R.id.tv_copy)
        assertEquals("未能获取到推荐码", ShadowToast.getTextOfLatestToast())
        open()
        click(me, R.id.tv_copy)
        assertEquals("XD2026", me.getSystemService(ClipboardManager::class.java).text)
    }

    @Test
    fun rowsOpenTheirScreens() {
        open()
        val rows = mapOf(R.id.ll_goto_income_detail to FgtGoodSale::class, R.id.ll_tuijianhaoyou to FgtShare::class,
                R.id.ll_my_team to FgtMyTeam::class, R.id.ll_setting to FgtSetting::class, R.id.ll_about to FgtAbout::class,
                R.id.iv_msg to FgtMsg::class, R.id.ll_exchange_log to CollectionActivity::class, R.id.ll_charge_center to RechargeActivity::class)
        for ((row, screen) in rows) {
            val opened = opens(row)
            assertTrue(screen.isInstance(opened) || screen.isInstance(shown(opened)))
        }
    }

    @Test
    fun taobaoOrdersAndCartOpenTheAppWhenInstalledElseTheWebPage() {
        open()
        assertWeb(R.id.ll_tao_order, "淘宝订单", "http://h5.m.taobao.com/mlapp/olist.html")
        assertWeb(R.id.ll_tao_cart, "购物车", "http://cart.taobao.com/cart.html")
        shadowOf(me.packageManager).installPackage(PackageInfo().apply { packageName = "com.taobao.taobao" })
        for ((row, link) in mapOf(R.id.ll_tao_order to "taobao://h5.m.taobao.com/mlapp/olist.html", R.id.ll_tao_cart to "taobao://cart.taobao.com/cart.html")) {
            click(me, row)
            assertEquals(link, shadowOf(me).nextStartedActivity.dataString)
        }
    }

    @Test
    fun onlineChargeOpensTheCachedPayAddress() {
        val pay = "http://localhost:18080/taoshop/web?type=help"
        open { getAsJsonObject("app").addProperty("client_pay_url", pay) }
        waitFor { UserDataCache.getSingle().userInfo.app.client_pay_url == pay }
        assertWeb(R.id.ll_charge, "在线充值", pay)
    }

    @Test
    fun helpOpensThePageFromTheBackEnd() {
        open()
        click(me, R.id.ll_help)
        waitFor { shadowOf(me).peekNextStartedActivity() != null }
        val help = next(me)
        assertTrue(shown(help) is FgtWeb)
        assertEquals("帮助", text(help, R.id.tv_title))
        assertTrue(shadowOf(help.findViewById<WebView>(R.id.wv)).lastLoadDataWithBaseURL.data.contains("推荐好友，赚取收益"))
    }

    @Test
    fun withdrawOpensWithTheBalance() {
        open()
        assertEquals("提现\n可提现金额: ￥ 12.5", text(opens(R.id.tv_withdraw), R.id.tv_title))
    }
}
