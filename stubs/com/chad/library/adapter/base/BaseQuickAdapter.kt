// Stand-in for BaseRecyclerViewAdapterHelper, which no registry here serves: the members the app calls.
package com.chad.library.adapter.base

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

abstract class BaseQuickAdapter<T, K : BaseViewHolder>(private val layoutResId: Int) : RecyclerView.Adapter<K>() {
    var data = ArrayList<T>()
    private var emptyLayoutResId = 0

    abstract fun convert(helper: K, item: T)

    fun setNewData(list: List<T>) {
        data = ArrayList(list)
        notifyDataSetChanged()
    }

    fun addData(list: Collection<T>) {
        data.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Only records the layout id and ignores recyclerView, whereas the library inflates the layout
     * into that parent at once.
     */
    fun setEmptyView(layoutResId: Int, recyclerView: RecyclerView) {
        emptyLayoutResId = layoutResId
    }

    override fun getItemCount() = if (data.isEmpty() && emptyLayoutResId != 0) 1 else data.size

    override fun getItemViewType(position: Int) = if (data.isEmpty()) emptyLayoutResId else layoutResId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BaseViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) as K

    override fun onBindViewHolder(holder: K, position: Int) {
        if (data.isNotEmpty()) convert(holder, data[position])
    }
}

class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun setText(viewId: Int, value: CharSequence?) = apply { getView<TextView>(viewId).text = value }

    fun setVisible(viewId: Int, visible: Boolean) = apply { getView<View>(viewId).visibility = if (visible) View.VISIBLE else View.INVISIBLE }

    fun <T : View> getView(viewId: Int): T = itemView.findViewById(viewId)
}
