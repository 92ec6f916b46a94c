/*
 * Lets the user rename or delete one album. The dialog shows the album name in an editable field,
 * checks it against the name 默认相册, and reports the result to the listener as "sure_change" or
 * "delete" together with the stored position. A caller fills it through setPositionAndName or
 * album before showing it. Deleting goes through a nested CommonTipsDialog, which calls back into
 * this dialog's onDialogClick, and that callback forwards "delete" to the outer listener.
 */
package com.velrovo.smjc.widget.dialog.monitor

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseDialog
import com.velrovo.smjc.extension.textStr
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.widget.dialog.CommonTipsDialog
import com.velrovo.smjc.widget.views.ClearEditTextView

class AlbumDeleteDialog(context: Context, var listener: OnDialogClickListener<Any>) : BaseDialog(context), OnDialogClickListener<Any> {

    /**
     * Index the caller passed to setPositionAndName. It is sent back unchanged with every callback
     * so the caller can find the album.
     */
    var positionalbum = 0
    /**
     * Created on the first delete press, with this dialog registered as its listener.
     */
    private val deleteDialog: CommonTipsDialog<Any> by lazy { CommonTipsDialog<Any>(context, this) }
    /**
     * Name the dialog was opened with. The rename and delete guards test this value, not the
     * edited text.
     */
    var keepName = ""

    override fun getLayoutId(): Int {
        return R.layout.dialog_photo_change
    }

    override fun initView() {

        // A long press copies the field's text to the clipboard, and returning true marks the long
        // click as handled.
        findViewById<ClearEditTextView>(R.id.edt_album_name).setOnLongClickListener {
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            //创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
            val clipData = ClipData.newPlainText(null, findViewById<ClearEditTextView>(R.id.edt_album_name).text.toString())
            //把数据集设置（复制）到剪贴板
            cm?.primaryClip = clipData;
            myToast("已成功复制到剪切板")
            true
        }

        findViewById<TextView>(R.id.sure_change).setOnClickListener {
            // The checks run in order: empty text, then a new name equal to 默认相册, then an original
            // name equal to 默认相册. Renaming "A" to 默认相册 therefore stops at the second check.
            if (findViewById<ClearEditTextView>(R.id.edt_album_name).text.toString().isEmpty()) {
                myToast("请输入相册名称")
            } else {
                if (findViewById<ClearEditTextView>(R.id.edt_album_name).text.toString().equals("默认相册")) {
                    myToast("默认相册已存在")
                } else {
                    if (keepName.equals("默认相册")) {
                        myToast("默认相册不能修改")
                    } else {
                        listener.onDialogClick("sure_change", findViewById<ClearEditTextView>(R.id.edt_album_name).text.toString(), positionalbum)
                        dismiss()
                    }

                }
            }
        }

        findViewById<LinearLayout>(R.id.dimiss).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.delete).setOnClickListener {


            if (keepName != "默认相册") {
                // This dialog is dismissed right after the tips dialog opens. The field keeps its
                // text, which onDialogClick reads later on confirm.
                deleteDialog.setDataColor("确认删除当前相册么？", "删除后,相册以及相册内的数据不可恢复,请谨慎操作！！！", "", 1, "取消", "删除", ContextCompat.getColor(mContext, R.color.blue_3A), ContextCompat.getColor(mContext, R.color.red), ContextCompat.getColor(mContext, R.color.black33))
                deleteDialog.show()
                dismiss()
            } else {
                myToast("默认相册不能删除")
            }


        }
    }

    override fun onDialogClick(type: String, data: Any?, position: Int) {
        if (type == "cancel") {
            dismiss()
        } else if (type == "confirm") {
            // Sends the field's current text, not keepName, together with the position stored by
            // setPositionAndName.
            listener.onDialogClick("delete", findViewById<ClearEditTextView>(R.id.edt_album_name).text.toString(), positionalbum)
        }
    }

    fun setPositionAndName(positionNum: Int, albumName: String) {
        positionalbum = positionNum
        this.keepName = albumName
        findViewById<ClearEditTextView>(R.id.edt_album_name).textStr(albumName)
    }

    /**
     * Unlike setPositionAndName, this leaves positionalbum as it was.
     */
    fun album(albumName: String) {
        keepName = albumName
        findViewById<ClearEditTextView>(R.id.edt_album_name).setText(albumName)
    }
}
