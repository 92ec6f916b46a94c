/*
 * Shows the pictures handed in through the intent as the pages of a ViewPager, each page a
 * PhotoFragment that loads its address through PreviewImageLoader, and keeps the "n/total" label
 * in step with the current page. Intent extras choose the start page and whether copy, delete,
 * tap-to-close and the number label appear. The copy and delete listeners arrive through the
 * static companion fields, which GPreviewBuilder fills before starting and onDestroy clears once
 * the activity really finishes. Delete removes the current item from data and makes the pager
 * rebuild its pages.
 */
package com.velrovo.smjc.widget.previewlibrary

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.velrovo.smjc.R
import com.velrovo.smjc.util.PreviewImageLoader
import com.velrovo.smjc.widget.previewlibrary.enitity.IThumbViewInfo
import com.velrovo.smjc.widget.previewlibrary.loader.CopyLietener
import com.velrovo.smjc.widget.previewlibrary.loader.DeleteLietener
import com.velrovo.smjc.widget.previewlibrary.loader.IZoomMediaLoader
import com.velrovo.smjc.widget.previewlibrary.loader.MySimpleTarget

/**
 * The full-screen picture preview that GPreviewBuilder opens: one page a picture, swiped sideways, with its number
 * ("2/5"), and copy / delete buttons when asked for.
 */
class GPreviewActivity : AppCompatActivity() {

    private lateinit var data: ArrayList<IThumbViewInfo>
    private lateinit var viewPager: ViewPager
    private lateinit var tvIndex: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gpreview)
        // A missing extra gives an empty list: the pager has no pages and showIndex writes "1/0".
        data = intent.getParcelableArrayListExtra<IThumbViewInfo>(KEY_DATA) ?: ArrayList()
        viewPager = findViewById(R.id.view_pager)
        tvIndex = findViewById(R.id.tv_index)
        // The label hides only when the type extra is exactly "Dot"; a missing type or Number
        // shows it.
        tvIndex.visibility = if (intent.getStringExtra(KEY_TYPE) == GPreviewBuilder.IndicatorType.Dot.name) View.GONE else View.VISIBLE
        viewPager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = data.size
            override fun getItem(position: Int): Fragment = PhotoFragment.of(data[position].getUrl())
            // POSITION_NONE makes the pager recreate every page on notifyDataSetChanged, so after
            // a delete the pages follow the shortened list instead of keeping fragments of removed
            // items.
            override fun getItemPosition(obj: Any) = PagerAdapter.POSITION_NONE
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showIndex()
        })
        // ViewPager clamps an index beyond the list to the last page; the label is set directly
        // afterwards rather than waiting for onPageSelected.
        viewPager.currentItem = intent.getIntExtra(KEY_INDEX, 0)
        showIndex()

        findViewById<TextView>(R.id.tv_copy).apply {
            visibility = if (intent.getBooleanExtra(KEY_SHOW_COPY, false)) View.VISIBLE else View.GONE
            setOnClickListener {
                // current() is null when the list is empty or the pager index is past its end, and
                // the tap then does nothing.
                val item = current() ?: return@setOnClickListener
                // The listener gets 1 for a video or 0 for a picture, and the page's url; the
                // preview then closes.
                copyListener?.onCopy(typeOf(item), item.getUrl())
                finish()
            }
        }
        findViewById<TextView>(R.id.tv_delete).apply {
            visibility = if (intent.getBooleanExtra(KEY_SHOW_DELETE, false)) View.VISIBLE else View.GONE
            setOnClickListener {
                val item = current() ?: return@setOnClickListener
                deleteListener?.onDelete(typeOf(item), item.getUrl())
                // Example: deleting page 3 of 5 leaves the pager at index 2, so the label reads
                // "3/4" over the former page 4; deleting the last page moves the pager back one.
                data.remove(item)
                if (data.isEmpty()) finish() else {
                    viewPager.adapter?.notifyDataSetChanged()
                    showIndex()
                }
            }
        }
    }

    /** 1 for a video, 0 for a picture. */
    private fun typeOf(item: IThumbViewInfo) = if (item.getVideoUrl().isNullOrEmpty()) 0 else 1

    private fun current(): IThumbViewInfo? = data.getOrNull(viewPager.currentItem)

    private fun showIndex() {
        tvIndex.text = "${viewPager.currentItem + 1}/${data.size}"
    }

    /**
     * Called from a page's picture tap; it closes the preview only when the single-fling extra was
     * true.
     */
    fun onPictureTap() {
        if (intent.getBooleanExtra(KEY_SINGLE_FLING, false)) finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing tells a real finish from a recreation on configuration change; clearing only
        // then keeps the listeners for the recreated activity.
        if (isFinishing) {
            copyListener = null
            deleteListener = null
        }
    }

    /** One page: the picture, with a spinner until it has loaded. */
    class PhotoFragment : Fragment() {
        /**
         * Each page owns its loader, and onStop tells that loader to stop this page's work.
         */
        private val loader: IZoomMediaLoader = PreviewImageLoader()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_gpreview_photo, container, false)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val image = view.findViewById<ImageView>(R.id.iv_photo)
            val loading = view.findViewById<ProgressBar>(R.id.pb_loading)
            // The safe cast makes a tap do nothing once the fragment has no GPreviewActivity host.
            image.setOnClickListener { (activity as? GPreviewActivity)?.onPictureTap() }
            val url = requireArguments().getString(KEY_URL, "")
            val target = object : MySimpleTarget {
                // The spinner hides on success and on failure; on failure the loader's error
                // drawable replaces the picture.
                override fun onResourceReady() {
                    loading.visibility = View.GONE
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    loading.visibility = View.GONE
                    image.setImageDrawable(errorDrawable)
                }
            }
            // The extension check ignores case, so "A.GIF" also goes through displayGifImage.
            if (url.endsWith(".gif", true)) loader.displayGifImage(this, url, image, target)
            else loader.displayImage(this, url, image, target)
        }

        override fun onStop() {
            super.onStop()
            loader.onStop(this)
        }

        companion object {
            private const val KEY_URL = "url"
            /**
             * The address travels in the arguments, which the state pager restores when it
             * recreates a page.
             */
            fun of(url: String) = PhotoFragment().apply { arguments = Bundle().apply { putString(KEY_URL, url) } }
        }
    }

    companion object {
        const val KEY_DATA = "imagePaths"
        const val KEY_INDEX = "position"
        const val KEY_SHOW_COPY = "showCopy"
        const val KEY_SHOW_DELETE = "showDelete"
        const val KEY_SINGLE_FLING = "isSingleFling"
        const val KEY_TYPE = "type"
        /**
         * Static, so they belong to whichever preview is open; a second start overwrites them
         * before the first preview has closed.
         */
        var copyListener: CopyLietener? = null
        var deleteListener: DeleteLietener? = null
    }
}
