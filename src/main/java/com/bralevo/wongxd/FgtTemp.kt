/*
 * Base fragment whose view is the layout a subclass names in layoutRes, inflated without attaching
 * it to the container.
 */
package com.bralevo.wongxd

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import me.yokeyword.fragmentation.SupportFragment

abstract class FgtTemp : SupportFragment() {
    abstract fun layoutRes(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(layoutRes(), container, false)
}
