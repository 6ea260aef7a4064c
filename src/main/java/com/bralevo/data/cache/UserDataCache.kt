/*
 * Holds one shared UserInfo, reached through getSingle, which refreshData replaces with the myInfo
 * response's "data" object parsed by Gson. Until a refresh succeeds, the empty defaults stay in
 * place, and a failed request keeps the previous value.
 */
package com.bralevo.data.cache

import android.content.Context
import com.bralevo.wongxd.common.http
import com.google.gson.Gson
import com.google.gson.JsonParser

class UserDataCache {
    var userInfo = UserInfo()

    fun refreshData(context: Context?) {
        http {
            url = "taoshop/myInfo"
            onSuccess { userInfo = Gson().fromJson(JsonParser.parseString(it).asJsonObject["data"], UserInfo::class.java) }
        }
    }

    class UserInfo {
        var user_vip_status = ""
        var app = App()

        class App {
            var client_pay_url = ""
        }
    }

    companion object {
        private val single = UserDataCache()

        fun getSingle() = single
    }
}
