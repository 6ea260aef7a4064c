// Stand-in for the Fragmentation library, which no registry here serves: the members the app calls.
package me.yokeyword.fragmentation

import android.os.Bundle
import android.support.v4.app.Fragment

interface ISupportFragment

open class SupportFragment : Fragment(), ISupportFragment {
    // Runs once, before the first onSupportVisible().
    open fun onLazyInitView(savedInstanceState: Bundle?) {}

    // Runs each time the fragment is resumed while shown, or shown again.
    open fun onSupportVisible() {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onLazyInitView(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) onSupportVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden && isResumed) onSupportVisible()
    }

    // Shows the fragment in this one's container, keeping this one on the back stack.
    open fun start(toFragment: ISupportFragment?) {
        fragmentManager.beginTransaction().hide(this).add(id, toFragment as Fragment).addToBackStack(null).commit()
    }

    fun pop() {
        if (fragmentManager.backStackEntryCount > 0) fragmentManager.popBackStack() else activity.finish()
    }
}
