/*
 * Binds order list rows: four optional labels, a thumbnail, a type icon and a title picked by
 * item.type, the price, and a status text plus an action button chosen by item.status and
 * item.type. A row in status 3 with time left gets a CountDownTimer. The timer updates the action
 * text every second and switches the row to its expired look when it ends. Timers are kept in
 * countDownCounters, keyed by the action view's hash code. Rebinding a recycled row cancels the
 * timer left by its previous item, and cancelAllTimers stops every stored timer. Taps on the
 * action button go to the shared item click listener.
 */
package com.velrovo.smjc.adapter

import android.graphics.Color
import android.os.CountDownTimer
import android.util.SparseArray
import android.view.View
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.extension.onDoubleItemClick
import com.velrovo.smjc.model.response.OrderListItem
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.TimeFormatUtil
import kotlinx.android.synthetic.main.layout_order_list_item.view.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class AllOrderListAdapter : BaseAdapter<OrderListItem>() {

    /**
     * Row titles indexed by item.type, with entry 0 as the catch-all label. Types therefore run
     * from 0 to 8, and a type outside that range throws when the row is bound.
     */
    private val titles = arrayOf("全部", "广告三方监测", "广告舆情", "广告内容预审", "商业调查", "研究咨询", "广告预审套餐", "上下刊扩容", "十目签章")
    /**
     * Tag icons indexed by item.type in step with titles. Both arrays hold nine entries, and types
     * 2 and 6 share the same icon.
     */
    private val drawables = intArrayOf(
        R.drawable.ic_mine_default, R.drawable.ic_order_jb, R.drawable.ic_order_vip, R.drawable.ic_order_sc,
        R.drawable.ic_order_dy, R.drawable.ic_order_zx, R.drawable.ic_order_vip,
        R.drawable.ic_order_container, R.drawable.ic_order_sign
    )
    /**
     * Running timers keyed by the hash code of a row's tv_action view, not by position. The key
     * follows the reused view rather than the data item.
     */
    private val countDownCounters = SparseArray<CountDownTimer>()

    override fun getLayoutId(): Int {
        return R.layout.layout_order_list_item
    }

    override fun onBindItemHolder(holder: BaseViewHolder, item: OrderListItem, position: Int) {
        holder.itemView.tv_label_1.text = item.label_1
        holder.itemView.tv_label_2.text = item.label_2
        holder.itemView.tv_label_3.text = item.label_3
        holder.itemView.tv_label_4.text = item.label_4
        // Empty or null labels are removed from layout with GONE instead of leaving blank space.
        holder.itemView.tv_label_1.visibility = if (item.label_1.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.itemView.tv_label_2.visibility = if (item.label_2.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.itemView.tv_label_3.visibility = if (item.label_3.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.itemView.tv_label_4.visibility = if (item.label_4.isNullOrEmpty()) View.GONE else View.VISIBLE
        ImageManager.loadImage(
            context = holder.itemView.context,
            path = item.image,
            imageView = holder.itemView.iv_image,
            width = 42f,
            height = 42f
        )
        holder.itemView.iv_tag.setImageResource(drawables[item.type])
        holder.itemView.tv_type_content.text = titles[item.type]
        // pay_price is shown as given, with only the yuan sign added in front.
        holder.itemView.tv_price.text = "¥" + item.pay_price

        //取消该视图上一次绑定的倒计时
        countDownCounters.get(holder.itemView.tv_action.hashCode())?.cancel()
        // Each branch sets tv_type and the tv_action button. Status 10 changes nothing here, so
        // those views keep what the previous binding set.
        when (item.status) {
            1, 2 -> {
                // Only types 1, 4 and 5 show a status text; every other type gets an empty string.
                holder.itemView.tv_type.text = when (item.type) {
                    1, 4, 5 -> {
                        "需求确认中"
                    }
                    else -> {
                        ""
                    }
                }
                holder.itemView.tv_action.text = "需求确认中"
                holder.itemView.tv_action.backgroundResource = R.drawable.shape_stroke_3
                holder.itemView.tv_action.textColor = Color.parseColor("#999999")
                holder.itemView.tv_action.visibility = View.GONE
            }
            3 -> {
                holder.itemView.tv_type.text = "待支付"
                holder.itemView.tv_action.visibility = View.VISIBLE
                holder.itemView.tv_action.text = "立即支付"
                holder.itemView.tv_action.backgroundResource = R.drawable.shape_solid_11
                holder.itemView.tv_action.textColor = Color.parseColor("#ffffff")
                // countdown_time is read as seconds since the epoch. For example, a value 90
                // seconds past the current time gives a differTime of about 90000 ms, so the timer
                // ticks roughly 90 times before onFinish.
                val differTime = item.countdown_time * 1000 - System.currentTimeMillis()
                if (differTime > 0) {
                    // Ticks every 1000 ms. onTick and onFinish write through the captured holder,
                    // which is why the timer has to be cancelled whenever that holder is rebound.
                    val countDown = object : CountDownTimer(differTime, 1000) {
                        override fun onFinish() {
                            // On expiry the row takes the same look as the else branch below. A
                            // row therefore ends up the same whether the deadline passed while it
                            // was on screen or before it was bound.
                            holder.itemView.tv_action.text = "重新下单"
                            holder.itemView.tv_action.visibility = View.GONE
                            holder.itemView.tv_action.backgroundResource = R.drawable.shape_stroke_3
                            holder.itemView.tv_action.textColor = Color.parseColor("#999999")
                            holder.itemView.tv_type.text = "已取消"
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            holder.itemView.tv_action.text = "立即支付" + TimeFormatUtil.countDownTime(millisUntilFinished)
                        }
                    }.start()
                    // Stored under the same key used for the cancel above; put replaces any
                    // earlier timer entry for this view.
                    countDownCounters.put(holder.itemView.tv_action.hashCode(), countDown)
                } else {
                    // The deadline is already reached or past (differTime zero or negative), so no
                    // timer starts and the row shows the expired state at once.
                    holder.itemView.tv_action.text = "重新下单"
                    holder.itemView.tv_action.visibility = View.GONE
                    holder.itemView.tv_action.backgroundResource = R.drawable.shape_stroke_3
                    holder.itemView.tv_action.textColor = Color.parseColor("#999999")
                    holder.itemView.tv_type.text = "已取消"
                }
            }
            4 -> {
                holder.itemView.tv_type.text = when (item.type) {
                    1, 3, 4, 5, 7 -> {
                        "对公转账确认"
                    }
                    else -> {
                        ""
                    }
                }
                holder.itemView.tv_action.visibility = View.VISIBLE
                // A tips value of 1 switches the button to its already-reminded text on the
                // shape_solid_22 background. Any other value shows the reminder prompt on
                // shape_solid_11.
                holder.itemView.tv_action.text = if (item.tips == 1) "已提醒收款" else "提醒收款"
                holder.itemView.tv_action.backgroundResource = if (item.tips == 1) R.drawable.shape_solid_22 else R.drawable.shape_solid_11
                holder.itemView.tv_action.textColor = Color.parseColor("#ffffff")
            }
            5 -> {
                // Types 1, 3, 4, 5 and 8 get one text, and types 2 and 7 get another. Every other
                // type gets an empty string.
                holder.itemView.tv_type.text = when (item.type) {
                    1, 3, 4, 5, 8 -> {
                        "执行中"
                    }
                    2, 7 -> {
                        "服务中"
                    }
                    else -> {
                        ""
                    }
                }
                // The button is hidden for types 2, 6 and 7 and shown for every other type.
                holder.itemView.tv_action.visibility = if (item.type == 2 || item.type == 6 || item.type == 7) View.GONE else View.VISIBLE
                holder.itemView.tv_action.text = "查看报告"
                holder.itemView.tv_action.backgroundResource = R.drawable.shape_stroke_3
                holder.itemView.tv_action.textColor = Color.parseColor("#999999")
            }
            6 -> {
                // Uses the same type grouping and the same button rule as status 5, only with
                // different texts.
                holder.itemView.tv_type.text = when (item.type) {
                    1, 3, 4, 5, 8 -> {
                        "已完成"
                    }
                    2, 7 -> {
                        "已过期"
                    }
                    else -> {
                        ""
                    }
                }
                holder.itemView.tv_action.visibility = if (item.type == 2 || item.type == 6 || item.type == 7) View.GONE else View.VISIBLE
                holder.itemView.tv_action.text = "查看报告"
                holder.itemView.tv_action.backgroundResource = R.drawable.shape_stroke_3
                holder.itemView.tv_action.textColor = Color.parseColor("#999999")
            }
            7 -> {
                holder.itemView.tv_type.text = "已取消"
                holder.itemView.tv_action.visibility = if (item.type == 2 || item.type == 6 || item.type == 7) View.GONE else View.VISIBLE
                holder.itemView.tv_action.text = "重新下单"
                holder.itemView.tv_action.backgroundResource = R.drawable.shape_stroke_3
                holder.itemView.tv_action.visibility = View.GONE
                holder.itemView.tv_action.textColor = Color.parseColor("#999999")
            }
            8 -> {
                holder.itemView.tv_type.text = when (item.type) {
                    1, 4, 5 -> {
                        "退款办理中"
                    }
                    else -> {
                        ""
                    }
                }
                // Only visibility and styling are set here; the button text stays as it was.
                holder.itemView.tv_action.visibility = View.GONE
                holder.itemView.tv_action.backgroundResource = R.drawable.shape_stroke_3
                holder.itemView.tv_action.textColor = Color.parseColor("#999999")
            }
            9 -> {
                holder.itemView.tv_type.text = when (item.type) {
                    1, 4, 5 -> {
                        "已退款"
                    }
                    else -> {
                        ""
                    }
                }
                // Unlike statuses 5 and 6, the button here is shown only for types 1, 4 and 5.
                holder.itemView.tv_action.visibility = if (item.type == 1 || item.type == 4 || item.type == 5) View.VISIBLE else View.GONE
                holder.itemView.tv_action.text = "查看报告"
                holder.itemView.tv_action.backgroundResource = R.drawable.shape_stroke_3
                holder.itemView.tv_action.textColor = Color.parseColor("#999999")
            }
            10 -> {
            }
            else -> {
                // Unlisted status values only hide the button and leave the tv_type text
                // unchanged.
                holder.itemView.tv_action.visibility = View.GONE
            }
        }
    }

    override fun onBindListener(holder: BaseViewHolder, item: OrderListItem, position: Int) {
        super.onBindListener(holder, item, position)
        // The listener captures this binding's item and position, so it is set again on every
        // bind. If no listener is set, a tap does nothing.
        holder.itemView.tv_action.setOnClickListener {
            mItemClickListener?.onDoubleItemClick(it, item, position)
        }
    }

    /**
     * Stops every countdown at once. The entries stay in the map, and a later bind that cancels
     * one of them again has no further effect.
     */
    fun cancelAllTimers() {
        for (i in 0 until countDownCounters.size()) {
            val countDown = countDownCounters.valueAt(i)
            countDown?.cancel()
        }
    }

}
