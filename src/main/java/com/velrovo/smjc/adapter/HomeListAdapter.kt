/*
 * Binds article items into rows with a title, a time, a joined tag line from mate and a cover
 * image.
 */
package com.velrovo.smjc.adapter

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.response.ArticleItem
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.TextColorUtil

class HomeListAdapter(context: Context) : BaseAdapter<ArticleItem>(context) {

  override fun getLayoutId(): Int {
    return R.layout.layout_home_list_item
  }

  override fun onBindItemHolder(holder: BaseViewHolder, item: ArticleItem, position: Int) {
    holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
    holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.add_time

    // Non-empty mate entries are joined with '、' and empty ones are skipped. For mate ["a", "",
    // "b"], index 0 gives "a", index 1 is skipped and the last index appends "、b", giving "a、b".
    var mates = ""
    item.mate.indices.forEach { index ->
      if (item.mate[index].length > 0) {
        if (index == item.mate.size - 1) {
          mates += (if (mates.isEmpty()) "" else "、") + item.mate[index]
        } else if (index == 0) {
          mates += item.mate[index]
        } else {
          mates += "、" + item.mate[index]
        }
      }
    }
    holder.itemView.findViewById<TextView>(R.id.entry).text =
        TextColorUtil.matcherSearchText(color = Color.parseColor("#999999"),
            text = removeDH(mates),
            keyword = "")
    // The cover is requested at 80 by 58 and shows the default drawable as a placeholder.
    ImageManager.loadImage(context,
        item.cover_img,
        holder.itemView.findViewById<ImageView>(R.id.iv_image)
        , width = 80f, height = 58f, placeholder = R.drawable.ic_default)
  }

  /**
   * Drops one trailing ASCII comma if present. An empty string is returned unchanged.
   */
  fun removeDH(mates: String): String {
    var mates = mates
    if (mates.isNotEmpty() && mates[mates.length - 1] == ',') {
      mates = mates.substring(0, mates.length - 1)
    }
    return mates
  }


}
