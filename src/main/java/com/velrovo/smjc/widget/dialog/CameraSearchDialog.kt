/*
 * Shows a dialog with a four-column grid of albums that can be filtered by a keyword typed into a
 * search box. updateData stores the query parameters and loads the grid through
 * CameraAlbumUtil.CameraIssue using whatever text the box already holds. Later text changes call
 * searchByKeyWord, which repeats that query with the stored parameters and the new keyword.
 * Tapping an album reports it to the listener, and the dialog closes only for albums whose
 * album_status is not 0. companyAdapter is a lateinit assigned in initView, so initView must run
 * before updateData or any search touches the adapter.
 */
package com.velrovo.smjc.widget.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.camera.CameraAlbumUtil
import com.velrovo.smjc.widget.views.ClearEditTextView
import com.jakewharton.rxbinding2.widget.RxTextView

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class CameraSearchDialog(
    context: Context,
    val listener: OnDialogClickListener<Any>
) : BaseDialog(context, R.style.DialogCameraTheme) {
    companion object {
        var keyword: String = ""
    }

    private lateinit var companyAdapter: BaseAdapter<TaskUploadPhotoListModel>
    /**
     * positionRecode, type, company, package_id, nowalbum, task_id and wj_link are the query
     * parameters written by updateData; searchByKeyWord reads them back, so a search run before
     * updateData uses their defaults (0 or empty).
     */
    var positionRecode: Int = 0

    var task_id: Int = 0
    private var type: Int = 0
    var company: String = ""
    var package_id: String = ""
    var nowalbum: String = ""
    var wj_link: String = ""

    /**
     * Converts full-width characters to their half-width forms.
     */
    fun ToDBC(input: String): String {
        // Works on a copied char array and builds a new String, so the input is left unchanged and
        // the length is kept, since each character maps to exactly one character.
        val c = input.toCharArray()
        for (i in c.indices) {
            // 12288 is the ideographic space (U+3000); it becomes an ordinary space, and the range
            // check below is skipped for it.
            if (c[i].code == 12288) {
                c[i] = ' '
                continue
            }

            // The open bounds cover 65281..65374 (U+FF01..U+FF5E); subtracting 65248 maps them
            // onto ASCII 33..126. For example, full-width 'Ａ' (65313) becomes 'A' (65), while
            // 65280 and 65375 are left as they are.
            if (c[i].code > 65280 && c[i].code < 65375)
                c[i] = (c[i].code - 65248).toChar()
        }
        return String(c)
    }

    override fun initView() {
        // Four albums per row.
        findViewById<RecyclerView>(R.id.album_List).layoutManager =
            GridLayoutManager(mContext, 4)
        // companyAdapter must be set here because updateData and searchByKeyWord use it without a
        // check.
        companyAdapter = CompanyListAdapter(context)
        findViewById<RecyclerView>(R.id.album_List).adapter = companyAdapter

        companyAdapter.setOnItemClickListener(object : OnItemClickListener<TaskUploadPhotoListModel> {
            override fun onItemClick(view: View, item: TaskUploadPhotoListModel?, position: Int) {
                // A null item fails this test and goes to the else branch, so it is reported as
                // "cameraselect" with a null item and the dialog closes.
                if (item != null && item.album_status == 0) {
                    // Albums with album_status 0 report "cameraselecttip" and keep the dialog
                    // open; the adapter greys these albums out.
                    listener.onDialogClick("cameraselecttip", item, position)

                } else {
                    dismiss()
                    listener.onDialogClick("cameraselect", item, position)
                }

            }

        })

        // Ignore text changes during the first second after the dialog is set up
        RxTextView.afterTextChangeEvents(findViewById<ClearEditTextView>(R.id.edt_search))
            .skip(1, TimeUnit.SECONDS)
            .dispatchDefault()
            .subscribe {
                // An empty box searches with an empty keyword, which is the same query updateData
                // runs when the box is blank.
                if (it.view().getText().length > 0) {
                    searchByKeyWord(it.view().getText().toString())
                } else {
                    searchByKeyWord("")
                }

            }
    }


    /**
     * 按照关键字进行搜索
     */
    private fun searchByKeyWord(keyword: String) {

        // A new list is built for every search rather than reused, and it is passed as
        // CameraIssue's list argument.
        val alcumIssue = ArrayList<TaskUploadPhotoListModel>()

        val result = CameraAlbumUtil.CameraIssue(
            wj_link,
            task_id,
            type,
            company,
            package_id,
            mContext,
            keyword,
            alcumIssue, positionRecode, nowalbum
        )

        // Replaces the whole grid with the query result and redraws it.
        companyAdapter.setData(result)
        companyAdapter.notifyDataSetChanged()
    }


    /**
     * Stores the parameters for later keyword searches, then loads the grid. The mContext argument
     * is used only for this load; searchByKeyWord uses the dialog's own mContext.
     */
    fun updateData(
        wj_link: String,
        task_id: Int,
        type: Int,
        company: String,
        package_id: String,
        mContext: Context,
        positionRecode: Int,
        nowalbum: String
    ) {
        this.type = type
        this.company = company
        this.package_id = package_id
        this.positionRecode = positionRecode
        this.nowalbum = nowalbum
        this.task_id = task_id
        this.wj_link = wj_link

        val lastSearch = ArrayList<TaskUploadPhotoListModel>()
        val tmpkeyword = findViewById<ClearEditTextView>(R.id.edt_search).text.toString()
        // A blank search box loads with an empty keyword. Otherwise the box's current text is read
        // again and used as the keyword, so reopening keeps the previous filter applied.
        if (tmpkeyword.isNullOrEmpty()) {

            val send = CameraAlbumUtil.CameraIssue(
                wj_link,
                task_id,
                type,
                company,
                package_id,
                mContext,
                "",
                lastSearch, positionRecode, nowalbum
            )
            companyAdapter.setData(send)
        } else {

            val send = CameraAlbumUtil.CameraIssue(
                wj_link,
                task_id,
                type,
                company,
                package_id,
                mContext,
                findViewById<ClearEditTextView>(R.id.edt_search).text.toString(),
                lastSearch, positionRecode, nowalbum
            )
            companyAdapter.setData(send)
        }
    }

    /**
     * Pins the dialog to the top of the window, starting y pixels down, and makes it p times the
     * width from DensityUtil.getWidth, truncated to an int. Its height is height minus y; for
     * example, height 2000 with y 300 gives 1700. The back button is shown and dismisses the
     * dialog.
     */
    fun showAtLocation(p: Double, y: Int, height: Int) {
        findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            dismiss()
        }
        // If window is null, none of the attributes are set, but show() is still called.
        val attr = window?.attributes
        attr?.x = 0
        attr?.y = y// top
        attr?.gravity = Gravity.TOP
        // 0 leaves the content behind the dialog undimmed.
        attr?.dimAmount = 0f
        attr?.width = (DensityUtil.getWidth(context)
                * p).toInt()
        attr?.height = height - y

        window?.attributes = attr
        show()
    }

    override fun getLayoutId(): Int = R.layout.dialog_camera_search


    /**
     * This is an inner class so it can read the dialog's wj_link and call ToDBC while binding.
     */
    inner class CompanyListAdapter(context: Context) :
        BaseAdapter<TaskUploadPhotoListModel>(context) {
        override fun onBindItemHolder(holder: BaseViewHolder, item: TaskUploadPhotoListModel, position: Int) {
            // The type badge is shown only for an album that has a cover and whose main_file_type
            // is not 1.
            if (item.cover_image.isNullOrEmpty()) {
                holder.itemView.findViewById<ImageView>(R.id.iv_img_type).visibility = View.GONE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.iv_img_type).visibility =
                    if (item.main_file_type == 1) View.GONE else View.VISIBLE
            }
            // select decides which of the two cover views is visible. The other is hidden, and the
            // same loading rules fill whichever one is shown.
            if (item.select) {
                holder.itemView.findViewById<ImageView>(R.id.album_cover_img).visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.album_cover_img_bk).visibility =
                    View.VISIBLE

                // main_file_type 3 always shows the audio_gray drawable instead of a cover. Type 2
                // loads the cover with 12-pixel rounded corners, and every other type loads it
                // with 6-pixel corners. The draft placeholder is used while loading and on error.
                if (item.main_file_type == 3) {
                    Glide.with(holder.itemView).load(R.drawable.audio_gray)
                        .apply(
                            RequestOptions.bitmapTransform(RoundedCorners(12))
                        )
                        .placeholder(R.drawable.photo_albums_draft_place)
                        .error(R.drawable.photo_albums_draft_place)
                        .into(holder.itemView.findViewById<ImageView>(R.id.album_cover_img_bk))

                } else if (item.main_file_type == 2) {

                    Glide.with(holder.itemView)
                        .load(item.cover_image)
                        .apply(
                            RequestOptions.bitmapTransform(RoundedCorners(12))
                        )

                        .placeholder(R.drawable.photo_albums_draft_place)
                        .error(R.drawable.photo_albums_draft_place)
                        .into(holder.itemView.findViewById<ImageView>(R.id.album_cover_img_bk))
                } else {

                    Glide.with(holder.itemView)
                        .load(item.cover_image)
                        .apply(
                            RequestOptions.bitmapTransform(RoundedCorners(6))
                        )

                        .placeholder(R.drawable.photo_albums_draft_place)
                        .error(R.drawable.photo_albums_draft_place)
                        .into(holder.itemView.findViewById<ImageView>(R.id.album_cover_img_bk))
                }
            } else {
                holder.itemView.findViewById<ImageView>(R.id.album_cover_img).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.album_cover_img_bk).visibility =
                    View.GONE
                // These are the same three cases as the selected branch, but they load into
                // album_cover_img.
                if (item.main_file_type == 3) {
                    Glide.with(holder.itemView)
                        .load(R.drawable.audio_gray)

                        .apply(
                            RequestOptions.bitmapTransform(RoundedCorners(12))
                        )
                        .placeholder(R.drawable.photo_albums_draft_place)
                        .error(R.drawable.photo_albums_draft_place)
                        .into(holder.itemView.findViewById<ImageView>(R.id.album_cover_img))

                } else if (item.main_file_type == 2) {

                    Glide.with(holder.itemView)
                        .load(item.cover_image)
                        .apply(
                            RequestOptions.bitmapTransform(RoundedCorners(12))
                        )

                        .placeholder(R.drawable.photo_albums_draft_place)
                        .error(R.drawable.photo_albums_draft_place)
                        .into(holder.itemView.findViewById<ImageView>(R.id.album_cover_img))

                } else {
                    Glide.with(holder.itemView)
                        .load(item.cover_image)
                        .apply(
                            RequestOptions.bitmapTransform(RoundedCorners(6))
                        )

                        .placeholder(R.drawable.photo_albums_draft_place)
                        .error(R.drawable.photo_albums_draft_place)

                        .into(holder.itemView.findViewById<ImageView>(R.id.album_cover_img))
                }
            }

            // The name is set on the first layout pass after the bind; the listener then removes
            // itself, so recycled views do not collect listeners.
            holder.itemView.findViewById<TextView>(R.id.album_name)
                .viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener { override fun onGlobalLayout() {
                    holder.itemView.findViewById<TextView>(R.id.album_name).viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // For monitor_type 4, the name is shown with full-width characters converted.
                    // The albumid line shows fullname only when wj_link is non-empty, and
                    // album_status 0 greys both texts to match the click tip case. Other types
                    // show the raw name and hide albumid.
                    if (item.monitor_type == 4) {
                        holder.itemView.findViewById<TextView>(R.id.album_name).text =
                            ToDBC(item.name)
                        if (wj_link.length == 0) {
                            holder.itemView.findViewById<TextView>(R.id.albumid).visibility =
                                View.GONE
                        } else {
                            holder.itemView.findViewById<TextView>(R.id.albumid).text =
                                item.fullname
                            holder.itemView.findViewById<TextView>(R.id.albumid).visibility =
                                View.VISIBLE
                        }


                        if (item.album_status == 0) {
                            holder.itemView.findViewById<TextView>(R.id.albumid)
                                .setTextColor(Color.parseColor("#999999"))
                            holder.itemView.findViewById<TextView>(R.id.album_name)
                                .setTextColor(Color.parseColor("#999999"))

                        } else {
                            holder.itemView.findViewById<TextView>(R.id.albumid)
                                .setTextColor(Color.parseColor("#333333"))
                            holder.itemView.findViewById<TextView>(R.id.album_name)
                                .setTextColor(Color.parseColor("#333333"))
                        }
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.albumid).visibility = View.GONE
                        holder.itemView.findViewById<TextView>(R.id.album_name).text = item.name
                    }
                } })

            // The badge shows the number of children. At zero it is made INVISIBLE rather than
            // GONE, so it still takes its space in the layout.
            holder.itemView.findViewById<TextView>(R.id.photo_num)
                .setText(item.children.size.toString())
            holder.itemView.findViewById<TextView>(R.id.photo_num)
                .setVisibility(if (item.children.size <= 0) View.INVISIBLE else View.VISIBLE)

        }

        override fun getLayoutId(): Int = R.layout.item_dialog_camera_album

    }
}
