/*
 * Removes a captured image, through the external MediaStore entry if one exists and otherwise
 * straight from disk, then removes the media entries of related monitor detail records. Each
 * public DeleteImage overload builds a permission tip dialog and asks for write storage permission
 * through XXPermissionCheck. It calls the matching deleteImg only when the callback reports
 * position 0. The single-id deleteImg also deletes the MonitorDetailModel rows for that mf_id,
 * while the list variant only removes their media entries. tipDialog is shared state that each
 * request replaces.
 */
package com.velrovo.smjc.util

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.velrovo.smjc.R
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.dialog.PermissionTipDialog
import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorDetailModel_Table
import com.raizlabs.android.dbflow.sql.language.SQLite
import java.io.File

object AlbumUtil {
    /**
     * Holds the dialog from the most recent request; each DeleteImage call overwrites it.
     */
    private var tipDialog: PermissionTipDialog? = null

    fun DeleteImage(mContext: Context, mActivity: FragmentActivity, imgPath: String, ids: MutableList<Long>) {
        tipDialog = PermissionTipDialog(mContext, R.style.dialog50)
        UIUtils.setDialogParms(mActivity, tipDialog, 0.8)
        XXPermissionCheck.permissions(
            mContext,
            tipDialog!!,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) { position: Int ->
            if (position == 0) {
                deleteImg(mContext, mActivity, imgPath, ids)
            }
        }
    }

    fun deleteImg(mContext: Context, mActivity: FragmentActivity, imgPath: String, ids: MutableList<Long>) {
        var deleted = false
        // Looks up the MediaStore _ID whose DATA column equals imgPath; whether a first row exists
        // decides which branch below runs.
        val cursor = MediaStore.Images.Media.query(
            mActivity.contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.ImageColumns._ID), MediaStore.Images.ImageColumns.DATA + "=?",
            arrayOf(imgPath), null
        )
        if (cursor.moveToFirst()) {
            // 如果在媒体库中找到文件，就删除表项
            val id = cursor.getLong(0)
            val deleteUri = ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
            )
            // deleted is true only when exactly one row was removed.
            deleted = mActivity.contentResolver.delete(deleteUri, null, null) == 1
        } else {
            // 直接把文件删除
            deleted = File(imgPath).delete()
        }
        cursor.close()
        // Success is only logged; a failed delete is silent and the detail cleanup still runs.
        if (deleted) {
            Log.e("删除成功")
        }

        val external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        val resolver = MyApplication.context.contentResolver

        // For each mf_id, every detail record with a non-empty file path has its media row removed
        // by path; ids with no records are skipped.
        for (it in ids){

            val result = SQLite.select()
                .from(MonitorDetailModel::class.java)
                .where(MonitorDetailModel_Table.mf_id.`is`(it))
                .queryList()
            if (result.size > 0) {
                for (item in result) {
                    // 删除指定DATA的媒体
                    if (!item.detail_file_path.isNullOrEmpty()) {
                        // Deleting by DATA may remove any number of rows, and the count is not
                        // checked.
                        resolver.delete( external, MediaStore.Images.Media.DATA + "=?", arrayOf(item.detail_file_path))
                    }
                }
            }

        }
    }

    /**
     * Same permission flow as the list overload, ending in the single-id deleteImg.
     */
    fun DeleteImage(mContext: Context, mActivity: FragmentActivity, imgPath: String, id: Long) {
        tipDialog = PermissionTipDialog(mContext, R.style.dialog50)
        UIUtils.setDialogParms(mActivity, tipDialog, 0.8)
        XXPermissionCheck.permissions(
            mContext,
            tipDialog!!,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) { position: Int ->
            if (position == 0) {
                deleteImg(mContext, mActivity, imgPath, id)
            }
        }
    }

    fun deleteImg(mContext: Context, mActivity: FragmentActivity, imgPath: String, id: Long) {
        var deleted = false
        val cursor = MediaStore.Images.Media.query(
            mActivity.contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.ImageColumns._ID), MediaStore.Images.ImageColumns.DATA + "=?",
            arrayOf(imgPath), null
        )
        if (cursor.moveToFirst()) {
            // 如果在媒体库中找到文件，就删除表项
            val fileId = cursor.getLong(0)
            val deleteUri = ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fileId
            )
            deleted = mActivity.contentResolver.delete(deleteUri, null, null) == 1
        } else {
            // 直接把文件删除
            deleted = File(imgPath).delete()
        }
        cursor.close()
        if (deleted) {
            Log.e("删除成功")
        }

        val external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        val resolver = MyApplication.context.contentResolver

        // Records are read before the delete below so their file paths are still available for the
        // media cleanup.
        val result = SQLite.select()
            .from(MonitorDetailModel::class.java)
            .where(MonitorDetailModel_Table.mf_id.`is`(id))
            .queryList()
        // Removes every detail row with this mf_id from the local database.
        SQLite.delete(MonitorDetailModel::class.java)
            .where(MonitorDetailModel_Table.mf_id.`is`(id))
            .query()

        if (result.size > 0) {
            for (item in result) {
                // 删除指定DATA的媒体
                if (!item.detail_file_path.isNullOrEmpty()) {
                    resolver.delete( external, MediaStore.Images.Media.DATA + "=?", arrayOf(item.detail_file_path))
                }
            }
        }
    }
}
