/*
 * Handles a click on the preview page at a fixed position: only index 0 acts, opening the page's
 * file as a video when main_file_type is 2 or 3 and as an image otherwise.
 */
package com.velrovo.smjc.ui.monitor.activity

import com.velrovo.smjc.util.ImageManager

internal class PreviewPageClickHandler(
    private val activity: KanPhotoPreviewActivity,
    private val position: Int
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        if (i == 0) {
            val model = activity.previewAdapter.getData(position)
            if (model.main_file_type == 2 ||
                model.main_file_type == 3
            ) {
                ImageManager.previewVideo(model.main_file_type, activity, model.main_file_path)
            } else {
                ImageManager.previewImage(activity, model.main_file_path)
            }
        }


    }
}
