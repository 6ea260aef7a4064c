// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which no registry here
// serves: only the members that the app calls.
package me.yokeyword.fragmentation

import android.support.v4.app.Fragment

interface ISupportFragment

open class SupportFragment : Fragment(), ISupportFragment {
    private var initialized = false

    // Runs once, before the first onSupportVisible().
    open fun onLazyInitView(savedInstanceState: android.os.Bundle?) {}

    // Runs each time the fragment becomes visible: resumed while shown, or shown again.
    open fun onSupportVisible() {}

    override fun onResume() {
        super.onResume()
        if (!isHidden) visible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed) visible()
    }

    private fun visible() {
        if (!initialized) {
            initialized = true
            onLazyInitView(null)
        }
        onSupportVisible()
    }

    // Shows the given fragment in this one's container and keeps this one on the back stack.
    open fun start(toFragment: ISupportFragment?) {
        fragmentManager.beginTransaction().hide(this).add(id, toFragment as Fragment).addToBackStack(null).commit()
    }

    // Goes back one, or closes the activity when there is nothing to go back to.
    fun pop() {
        if (fragmentManager.backStackEntryCount > 0) fragmentManager.popBackStack() else activity.finish()
    }
}
