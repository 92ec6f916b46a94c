/*
 * Inflates two buttons whose taps post a BaseEvent chosen by the snapFrom attribute, shows the
 * draft count through setNum, and moves itself by translation when dragged. onInterceptTouchEvent
 * takes the gesture away from the buttons once the finger passes the touch slop; onTouchEvent then
 * moves the view, kept inside its parent, and swallows the up event of a drag so it does not end
 * in a click. Both handlers share the down point and the dragging flag.
 */
package com.velrovo.smjc.widget.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.TextView
import com.velrovo.smjc.R
import com.velrovo.smjc.event.BaseEvent
import org.greenrobot.eventbus.EventBus

/**
 * The floating snap buttons of the Task and FullTime tabs: "快拍" (shoot without a task) and the snap box, whose
 * badge shows the number of drafts (hidden at "0"). A tap posts the tab's event (app:snapFrom task: 30008 / 30009,
 * full: 30011 / 30012), which the hosting tab handles; the user can drag the buttons anywhere inside their parent.
 */
class MoveScaleRotateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    private val tvNum: TextView
    /**
     * Platform distance a finger must travel before a move counts as a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_move_scale_rotate, this, true)
        tvNum = findViewById(R.id.tv_num)
        // Clickable, so super.onTouchEvent accepts the down event and the frame keeps receiving
        // moves for touches that start beside the buttons.
        isClickable = true
        val a = context.obtainStyledAttributes(attrs, R.styleable.MoveScaleRotateView)
        // snapFrom 1 picks the full-time events; any other value, or no attribute, picks the task
        // events.
        val full = a.getInt(R.styleable.MoveScaleRotateView_snapFrom, 0) == 1
        a.recycle()
        findViewById<View>(R.id.tv_snap).setOnClickListener {
            EventBus.getDefault().post(BaseEvent(if (full) BaseEvent.FULLTIME_KUAIPAI else BaseEvent.TASK_KUAIPAI))
        }
        findViewById<View>(R.id.layout_snap_box).setOnClickListener {
            EventBus.getDefault().post(BaseEvent(if (full) BaseEvent.FULLTIME_ZHUAPAI else BaseEvent.TASK_ZHUAPAI))
        }
    }

    /** A move past the touch slop drags the buttons instead of tapping one. */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Screen coordinates stay steady while the view moves by translation; view-local
                // ones would shift with it.
                downX = event.rawX
                downY = event.rawY
                dragging = false
            }
            // Once this returns true the touched button gets a cancel and the rest of the gesture
            // goes to onTouchEvent, which still measures from this down point.
            MotionEvent.ACTION_MOVE -> return Math.abs(event.rawX - downX) > touchSlop || Math.abs(event.rawY - downY) > touchSlop
        }
        return false
    }

    fun setNum(num: String) {
        tvNum.text = num
        // An empty string or "0" hides the badge.
        tvNum.visibility = if (num.isEmpty() || num == "0") View.GONE else View.VISIBLE
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                // Once dragging is set, every later move shifts the view, however small.
                if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true
                    val p = parent as? View
                    // Example: parent 1080 wide, view 200 wide at left 800 lets translationX range
                    // from -800 to 80. maxOf keeps the upper bound at least the lower one when the
                    // view has no room, as coerceIn throws when max is below min.
                    val maxX = ((p?.width ?: 0) - width - left).toFloat()
                    val maxY = ((p?.height ?: 0) - height - top).toFloat()
                    translationX = (translationX + dx).coerceIn(-left.toFloat(), maxOf(maxX, -left.toFloat()))
                    translationY = (translationY + dy).coerceIn(-top.toFloat(), maxOf(maxY, -top.toFloat()))
                    // Resetting the reference makes each move add only its own step.
                    downX = event.rawX
                    downY = event.rawY
                }
            }
            // The up event of a drag returns before super, so the frame performs no click.
            MotionEvent.ACTION_UP -> if (dragging) return true
        }
        return super.onTouchEvent(event)
    }
}
