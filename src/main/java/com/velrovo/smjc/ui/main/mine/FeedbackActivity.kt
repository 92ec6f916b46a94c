/*
 * A feedback screen where the user enters a question and a contact, attaches pictures, and submits
 * them through the presenter. Pictures are picked from the gallery after a permission check and
 * uploaded through OSSManager. They are added to the adapter only when every file in the batch
 * returns status 200. The adapter adds one trailing "add" cell, so the click handler tells add,
 * delete and preview apart by position and view id. On submit the attached file names are joined
 * with commas and sent with the two text fields.
 */
package com.velrovo.smjc.ui.main.mine

import android.os.Handler
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.BaseListAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.model.itemmodel.ThumbViewInfo
import com.velrovo.smjc.model.request.FileUploadRequest
import com.velrovo.smjc.presenter.mine.FeedbackPresenter
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.OSSManager
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.util.UIUtils
import com.velrovo.smjc.util.XXPermissionCheck
import com.velrovo.smjc.view.mine.FeedbackView

class FeedbackActivity : BaseActivity<FeedbackView, FeedbackPresenter>(), ToolBarManager, FeedbackView {


    /**
     * Shared by the grid set up in initAdapter and by the submit handler, which reads its dataList
     * for file names.
     */
    private val feedBackImgAdapter by lazy { FeedBackImgAdapter() }
    private var tipDialog : PermissionTipDialog? = null
    override val toolBar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }


    override fun getLayoutId(): Int {
        return R.layout.layout_feed_back
    }

    override fun createPresenter(): FeedbackPresenter {
        return FeedbackPresenter()
    }

    override fun backClick(view: View) {
        finish()
    }

    override fun init() {
        initImmersionBar()
        initBaseToolBar("意见反馈")
        initAdapter()
    }

    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.rlv_pic).layoutManager = GridLayoutManager(this,4)
        findViewById<RecyclerView>(R.id.rlv_pic).adapter = feedBackImgAdapter
        // Created once here; the item click listener below uses it with !!, so it relies on this
        // assignment having run first.
        tipDialog = PermissionTipDialog(mContext!!, R.style.dialog50)
        UIUtils.setDialogParms(this, tipDialog!!, 0.8)
        feedBackImgAdapter.setOnItemClickListener(object : OnItemClickListener<FileUploadRequest> {
            override fun onItemClick(view: View, item: FileUploadRequest?, position: Int) {
                // The last position is always the add cell because getItemCount adds one. For
                // example, with two pictures itemCount is 3 and position 2 opens the gallery.
                if (position == feedBackImgAdapter.itemCount-1) {
                    XXPermissionCheck.newPermissions(mContext!!, tipDialog!!, listOf("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES"), 2) {
                        CommonUtil.openGalleryMany(this@FeedbackActivity, "smjc_app/feed_back",1, {fileList->
                            var upCount = 0
                            // If no observable comes back, nothing is uploaded and no loading
                            // dialog is shown.
                            val upObservable = OSSManager.getInstance().upLoadFiles(fileList)
                            if (upObservable != null){
                                // The loading dialog is shown on the UI thread when subscribing.
                                upObservable.doOnSubscribe { runOnUiThread { showLoading("上传中") } }
                                    .subscribe({result ->
                                        if (result.statusCode == 200){
                                            // Non-200 results raise no error; they only leave the
                                            // count short, so the completion branch reports
                                            // failure.
                                            upCount++
                                        }
                                    },{
                                        // On error the loading dialog is closed and none of the
                                        // picked files are added.
                                        hideLoading()
                                        myToast("上传失败")
                                    },{
                                        hideLoading()
                                        // All or nothing. For example, with 3 files and only two
                                        // 200 results, upCount is 2 and not 3, so none of the
                                        // files are added, not even the ones that uploaded.
                                        if (upCount == fileList.size){
                                            myToast("上传成功")
                                            feedBackImgAdapter.addData(fileList)
                                            feedBackImgAdapter.notifyDataSetChanged()
                                        }else{
                                            myToast("上传失败")
                                        }
                                    })
                            }
                        }, 5,1)
                    }
                }else {
                    // Any position other than the last is a real data index, so it can be removed
                    // directly.
                    if (view.id == R.id.iv_delete){
                        feedBackImgAdapter.remove(position)
                    }else{
                        // The preview always gets the paths of every attached picture, not only
                        // the one that was tapped.
                        val list = ArrayList<ThumbViewInfo>()
                        for (bean in feedBackImgAdapter.dataList){
                            list.add(ThumbViewInfo(bean.file_path))
                        }
                        ImageManager.previewImages(this@FeedbackActivity, list)
                    }
                }
            }
        })
    }

    @OnClick(R.id.tv_commit)
    fun onClick(view: android.view.View) {
        when (view.id) {
            R.id.tv_commit->{
                // Both fields are required, and a missing question and a missing contact show the
                // same message.
                if (findViewById<AppCompatEditText>(R.id.edt_question).text == null || findViewById<AppCompatEditText>(R.id.edt_question).text!!.isEmpty()){
                    myToast("请填写反馈信息")
                }else if (findViewById<AppCompatEditText>(R.id.edt_phone).text == null || findViewById<AppCompatEditText>(R.id.edt_phone).text!!.isEmpty()){
                    myToast("请填写反馈信息")
                }else{
                    val map = HashMap<String,Any>()
                    // Builds a comma-separated list from file_name, not the local file_path used
                    // for display.
                    val filePath = StringBuffer()
                    for (bean in feedBackImgAdapter.dataList){
                        filePath.append(bean.file_name)
                        filePath.append(",")
                    }
                    // Drops the trailing comma. For example, "a.jpg,b.jpg," becomes "a.jpg,b.jpg",
                    // and with no pictures the path is an empty string.
                    if (filePath.isNotEmpty()){
                        map["path"] = filePath.substring(0,filePath.length-1)
                    }else{
                        map["path"] = ""
                    }
                    map["content"] = findViewById<AppCompatEditText>(R.id.edt_question).text.toString()
                    map["contact"] = findViewById<AppCompatEditText>(R.id.edt_phone).text.toString()
                    // The outcome comes back through onSuccess, which closes the screen, or
                    // onFailed, which shows the error.
                    mPresenter!!.feedBack(map)
                }
            }
        }
    }

    override fun onSuccess(msg: String) {
        finish()
    }

    override fun onFailed(error: String) {
        myToast(error)
    }


    /**
     * Inner class so it can load images with the activity as context and share its click listener
     * contract.
     */
    inner class FeedBackImgAdapter : BaseListAdapter<FileUploadRequest>(){

        override fun onBindItemHolder(holder: BaseViewHolder, position: Int) {
            // The trailing cell shows the add icon and hides the delete icon with INVISIBLE, which
            // keeps its layout space.
            if (position ==  itemCount-1){
                holder.itemView.findViewById<ImageView>(R.id.iv_image).setImageResource(R.drawable.ic_feed_add)
                holder.itemView.findViewById<ImageView>(R.id.iv_delete).visibility = View.INVISIBLE
            }else{
                ImageManager.loadImage(this@FeedbackActivity, dataList[position].file_path, holder.itemView.findViewById(R.id.iv_image), null, 0f,0f, R.drawable.ic_default_brand)
                holder.itemView.findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
            }
        }

        /**
         * One more than the data size for the add cell, so an empty list still shows a single add
         * cell.
         */
        override fun getItemCount(): Int {
            return super.getItemCount() + 1
        }

        override fun getLayoutId(): Int {
            return R.layout.layout_monitor_image_item
        }

        /**
         * Each listener captures the position at bind time. The add cell passes a null item,
         * because dataList has no entry at that index.
         */
        override fun onBindListener(holder: BaseViewHolder, position: Int) {
            holder.itemView.setOnClickListener {
                if (position ==  itemCount-1){
                    mItemClickListener?.onItemClick(it, null, position)
                }else{
                    mItemClickListener?.onItemClick(it, dataList[position], position)
                }
            }
            // Reports the same item and position as a cell click; the activity tells it apart only
            // by the view id R.id.iv_delete.
            holder.itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
                mItemClickListener?.onItemClick(it, dataList[position], position)
            }
        }

    }
}
