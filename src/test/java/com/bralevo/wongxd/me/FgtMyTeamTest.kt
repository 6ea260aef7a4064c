package com.bralevo.wongxd.me

import android.app.Activity
import android.widget.EditText
import com.bralevo.wongxd.*
import com.google.gson.JsonObject
import com.ntsshop.zhongguozhongxin.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FgtMyTeamTest {
    private lateinit var activity: Activity
    private lateinit var fgt: FgtMyTeam

    // Opens my team from the personal centre.
    private fun open(edit: JsonObject.() -> Unit = {}) {
        serve(edit)
        val me = launch(AtyContainer::class.java)
        click(me, R.id.ll_my_team)
        activity = next(me)
        fgt = shown(activity) as FgtMyTeam
    }

    private fun names() = fgt.adapter.data.map { it.nickname }

    private fun search(key: String) {
        activity.findViewById<EditText>(R.id.et_search).setText(key)
        click(activity, R.id.tv_search)
    }

    @Test
    fun levelsWithTheirCountsAndPaging() {
        open()
        waitFor { names() == listOf("阿明", "阿华") }
        assertEquals(listOf("A级(3)", "B级(1)"), listOf(text(activity, R.id.tv_a), text(activity, R.id.tv_b)))
        loadMore(activity)
        assertEquals(listOf("阿明", "阿华", "小丽"), names())
        click(activity, R.id.tv_b)
        waitFor { names() == listOf("老王") }
    }

    @Test
    fun searchListsTheMatchingMembersFromPage1() {
        open()
        waitFor { names().size == 2 }
        search("0003")
        waitFor { names() == listOf("小丽") }
        search("nobody")
        waitFor { names().isEmpty() }
    }

    @Test
    fun anErrorAnswerShowsItsMessage() {
        open { getAsJsonObject("team").remove("b") }
        click(activity, R.id.tv_b)
        waitFor { ShadowToast.getTextOfLatestToast() == "未知的团队级别" }
    }

    @Test
    fun backClosesTheScreen() {
        open()
        click(activity, R.id.iv_return)
        assertTrue(activity.isFinishing)
    }
}
