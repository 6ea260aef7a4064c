package com.bralevo.wongxd.common

import com.bralevo.wongxd.serve
import com.bralevo.wongxd.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HttpTest {
    @Test
    fun anAnswerOtherThan200FailsThenFinishes() {
        serve()
        val calls = ArrayList<String>()
        http {
            url = "taoshop/web"
            onSuccess { calls.add("success") }
            onFail { calls.add("fail") }
            onFinish { calls.add("finish") }
        }
        waitFor { calls.size == 2 }
        assertEquals(listOf("fail", "finish"), calls)
    }
}
