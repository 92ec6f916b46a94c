/*
 * Provides a generic RecyclerView adapter base that keeps items in a mutable list, inflates one
 * layout for every row and hands binding to subclasses through onBindItemHolder. A full bind calls
 * onBindItemHolder and then onBindListener, which hooks the shared click and long-click listeners
 * to each row. The data helpers change dataList and then send the matching RecyclerView
 * notification, so rows and the list stay in step. selectPos and checked are shared state that
 * subclasses read while binding.
 */
package com.velrovo.smjc.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.extension.onDoubleItemClick
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.listener.OnItemLongClickListener

abstract class BaseAdapter<T> : RecyclerView.Adapter<BaseViewHolder> {

    constructor()

    constructor(context: Context) {
        this.context = context
    }

    /**
     * The JVM getter is renamed so that it does not clash with the explicit getContext() below.
     * The constructors that take no context leave it uninitialized, and reading it then throws.
     */
    @get:JvmName("contextValue")
    lateinit var context: Context

    fun getContext(): Context = context

    var mItemClickListener: OnItemClickListener<in T>? = null

    var mItemLongClickListener: OnItemLongClickListener<T>? = null

    /**
     * The JVM accessors are renamed so that they do not clash with getDataList and setDataList.
     * setDataList keeps the caller's list as is and sends no notification.
     */
    @get:JvmName("dataListValue") @set:JvmName("dataListValue")
    var dataList: MutableList<T> = ArrayList()

    fun getDataList(): MutableList<T> = dataList

    fun setDataList(list: MutableList<T>) {
        dataList = list
    }

    var pidList: MutableList<T> = ArrayList()

    /**
     * A value of -1 means no selection. getSelectItem needs a valid index here, or the list lookup
     * throws.
     */
    open var selectPos = -1

    var checked = false//复选框

    var firstPosition = 0

    constructor(context: Context, dataList: List<T>) {
        this.context = context
        this.dataList = dataList.toMutableList()
    }

    constructor(context: Context, checked: Boolean) {
        this.context = context
        this.checked = checked
    }

    constructor(context: Context, checked: Boolean, firstPosition: Int) {
        this.context = context
        this.checked = checked
        this.firstPosition = firstPosition
    }


    constructor(dataList: List<T>) {
        this.dataList = dataList.toMutableList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false))
    }

    abstract @LayoutRes
    fun getLayoutId(): Int

    override fun getItemCount() = dataList.size

    fun getItem(position: Int): T {
        return dataList[position]
    }

    fun getSelectItem(): T {
        return dataList[selectPos]
    }

    abstract fun onBindItemHolder(holder: BaseViewHolder, item: T, position: Int)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        onBindItemHolder(holder, dataList[position], position)
        onBindListener(holder, dataList[position], position)
    }

    open fun onBindListener(holder: BaseViewHolder, item: T, position: Int) {
        // A click goes through the onDoubleItemClick extension on the listener, and only when a
        // listener is set. The lambda keeps the item and position from this bind.
        holder.itemView.setOnClickListener { v -> mItemClickListener?.also { it.onDoubleItemClick(v,item,position)} }
        holder.itemView.setOnLongClickListener { v ->
            mItemLongClickListener?.onItemLongClick(v, item, position)
            // The long press is consumed only when a long-click listener is set.
            mItemLongClickListener != null
        }
    }

    open fun onBindItemHolder(holder: BaseViewHolder, item: T, position: Int, payloads: MutableList<Any>) {

    }

    /**
     * An empty payload list means a full rebind, with listeners. Any payload goes only to the
     * partial overload, which does nothing unless a subclass overrides it.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            onBindItemHolder(holder, dataList[position], position, payloads)
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // 设置数据公共处理
    ///////////////////////////////////////////////////////////////////////////

    fun setData(list: List<T>) {
        // The incoming list is copied, so later changes to the caller's list do not show here.
        dataList = list.toMutableList()
        notifyDataSetChanged()
    }

    fun addData(list: List<T>) {
        val originSize = dataList.size
        // For example, with 3 items and 2 added, rows 3 and 4 are reported as inserted. Adding an
        // empty list makes addAll return false, so nothing is sent.
        if (dataList.addAll(list)) {
            notifyItemRangeInserted(originSize, list.size)
        }
    }

    /**
     * 设置选中项
     */
    fun setSelectPosition(position: Int) {
        if (selectPos == position) return
        selectPos = position
        notifyDataSetChanged()
    }


    /**
     * 删除一项
     */
    fun removeDataSetChanged( position: Int) {
        dataList.removeAt(position)
        notifyItemRemoved(position);
        // The rows after the removed one are rebound so their click lambdas get their shifted
        // positions. For example, removing index 1 of 5 refreshes 3 rows from index 1. Removing
        // the last row needs no refresh.
        if (position != dataList.size) {
            notifyItemRangeChanged(position, dataList.size - position);
        }
    }

    /**
     * 清空
     */
    fun clear() {
        dataList.clear()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener<in T>) {
        mItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener<T>) {
        mItemLongClickListener = listener
    }

}
