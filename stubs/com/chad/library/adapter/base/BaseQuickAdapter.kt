// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base), which no registry
// here serves: only the members that the app calls.
package com.chad.library.adapter.base

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

abstract class BaseQuickAdapter<T, K : BaseViewHolder>(private val layoutResId: Int) : RecyclerView.Adapter<K>() {
    var data: MutableList<T> = ArrayList()
    private var emptyLayoutResId = 0

    abstract fun convert(helper: K, item: T)

    fun setNewData(list: List<T>?) {
        data = ArrayList(list ?: emptyList())
        notifyDataSetChanged()
    }

    fun addData(list: Collection<T>) {
        data.addAll(list)
        notifyDataSetChanged()
    }

    // That layout shows while there is no data.
    fun setEmptyView(layoutResId: Int, recyclerView: RecyclerView) {
        emptyLayoutResId = layoutResId
        notifyDataSetChanged()
    }

    override fun getItemCount() = if (data.isEmpty() && emptyLayoutResId != 0) 1 else data.size

    override fun getItemViewType(position: Int) = if (data.isEmpty()) emptyLayoutResId else layoutResId

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BaseViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) as K

    override fun onBindViewHolder(holder: K, position: Int) {
        if (data.isNotEmpty()) convert(holder, data[position])
    }
}

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun setText(viewId: Int, value: CharSequence?): BaseViewHolder {
        getView<TextView>(viewId).text = value
        return this
    }

    fun setVisible(viewId: Int, visible: Boolean): BaseViewHolder {
        getView<View>(viewId).visibility = if (visible) View.VISIBLE else View.INVISIBLE
        return this
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(viewId: Int): T = itemView.findViewById<View>(viewId) as T
}
