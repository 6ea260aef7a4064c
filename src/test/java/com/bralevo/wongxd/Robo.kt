package com.bralevo.wongxd

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ntsshop.zhongguozhongxin.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState.None
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.TaoshopServer
import java.io.File
import java.util.concurrent.TimeUnit

// Serves the stand-in's data file as edit changes it.
fun serve(edit: JsonObject.() -> Unit = {}) {
    TaoshopServer.start()
    val data = JsonParser.parseString(File("stubs/server/taoshop.json").readText()).asJsonObject.apply(edit)
    TaoshopServer.dataFile = File.createTempFile("taoshop", ".json").apply { writeText(data.toString()) }
}

// Runs the main looper, its clock going with real time, until the condition holds.
fun waitFor(condition: () -> Boolean) {
    for (i in 1..500) {
        if (condition()) return
        Thread.sleep(10)
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
    }
    throw AssertionError("timed out")
}

fun launch(type: Class<out Activity>, intent: Intent? = null): Activity = Robolectric.buildActivity(type, intent).setup().get()

// Runs the activity that this one started last.
@Suppress("UNCHECKED_CAST")
fun next(activity: Activity): Activity {
    val intent = shadowOf(activity).nextStartedActivity
    return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
}

fun shown(activity: Activity) = (activity as FragmentActivity).supportFragmentManager.fragments.last { it.isVisible }

fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

// Pulls up for more once the list is at rest, as a user does, and waits until it is at rest again.
fun loadMore(activity: Activity) {
    val srl = activity.findViewById<SmartRefreshLayout>(R.id.srl)
    waitFor { srl.state == None }
    srl.autoLoadMore()
    waitFor { srl.state == None }
}
