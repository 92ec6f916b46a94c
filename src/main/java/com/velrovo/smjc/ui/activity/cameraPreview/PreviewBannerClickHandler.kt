/*
 * Reacts to a tap on the camera preview banner, but only when the tapped index is 0. For the item
 * at the fixed adapter position, a main_file_type of 2 or 3 opens a video viewer, and any other
 * type opens an image viewer. If the file is gone from disk, a toast is shown instead. Data is
 * read from the activity's adapter at tap time, so position must still be valid then.
 */
package com.velrovo.smjc.ui.activity.cameraPreview

import com.velrovo.smjc.util.ImageManager
import java.io.File

internal class PreviewBannerClickHandler(
    private val activity: CameraPreviewActivity,
    private val position: Int
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        if (index == 0) {
            if (activity.previewAdapter.getData(position).main_file_type == 2 || activity.previewAdapter.getData(
                    position
                ).main_file_type == 3
            ) {
                if (File(activity.previewAdapter.getData(position).main_file_path).exists()) {
                    ImageManager.previewVideo(
                        activity.previewAdapter.getData(position).main_file_type,
                        activity,
                        activity.previewAdapter.getData(position).main_file_path
                    )
                } else {
                    activity.myToast("图片已被删除，请前往系统相册恢复图片。")
                }

            } else {
                if (File(activity.previewAdapter.getData(position).main_file_path).exists()) {
                    ImageManager.previewImage(
                        activity,
                        activity.previewAdapter.getData(position).main_file_path
                    )
                } else {
                    activity.myToast("图片已被删除，请前往系统相册恢复图片。")
                }
            }

        }
    }

}
