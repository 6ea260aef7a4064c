/*
 * Shows the user's profile screen: each row's click handler opens another screen, a web page or an
 * installed shopping app, and copies the recommend code to the clipboard. Every time the screen
 * becomes visible it asks the server for profile data, which InfoResponseCallback writes into the
 * views. One second later it reads the user cache to show or hide the VIP badge.
 */
package com.bralevo.wongxd.me

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View

import com.bumptech.glide.Glide
import com.bralevo.activity.MessageActivity
import com.bralevo.activity.RechargeActivity
import com.bralevo.activity.WebViewActivity
import com.bralevo.data.cache.UserDataCache
import com.bralevo.wongxd.AtyContainer
import com.bralevo.wongxd.FgtTemp
import com.bralevo.wongxd.FgtWeb
import com.bralevo.wongxd.common.http
import com.ntsshop.zhongguozhongxin.R
import com.taokeshop.activity.CollectionActivity
import com.taokeshop.utils.ToastUtil

import kotlinx.android.synthetic.main.fgt_me.*

import me.yokeyword.fragmentation.ISupportFragment

/**
 * 个人中心
 */
class FgtMe : FgtTemp() {

    /**
     * Custom-scheme link that only the installed shopping app can open; the fallback paths use the
     * same page over http.
     */
    val ORDERURL = "taobao://h5.m.taobao.com/mlapp/olist.html"
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        iv_msg.setOnClickListener {
            startActivity(Intent(activity, MessageActivity::class.java))
        }
        tv_copy.setOnClickListener {
            val s = tv_activite_code.text.toString()
            // A blank code means the profile request has not filled the view yet, so nothing is
            // written to the clipboard.
            if (s.isBlank()) {
                ToastUtil.show("未能获取到推荐码")
                return@setOnClickListener
            }
            //获取剪贴板管理器：
            val cm = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.text = s
            ToastUtil.show("成功复制推荐码")
        }
        ll_goto_income_detail.setOnClickListener {
            start(FgtGoodSale())

        }
        ll_tuijianhaoyou.setOnClickListener {
            start(FgtShare())
        }

        ll_my_team.setOnClickListener {
            start(FgtMyTeam())
        }
        ll_tao_order.setOnClickListener {
            // The app is checked by package name first; if it is installed but still fails to
            // handle the link, the catch block opens the same order page in the in-app WebView.
            if (checkPackage(activity!!, "com.taobao.taobao")) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(ORDERURL)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    val intent1 = Intent(activity, WebViewActivity::class.java)
                    intent1.putExtra("title", "淘宝订单")
                    intent1.putExtra("url", "http://h5.m.taobao.com/mlapp/olist.html")
                    startActivity(intent1)
                }

            } else {
                val intent1 = Intent(activity, WebViewActivity::class.java)
                intent1.putExtra("title", "淘宝订单")
                intent1.putExtra("url", "http://h5.m.taobao.com/mlapp/olist.html")
                startActivity(intent1)
            }
        }
        ll_tao_cart.setOnClickListener {
            if (checkPackage(activity!!, "com.taobao.taobao")) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse("taobao://cart.taobao.com/cart.html")
                startActivity(intent)
            } else {
                val intent1 = Intent(activity, WebViewActivity::class.java)
                intent1.putExtra("title", "购物车")
                intent1.putExtra("url", "http://cart.taobao.com/cart.html")
                startActivity(intent1)
            }
        }
        ll_exchange_log.setOnClickListener {
            startActivity(Intent(activity, CollectionActivity::class.java))
        }


        ll_help.setOnClickListener {
            // The help page address comes from the server, so nothing opens until the request
            // succeeds; the response body is passed to FgtWeb as it is.
            http {
                url = "taoshop/web"
                params["type"] = "help"
                onSuccess {
                    start(FgtWeb.newInstance("帮助", it))
                }

            }
        }
        ll_setting.setOnClickListener {
            start(FgtSetting())
        }
        ll_about.setOnClickListener {
            start(FgtAbout())
        }

        Glide.with(this).load(com.photoselector.R.drawable.ic_launcher).into(iv_header)

        ll_charge.setOnClickListener {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("title", "在线充值")
            // Reads the pay URL from the user cache at click time, so it reflects the latest
            // refreshData result.
            intent.putExtra("url", UserDataCache.getSingle().userInfo.app.client_pay_url)
            startActivity(intent)
        }

        ll_charge_center.setOnClickListener {
            val intent = Intent(context, RechargeActivity::class.java)
            startActivity(intent)
        }

    }

    override fun layoutRes(): Int = R.layout.fgt_me

    //淘宝是否安装
    private fun checkPackage(context: Context, packageName: String?): Boolean {
        // Null or empty names return false without querying the PackageManager.
        if (packageName == null || "" == packageName) {

            return false
        }
        try {

            // Throws NameNotFoundException when no such package is known; the
            // GET_UNINSTALLED_PACKAGES flag also matches packages that were uninstalled but kept
            // their data.
            context.packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)

            return true
        } catch (e: PackageManager.NameNotFoundException) {

            return false
        }

    }

    /**
     * Routes every start(...) from this fragment, including the one InfoResponseCallback uses,
     * through AtyContainer.startFgt with the host activity.
     */
    override fun start(toFragment: ISupportFragment?) {
        AtyContainer.startFgt(activity!!, toFragment)
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    try {
                        // A status of "0" hides the badge and any other value shows it; a missing
                        // cache entry or view throws and is only logged.
                        if ("0" == UserDataCache.getSingle().userInfo.user_vip_status) {
                            vip_image.visibility = View.GONE
                        } else {
                            vip_image.visibility = View.VISIBLE
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    /**
     * Runs on every return to this screen, so the profile and badge are reloaded each time rather
     * than once.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        try {
            // A failure while sending the request is logged so the cache refresh and badge update
            // below still run.
            getInfo()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        UserDataCache.getSingle().refreshData(activity)
        // The badge is updated 1000 ms after refreshData is called, not right away, and it uses
        // whatever the cache holds at that moment.
        mHandler.sendEmptyMessageDelayed(1, 1000)
    }

    @SuppressLint("SetTextI18n")
    private fun getInfo() {
        http {
            url = "taoshop/myInfo"
            onSuccess(InfoResponseCallback(this@FgtMe))
        }
    }

    companion object {
        /**
         * Shared across instances; InfoResponseCallback writes it and the withdraw click reads it.
         */
        var balance = 0.0
    }
}
