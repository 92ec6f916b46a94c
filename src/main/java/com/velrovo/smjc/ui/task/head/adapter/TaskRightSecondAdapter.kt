/*
 * Shows a list of media parameters, each with its own nested list of media types, and routes taps
 * on a type's buttons out of the adapter. For each parameter row, onBindItemHolder fills the row's
 * text and builds a fresh inner adapter over that parameter's media_type_list. That inner adapter
 * sets its button listeners twice. onBindListener posts numbered AdvertAdapterEvent objects on the
 * default EventBus, while its onBindItemHolder calls the listener registered through
 * setOnItemViewClickListener. A view keeps only one click listener, so whichever of the two
 * methods runs later for a holder decides which path a tap takes.
 */
package com.velrovo.smjc.ui.task.head.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.event.AdvertAdapterEvent
import com.velrovo.smjc.model.response.TaskAdvertDetailMediaParam
import com.velrovo.smjc.model.response.TaskAdvertDetailMediaType
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.imageResource

class TaskRightSecondAdapter(context: Context) :
    BaseAdapter<TaskAdvertDetailMediaParam>(context) {
    /**
     * Stays null until setOnItemViewClickListener is called, and taps are silently dropped until
     * then because every call goes through a safe call. The field is read when the tap happens,
     * not when the row is bound, so a listener set later also reaches rows that are already on
     * screen.
     */
    private var onItemViewClickListener: OnItemViewClickListener? = null
    override fun onBindItemHolder(
        holder: BaseViewHolder,
        item: TaskAdvertDetailMediaParam,
        position: Int
    ) {
        holder.itemView.findViewById<TextView>(R.id.tv_attr_name).text = item.media_param_name
        holder.itemView.findViewById<TextView>(R.id.tv_attr_content).text = item.sample_require
        // The three totals are split across three text views, and the separators sit inside the
        // middle one. For max 10, execution 4 and pass 3, tv_total3 shows "10", tv_total1 shows
        // "/4/" and tv_total2 shows "3".
        holder.itemView.findViewById<View>(R.id.layout_attr).findViewById<TextView>(R.id.tv_total3).text = "${item.max_total}"
        holder.itemView.findViewById<View>(R.id.layout_attr).findViewById<TextView>(R.id.tv_total1).text = "/${item.execution_total}/"
        holder.itemView.findViewById<View>(R.id.layout_attr).findViewById<TextView>(R.id.tv_total2).text = "${item.pass_total}"
        // Every bind of a parameter row gives the nested RecyclerView a new layout manager and a
        // new adapter, so a recycled row never keeps the previous parameter's media types.
        holder.itemView.findViewById<RecyclerView>(R.id.listRecyclerview).layoutManager =
            LinearLayoutManager(context);
        holder.itemView.findViewById<RecyclerView>(R.id.listRecyclerview).adapter =
            object : BaseAdapter<TaskAdvertDetailMediaType>(item.media_type_list) {
                override fun onBindListener(
                    holder: BaseViewHolder,
                    type: TaskAdvertDetailMediaType,
                    position: Int
                ) {
                    // Codes 1005 to 1009 tell a subscriber which button was pressed (draft, snap,
                    // uploading, upload, capture). The media type travels with the code in the
                    // event.
                    holder.itemView.findViewById<TextView>(R.id.tv_draft).setOnClickListener {
                        EventBus.getDefault().post(AdvertAdapterEvent(1005, type))
                    }
                    holder.itemView.findViewById<TextView>(R.id.tv_snap).setOnClickListener {
                        EventBus.getDefault().post(AdvertAdapterEvent(1006, type))
                    }
                    holder.itemView.findViewById<TextView>(R.id.tv_uploading)
                        .setOnClickListener {
                            EventBus.getDefault().post(AdvertAdapterEvent(1007, type))
                        }
                    holder.itemView.findViewById<TextView>(R.id.tv_upload)
                        .setOnClickListener {
                            EventBus.getDefault().post(AdvertAdapterEvent(1008, type))
                        }
                    holder.itemView.findViewById<ImageView>(R.id.iv_capture).setOnClickListener {
                        EventBus.getDefault().post(AdvertAdapterEvent(1009, type))
                    }
                }

                override fun onBindItemHolder(
                    holder: BaseViewHolder,
                    type: TaskAdvertDetailMediaType,
                    childPosition: Int
                ) {
                    holder.itemView.findViewById<TextView>(R.id.tv_type_name).text =
                        type.media_type_name
                    holder.itemView.findViewById<TextView>(R.id.tv_draft_num).text =
                        "${type.media_type_draft_num}"
                    holder.itemView.findViewById<TextView>(R.id.tv_draft_num).visibility =
                        if (type.media_type_draft_num > 0) View.VISIBLE else View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_type_num).text =
                        "${type.max_total}/${type.execution_total}/${type.pass_total}"
                    // The icon depends on camera_type and media_status together, and the same step
                    // enables or disables the whole row. For camera_type 1, status 0 or 2 gives
                    // ic_task_m3 with the row disabled, and any other status gives ic_task_m1 with
                    // it enabled. For camera_type 2 the pair is ic_task_m2 disabled and ic_task_m4
                    // enabled. Any other camera_type is disabled with ic_task_m3.
                    holder.itemView.findViewById<ImageView>(R.id.iv_capture).imageResource = when (type.camera_type) {
                        1 -> {
                            when (type.media_status) {
                                0, 2 -> {
                                    holder.itemView.setEnabled(false)
                                    R.drawable.ic_task_m3
                                }
                                else -> {
                                    holder.itemView.setEnabled(true)
                                    R.drawable.ic_task_m1
                                }
                            }
                        }
                        2 -> {
                            when (type.media_status) {
                                0,2 -> {
                                    holder.itemView.setEnabled(false)
                                    R.drawable.ic_task_m2
                                }
                                else -> {
                                    holder.itemView.setEnabled(true)
                                    R.drawable.ic_task_m4
                                }
                            }
                        }
                        else -> {
                            holder.itemView.setEnabled(false)
                            R.drawable.ic_task_m3
                        }
                    }
                    holder.itemView.findViewById<ImageView>(R.id.iv_capture).setOnClickListener {
                        // Capture taps are forwarded only for status 1 or 3. So status 4 with
                        // camera_type 1 shows the enabled icon, but a tap on it does nothing.
                        if (type.media_status == 1 || type.media_status == 3) {
                            // position is the outer parameter's index, captured from the enclosing
                            // bind, and childPosition is the type's index inside it. Together they
                            // locate the tapped type.
                            onItemViewClickListener?.onItemClick(it, position, childPosition, type)
                        }
                    }
                    holder.itemView.findViewById<TextView>(R.id.tv_draft).setOnClickListener {
                        onItemViewClickListener?.onItemClick(it, position, childPosition, type)
                    }
                    // Each badge below shows its count only when the count is above zero. Zero or
                    // a negative value hides the badge and frees its space.
                    holder.itemView.findViewById<TextView>(R.id.tv_num).text = "${type.media_type_zhua_num}"
                    holder.itemView.findViewById<TextView>(R.id.tv_num).visibility =
                        if (type.media_type_zhua_num > 0) View.VISIBLE else View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_uploading_num).text =
                        "${type.media_type_upload_num}"
                    holder.itemView.findViewById<TextView>(R.id.tv_uploading_num).visibility =
                        if (type.media_type_upload_num > 0) View.VISIBLE else View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_upload_num).text =
                        "${type.execute_user_total}"
                    holder.itemView.findViewById<TextView>(R.id.tv_upload_num).visibility =
                        if (type.execute_user_total > 0) View.VISIBLE else View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_snap).setOnClickListener {
                        onItemViewClickListener?.onItemClick(it, position, childPosition, type)
                    }
                    holder.itemView.findViewById<TextView>(R.id.tv_uploading)
                        .setOnClickListener {
                            onItemViewClickListener?.onItemClick(it, position, childPosition, type)
                        }
                    holder.itemView.findViewById<TextView>(R.id.tv_upload)
                        .setOnClickListener {
                            onItemViewClickListener?.onItemClick(it, position, childPosition, type)
                        }
                }

                override fun getLayoutId(): Int {
                    return R.layout.layout_task_advert_itme03
                }

            };
    }

    /**
     * Callback for taps inside the nested lists. group is the parameter's position, child is the
     * media type's position within that parameter, and item is the tapped type itself.
     */
    interface OnItemViewClickListener {
        fun onItemClick(view: View, group: Int, child: Int, item: TaskAdvertDetailMediaType)
    }

    fun setOnItemViewClickListener(onItemViewClickListener: OnItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_task_advert_itme02
    }
}
