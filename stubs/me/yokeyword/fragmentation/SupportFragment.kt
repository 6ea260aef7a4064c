// Stand-in for the Fragmentation library, which no registry here serves: the members the app calls.
package me.yokeyword.fragmentation

import android.os.Bundle
import android.support.v4.app.Fragment

interface ISupportFragment

open class SupportFragment : Fragment(), ISupportFragment {
    open fun onLazyInitView(savedInstanceState: Bundle?) {}

    open fun onSupportVisible() {}

    /**
     * Runs onLazyInitView on each onActivityCreated, while Fragmentation runs it once, on first
     * becoming visible.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onLazyInitView(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) onSupportVisible()
    }

    open fun start(toFragment: ISupportFragment?) {
        fragmentManager.beginTransaction().hide(this).add(id, toFragment as Fragment).addToBackStack(null).commit()
    }

    fun pop() {
        if (fragmentManager.backStackEntryCount > 0) fragmentManager.popBackStack() else activity.finish()
    }
}
