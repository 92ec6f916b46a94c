/*
 * Holds a static helper that reports a file's size in megabytes as a two-decimal string, used when
 * building upload image entries.
 */
package com.velrovo.smjc.presenter.camera

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.view.CameraCaptureView
import java.io.File
import java.math.BigDecimal

class CameraCapturePresenter : BasePresenter<CameraCaptureView>() {

    companion object{
        fun getFormatSize(path: String): String {
            val file = File(path)
            val fileS = file.length()
            val decimal = BigDecimal(fileS / 1024.0 / 1024.0)
            // Scale 2 with mode 4 (ROUND_HALF_UP) turns 1572864 bytes into "1.50". A missing file
            // has length 0 and gives "0.00".
            return decimal.setScale(2, 4).toPlainString()
        }
    }
}
