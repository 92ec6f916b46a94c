/*
 * Provides a RecyclerView adapter base that keeps items in a private mutable list and inflates one
 * layout from getLayoutId() for every row. Binding calls the subclass's onBindItemHolder and then
 * attaches click and long-click listeners. Calls with a payload go to a partial-bind hook instead.
 * Data and selection changes go through methods that pair each list mutation with the matching
 * notify call.
 */
package com.velrovo.smjc.ui.task.bottom.taskHand.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.extension.onDoubleItemClick
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.listener.OnItemLongClickListener

abstract class BaseMvpAdapter<T> : RecyclerView.Adapter<BaseViewHolder> {
    var context: Context? = null
    var mItemClickListener: OnItemClickListener<T>? = null
    var mItemLongClickListener: OnItemLongClickListener<T>? = null
    /**
     * Constructors and setData copy the passed list with toMutableList, so later changes to the
     * caller's list don't reach the adapter.
     */
    var dataList: MutableList<T> = ArrayList()
    /**
     * -1 means nothing is selected.
     */
    open var selectPos = -1


    constructor(){

    }
    constructor(context: Context) {
        this.context = context
    }
    constructor(context: Context,dataList: List<T>){
        this.context = context
        this.dataList = dataList.toMutableList()
    }
    constructor(dataList: List<T>){
        this.dataList = dataList.toMutableList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false))
    }
    override fun getItemCount(): Int {
        return dataList.size
    }

    fun getItem(position: Int): T {
        return dataList[position]
    }

    /**
     * Throws IndexOutOfBoundsException while selectPos is -1 or past the end.
     */
    fun getSelectItem(): T {
        return dataList[selectPos]
    }

    /**
     * Item binding runs before the listeners are attached, for every full bind.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        onBindItemHolder(holder, dataList[position], position)
        onBindListener(holder, dataList[position], position)
    }

    abstract fun getLayoutId(): Int
    abstract fun onBindItemHolder(holder: BaseViewHolder, item: T, position: Int)

    open fun onBindItemHolder(holder: BaseViewHolder, item: T, position: Int, payloads: MutableList<Any>) {}

    open fun onBindListener(holder: BaseViewHolder, item: T, position: Int){
        holder.itemView.setOnClickListener {
            mItemClickListener?.onDoubleItemClick(it,item, position)
        }
        // The long press is consumed only when a long-click listener is set.
        holder.itemView.setOnLongClickListener {
            mItemLongClickListener?.onItemLongClick(it,item, position)
            mItemLongClickListener != null
        }
    }
    /**
     * An empty payload list means a full rebind. Otherwise only the payload hook runs, and the
     * listeners bound earlier stay in place.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads:MutableList<Any>) {
        if (payloads.isEmpty()){
            onBindViewHolder(holder,position)
        }else{
            onBindItemHolder(holder,dataList[position],position,payloads)
        }
    }


    fun setData(list: List<T>){
        dataList = list.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * The old size is read before appending: with 5 items and 3 added, rows 5 to 7 are reported as
     * inserted. An empty list makes addAll return false, so nothing is notified.
     */
    fun addData(list: List<T>) {
        val end = dataList.size
        if (dataList.addAll(list))
            notifyItemRangeInserted(end, list.size)
    }

    /**
     * Selecting the already-selected position does nothing. Any other value redraws all rows.
     */
    fun setSelectPosition(position: Int) {
        if (selectPos == position) return
        selectPos = position
        notifyDataSetChanged()
    }

    /**
     * Rows after the removed one are rebound so their position arguments stay correct. With 5
     * items, removing index 1 notifies the removal and then a change of rows 1 to 3. Removing the
     * last item skips the range update.
     */
    fun removeDataSetChanged(position: Int) {
        dataList.removeAt(position)
        notifyItemRemoved(position)
        if (position != dataList.size) {
            notifyItemRangeChanged(position, dataList.size - position)
        }
    }

    fun clear(){
        dataList.clear()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener<T>) {
        this.mItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener<T>) {
        this.mItemLongClickListener = listener
    }


}
