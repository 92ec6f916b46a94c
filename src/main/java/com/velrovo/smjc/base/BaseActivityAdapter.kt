/*
 * Generic RecyclerView adapter over a mutable dataList. Subclasses supply the item layout and bind
 * each item in onBindItemHolder, while onBindListener wires the click and long-click listeners to
 * the same item and position. Binds that carry payloads go to the four-argument onBindItemHolder
 * instead of a full rebind. The mutators replace, append, remove or clear dataList and issue the
 * matching notify calls, and selectPos tracks one selected index, with -1 meaning none.
 */
package com.velrovo.smjc.base

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.extension.onDoubleItemClick
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.listener.OnItemLongClickListener

abstract class BaseActivityAdapter<T> : RecyclerView.Adapter<BaseViewHolder> {

    var mItemClickListener: OnItemClickListener<T>? = null
    var mItemLongClickListener: OnItemLongClickListener<T>? = null
    /**
     * activity is set only by the (activity, context) constructor, and context only by some
     * constructors; reading either one while unset throws UninitializedPropertyAccessException.
     */
    lateinit var activity:Activity
    lateinit var context:Context

    /**
     * Constructors and setData copy the list they are given, so later changes to the caller's list
     * do not reach the adapter.
     */
    var dataList = mutableListOf<T>()
    var pidList = mutableListOf<T>()
    /**
     * -1 means nothing is selected.
     */
    open var selectPos = -1
    var checked = false
    var FirstPosition = 0

    constructor() : super() {

    }

    constructor(activity: Activity,context: Context) : super(){
        this.activity = activity
        this.context =  context
    }

    constructor(context: Context, dataList: List<T>) : super() {
        this.context = context
        this.dataList = dataList.toMutableList()
    }

    constructor(dataList: List<T>) : super() {
        this.dataList = dataList.toMutableList()
    }

    constructor(context: Context) : super(){
        this.context = context
    }



    constructor(context: Context, checked: Boolean) : super() {
        this.context = context
        this.checked = checked
    }

    constructor(context: Context, checked: Boolean, FirstPosition: Int) : super() {
        this.context = context
        this.checked = checked
        this.FirstPosition = FirstPosition
    }

    @LayoutRes
    abstract fun  getLayoutId():Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(getLayoutId(),parent,false)
        return BaseViewHolder(view)
    }

    /**
     * The position is captured at bind time, so listeners report the position the row had when it
     * was last bound.
     */
    open fun onBindListener(holder: BaseViewHolder, item: T, position: Int) {
        holder.itemView.setOnClickListener{
            mItemClickListener?.onDoubleItemClick(it,item,position)
        }
        // The long press is consumed only when a long-click listener is set.
        holder.itemView.setOnLongClickListener {
            mItemLongClickListener?.onItemLongClick(it,item,position)
            mItemLongClickListener != null
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun getItem(position: Int): T{
        return dataList[position]
    }

    /**
     * Call this only after a selection is made; with the initial selectPos of -1 it throws
     * IndexOutOfBoundsException.
     */
    fun getSelectItem(): T{
        return dataList[selectPos]
    }

    abstract fun onBindItemHolder(holder: BaseViewHolder, item: T, position: Int)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        onBindItemHolder(holder,dataList.get(position),position)
        onBindListener(holder, dataList.get(position), position)
    }

    open fun onBindItemHolder(holder: BaseViewHolder, item: T, position: Int, payloads: MutableList<Any>) {}

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>){
        // An empty payload list means a full bind, including listeners; otherwise only the payload
        // overload runs and the listeners are not rebound.
        if (payloads.isEmpty()){
            onBindViewHolder(holder,position)
        }else{
            onBindItemHolder(holder,dataList.get(position),position,payloads)
        }
    }

    fun setData(list: List<T>){
        dataList = list.toMutableList()
        notifyDataSetChanged()
    }

    fun addData(list: List<T>){
        val start = dataList.size
        // addAll returns false for an empty list, so nothing is notified then. Example: with 10
        // items, adding 5 notifies an insert at positions 10 to 14.
        if (dataList.addAll(list))
            notifyItemRangeInserted(start, list.size)
    }

    fun setSelectPosition(position: Int){
        // Selecting the current position again does nothing; otherwise every row is rebound so
        // that both the old and the new selection redraw.
        if (selectPos==position) return
        selectPos = position
        notifyDataSetChanged()
    }

    fun removeDataSetChanged(position: Int) {
        dataList.removeAt(position)
        notifyItemRemoved(position)
        // Example: removing position 2 from 5 items leaves 4, so rows 2 and 3 are rebound and
        // their captured positions shift down by one; removing position 4 leaves size 4, which
        // equals position, so nothing is rebound.
        if (position != dataList.size) {// 如果移除的是最后一个，忽略
            notifyItemRangeChanged(position, dataList.size - position)
        }
    }

    fun clear(){
        dataList.clear()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener<T>) {
        mItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener<T>) {
        mItemLongClickListener = listener
    }

}
