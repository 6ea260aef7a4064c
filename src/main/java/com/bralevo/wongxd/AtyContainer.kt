/*
 * Activity that adds one root fragment to its content view when it is created. startFgt parks a
 * fragment in a shared slot and starts AtyContainer, whose rootFragment takes that fragment and
 * clears the slot, or falls back to FgtMe when the slot is empty. Subclasses override rootFragment
 * instead of using the slot.
 */
package com.bralevo.wongxd

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.bralevo.wongxd.me.FgtMe
import me.yokeyword.fragmentation.ISupportFragment

open class AtyContainer : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction().add(android.R.id.content, rootFragment() as Fragment).commit()
    }

    open fun rootFragment(): ISupportFragment = (next ?: FgtMe()).also { next = null }

    companion object {
        private var next: ISupportFragment? = null

        fun startFgt(activity: Activity, fragment: ISupportFragment?) {
            next = fragment
            activity.startActivity(Intent(activity, AtyContainer::class.java))
        }
    }
}
