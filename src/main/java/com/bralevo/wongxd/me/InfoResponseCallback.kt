/*
 * Handles the profile response for FgtMe by parsing its JSON, filling the name, code and income
 * views, and saving the balance. Any exception is logged, so views set before the failure keep
 * their new text.
 */
package com.bralevo.wongxd.me

import kotlinx.android.synthetic.main.fgt_me.*

import org.json.JSONObject

class InfoResponseCallback(val fgt: FgtMe) : (String) -> Unit {
    override fun invoke(it: String) {
        try {
            val json = JSONObject(it)
            val errcode = json.optInt("errcode")
            // Other codes change nothing.
            if (errcode == 200) {
                val dataJson = json.optJSONObject("data")
                fgt.tv_name.text = dataJson.optString("nickname")
                fgt.tv_activite_code.text = dataJson.optString("recommend_code")
                fgt.tv_money.text = "可提现金额:   ￥ " + dataJson.optString("balance")
                // Throws on an empty or non-numeric string and skips the later fields; "12.5"
                // gives 12.5.
                FgtMe.balance = dataJson.optString("balance").toDouble()//可提现金额
                fgt.tv_today.text = "￥ " + dataJson.optString("today_ygsr")
                fgt.tv_month.text = "￥ " + dataJson.optString("month_ygsr")
                fgt.tv_total.text = "￥ " + dataJson.optString("all_ygsr")
                fgt.tv_withdraw.setOnClickListener {
                    // Reads the shared balance when clicked, not when the listener is set.
                    fgt.start(FgtWithDraw.newInstance(FgtMe.balance.toString(), "fy"))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
