/*
 * Shows the type entries of one attribute as image tiles with a selection overlay, and toggles
 * selection on tap. A tap flips is_select on the item itself, rebinds just that tile with a
 * payload and posts an EVENT_MEDIA_TYPE_SELECT BaseEvent on the default EventBus, so other screens
 * can recount selections.
 */
package com.velrovo.smjc.adapter.monitor

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.model.response.MediaTypeItem
import org.greenrobot.eventbus.EventBus

class MonitorSelfTypeAdapter(context: Context) :
    BaseAdapter<MediaTypeItem>(context) {

    override fun getLayoutId() = R.layout.layout_media_type_list_item

    override fun onBindItemHolder(holder: BaseViewHolder, item: MediaTypeItem, position: Int) {
        holder.itemView.findViewById<RelativeLayout>(R.id.layout_select).visibility =
            if (item.is_select) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Both bind variants show the overlay when is_select is set and hide it otherwise, so a
     * payload rebind changes nothing else on the tile.
     */
    override fun onBindItemHolder(holder: BaseViewHolder, item: MediaTypeItem, position: Int, payloads: MutableList<Any>) {
        holder.itemView.findViewById<RelativeLayout>(R.id.layout_select).visibility =
            if (item.is_select) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The image load and name are set here with the click listener, not in onBindItemHolder, so a
     * payload rebind after a tap does not touch them.
     */
    override fun onBindListener(holder: BaseViewHolder, item: MediaTypeItem, position: Int) {
        Glide.with(context).load(item.image).into(holder.itemView.findViewById<ImageView>(R.id.iv_image))
        holder.itemView.findViewById<TextView>(R.id.tv_type_name).text = item.name
        holder.itemView.setOnClickListener {
            // The flag is changed on the list item itself, so anyone holding the same item sees
            // the new state.
            item.is_select = !item.is_select
            notifyItemChanged(position, item)
            // The event carries no data; receivers must read the is_select flags themselves.
            EventBus.getDefault().post(
                BaseEvent(
                    BaseEvent.EVENT_MEDIA_TYPE_SELECT
                )
            )
        }
    }
}
