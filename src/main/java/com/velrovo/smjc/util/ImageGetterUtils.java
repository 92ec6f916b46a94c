/*
 * Supplies an Html.ImageGetter that returns an empty placeholder drawable at once, loads the image
 * with Glide in the background, and later fills the placeholder with a bitmap scaled to the
 * TextView's content width. Html.fromHtml calls getDrawable once per image tag, each call gets its
 * own URLDrawable, and the load callback sets that drawable's bounds and bitmap. Setting the text
 * again afterwards makes the TextView lay out the image spans with the new sizes.
 */
package com.velrovo.smjc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageGetterUtils {
    public static MyImageGetter getImageGetter(Context context, TextView textView){
        return new MyImageGetter(context,textView);
    }

    public static class MyImageGetter implements Html.ImageGetter{
        private TextView textView;
        private Context context;

        public MyImageGetter(Context context, TextView textView) {
            this.textView = textView;
            this.context = context;
        }

        /**
         * Each getDrawable call replaces this field; the load callback writes into the drawable
         * created by that same call.
         */
        private URLDrawable urlDrawable = null;
        @Override
        public Drawable getDrawable(String source) {
            final URLDrawable urlDrawable = new URLDrawable();
            this.urlDrawable = urlDrawable;
            Glide.with(context).asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    //获取TextView可用于显示内容的宽度
                    float width = textView.getWidth()-textView.getPaddingLeft()-textView.getPaddingRight();

                    // Both branches scale the bitmap so its width equals the content width,
                    // keeping its aspect ratio; for example a 1080-pixel view with 20 pixels of
                    // padding on each side gives 1040, so a 2080x1000 bitmap becomes 1040x500 and
                    // a 520x300 one becomes 1040x600.
                    if (resource.getWidth()>width){
                        //等比缩放
                        float scalePercent = width / resource.getWidth();

                        int realWidth = (int) (resource.getWidth()*scalePercent);
                        int realHeight = (int) (resource.getHeight()*scalePercent);

                        // The bounds must be set before the text is set again, since the image
                        // span takes its size from the drawable's bounds rather than from the
                        // bitmap.
                        urlDrawable.setBounds(0,0,realWidth,realHeight);
                        urlDrawable.setBitmap(resizeBitmap(resource,realWidth,realHeight));
                    }else {
                        //等比放大
                        float percent = width / resource.getWidth();

                        int realWid = (int) (resource.getWidth() * percent);
                        int realHei = (int) (resource.getHeight() * percent);

                        urlDrawable.setBounds(0,0,realWid,realHei);
                        urlDrawable.setBitmap(resizeBitmap(resource,realWid,realHei));
                    }

                    textView.invalidate();
                    // Passing the current text back through setText forces a new layout, so the
                    // lines around the image take their height from the new bounds.
                    textView.setText(textView.getText());
                }
            });
            return urlDrawable;
        }
        /**
         * Scales by separate x and y factors, newWidth/width and newHeight/height, e.g. 1040/2080
         * = 0.5 on each axis, with filtering on.
         */
        private Bitmap resizeBitmap(Bitmap bitmap,int newWidth,int newHeight){
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            //计算缩放比例
            float scaleWidth =((float)newWidth)/width;
            float scaleHeight =((float)newHeight)/height;
            //矩阵缩放
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth,scaleHeight);
            //创建并返回新的Bitmap
            return Bitmap.createBitmap(bitmap,0,0,width,height,matrix,true);
        }
        public class URLDrawable extends BitmapDrawable{

            /**
             * Drawn at the canvas origin on top of whatever the base BitmapDrawable draws; it
             * stays null, and nothing extra is drawn, until the load finishes.
             */
            public Bitmap bitmap;

            @Override
            public void setBitmap(Bitmap bm) {
                bitmap = bm;
            }

            @Override
            public void draw(Canvas canvas) {
                super.draw(canvas);
                if (bitmap!=null){
                    canvas.drawBitmap(bitmap,0,0,getPaint());
                }
            }
        }
    }

}
