/*
 * Onboarding screen that pages through four full-screen guide images in a ViewPager. A page-change
 * listener shows the start button only on the last page. Tapping that button stores an install
 * flag in ACache and opens PermissionOpenActivity. Key presses are consumed, so the back key
 * cannot leave the guide.
 */
package com.velrovo.smjc.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.velrovo.smjc.R
import com.velrovo.smjc.util.ACache
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.setFitsSystemWindows
import kotlinx.android.synthetic.main.activity_guide.*
import org.jetbrains.anko.startActivity

/**
 * 引导页
 */
class GuideActivity : AppCompatActivity() {
    // 图片的List
    private val images = arrayListOf(R.drawable.ic_guide_01, R.drawable.ic_guide_02, R.drawable.ic_guide_03, R.drawable.ic_guide_04)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)

        // 使用ImmersionBar
        ImmersionBar.with(this).apply {
            // Configures ImmersionBar so the layout fits the system windows, the status bar is
            // white and its icons switch to dark automatically. The chained init() call applies
            // these settings.
            this@GuideActivity.setFitsSystemWindows()
            statusBarColor(R.color.white)
            autoDarkModeEnable(true)
        }.init()

        init()
    }

    private fun init() {
        viewPager.adapter = object : PagerAdapter(){
            // instantiateItem returns the ImageView itself as the page key, so a view matches a
            // page only when the two are the same object.
            override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

            override fun getCount(): Int = images.size

            // Builds a new ImageView for each page, center-cropped to fill the pager, adds it to
            // the container and returns it as the key.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = ImageView(container.context)
                view.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                view.scaleType = ImageView.ScaleType.CENTER_CROP
                view.setImageResource(images[position])
                container.addView(view)
                return view
            }

            // The key is the ImageView created in instantiateItem, so it can be cast back to a
            // View and removed.
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // With four images, the button shows only at position 3 and hides again when the user
            // pages back.
            override fun onPageSelected(position: Int) {
                tv_now_action.visibility = if (position == images.size - 1) View.VISIBLE else View.INVISIBLE
            }
        })

        tv_now_action.setOnClickListener {
            //保存手机安装的标志
            ACache.get(this@GuideActivity).put("installTag", "1")
            startActivity<PermissionOpenActivity>()
            finish()
        }
    }

    /**
     * Returning true consumes every key, including back.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return true
    }
}
