/*
 * Renders a NestedScrollView into bitmaps so they can be saved as images. getScrollViewBitmap
 * draws the view onto a white canvas of a given height and writes it to the path as PNG.
 * BitmapAddImg draws the view and appends a second bitmap below it through mergeBitmap, and the
 * two shoot methods pass these results to ScreenShot.savePic. drawTextToLeftTop converts a dp size
 * with dp2px and stamps bold text onto a mutable copy of a bitmap.
 */
package com.velrovo.smjc.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import androidx.core.widget.NestedScrollView
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object LongImageUtils {
    private const val TAG = "NestScrollView截图:"
    fun getScrollViewBitmap(scrollView: NestedScrollView,picpath:String,advertTitleHeight:Int): Bitmap {
        android.util.Log.d(TAG,"高度:" +advertTitleHeight)
        // The height is advertTitleHeight rather than the view's own height, so content past it is
        // clipped, while the width is the view's current width.
        val bitmap = Bitmap.createBitmap(scrollView.getWidth(), advertTitleHeight, Bitmap.Config.ARGB_8888)
        //先铺白色背景，再绘制视图
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        scrollView.draw(canvas)
        //保存该bitmap
        var fos: FileOutputStream? = null
        try {
            // If the file cannot be opened, the error is only printed and the bitmap is still
            // returned without being saved.
            fos = FileOutputStream(picpath)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        if (null != fos) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos) //Bitmap.CompressFormat.PNG,PNG格式，质量为100；
                fos.flush()
            } catch (e: IOException) {
            } finally {
                try {
                    fos.close()
                } catch (e: IOException) {
                }
            }
        }
        return bitmap
    }

    /**
     * 截屏并保存入文件(用于 NestedScrollView)
     */
    fun shootScrollView(scrollView: NestedScrollView,picpath:String,advertTitleHeight: Int,mContext: Context, time: String) {

        // getScrollViewBitmap has already written the bitmap to picpath when savePic receives it
        // with the same path.
        ScreenShot.savePic(getScrollViewBitmap(scrollView,picpath,advertTitleHeight),picpath,mContext,time)
    }

    /**
     * 截屏并拼接图片后保存
     */
    fun scrollViewAddImg(scrollView: NestedScrollView, picpath: String, advertTitleHeight: Int, mContext: Context, time: String, bitmap2: Bitmap) {
        ScreenShot.savePic(BitmapAddImg(scrollView,advertTitleHeight,bitmap2),picpath,mContext,time)
    }

    fun BitmapAddImg(scrollView: NestedScrollView,advertTitleHeight: Int,bitmap2:Bitmap): Bitmap {
        android.util.Log.d(TAG,"高度:" +advertTitleHeight)
        // This bitmap gets no white fill and is 50 px taller than advertTitleHeight. mergeBitmap
        // later paints white beneath it.
        var bitmap = Bitmap.createBitmap(scrollView.getWidth(), advertTitleHeight+50, Bitmap.Config.ARGB_8888);//
        val canvas = Canvas(bitmap)
        scrollView.draw(canvas)
        bitmap = mergeBitmap(bitmap,bitmap2)!!
        return bitmap
    }

    private fun mergeBitmap(
        firstBitmap: Bitmap,
        secondBitmap: Bitmap
    ): Bitmap? {
        val firstWidth = firstBitmap.width
        val secondWidth = secondBitmap.width
        val secondHeight = secondBitmap.height

        /**
         * 创建一个宽度同第一张图片、高度为两张图片之和的位图
         */
        val mergeBitmap: Bitmap = Bitmap.createBitmap(
            firstWidth,
            firstBitmap.height + secondHeight,
            firstBitmap.getConfig()
        )

        /**
         * 在这张位图上依次绘制第一张和第二张图片
         */
        val canvas = Canvas(mergeBitmap)
        // The white underlay makes any transparent pixels in either image come out white.
        canvas.drawRGB(255, 255, 255);
        canvas.drawBitmap(firstBitmap, Matrix(), null)

        var startX = 0

        // A narrower second image is centred, e.g. widths 1080 and 800 give startX 140. A wider
        // one starts at 0 and is clipped on the right, because the result keeps the first image's
        // width.
        if (firstWidth - secondWidth > 0) {
            startX = (firstWidth - secondWidth) / 2
        }

        canvas.drawBitmap(secondBitmap, startX + 0f, firstBitmap.height.toFloat(), null)

        return mergeBitmap
    }

    /**
     * 绘制文字到左上角
     *
     * @param context       上下文
     * @param bitmap        位图
     * @param text          文字
     * @param size          尺寸 单位dp
     * @param color         颜色
     * @param height        上补白
     * @param width         左补白
     * @return 绘制文字后的位图
     */
    fun drawTextToLeftTop(
        context: Context?, bitmap: Bitmap?, text: String,
        size: Int, color: Int, height: Int, width: Int
    ): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.setColor(color)
        paint.setTypeface(Typeface.DEFAULT_BOLD)
        // context and bitmap are asserted non-null here and below, so passing null for either
        // throws.
        paint.setTextSize(dp2px(context!!, size.toFloat()).toFloat()) //设置字体大小
        val textBound = Rect()
        paint.getTextBounds(text, 0, text.length, textBound)//获取text的rect
        return drawTextToBitmap(bitmap!!, text, paint, height, width)
    }

    /**
     * dp转px
     *
     * @param context
     * @param dp
     * @return 像素值
     */
    fun dp2px(context: Context, dp: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 14 dp at density 3.0
        // gives 42.5, which becomes 42.
        return (dp * context.getResources().getDisplayMetrics().density + 0.5f).toInt()
    }

    /**
     * 绘制文字到图片
     *
     * @param bitmap        位图
     * @param text          文字
     * @param paint         画笔
     * @param height        上补白
     * @param width         左补白
     * @return 绘制文字后的位图
     */
    private fun drawTextToBitmap(
        bitmap: Bitmap,
        text: String,
        paint: Paint,
        height: Int,
        width: Int
    ): Bitmap {
        //bitmap是不可变位图，所以获得一个可变位图来进行绘制
        val bitmapConfig = bitmap.getConfig()
        paint.setDither(true) // 获取更清晰的图像采样
        paint.setFilterBitmap(true) //过滤一些
        var bitmap = bitmap
        // copy with mutable set to true gives a new bitmap that a Canvas can draw on, and the
        // caller's bitmap stays unchanged.
        bitmap = bitmap.copy(bitmapConfig, true) //得到可变更的bitmap
        val canvas = Canvas(bitmap) //以bitmap为绘制背景
        // The y argument is the text baseline, so height positions the baseline and the glyphs sit
        // mostly above that line.
        canvas.drawText(text, width.toFloat(), height.toFloat(), paint)
        return bitmap
    }
}
