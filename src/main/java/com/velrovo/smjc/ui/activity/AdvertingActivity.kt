/*
 * Splash advert screen that leads to MainActivity. It reads a cached banner and loads its image,
 * and a three-second countdown on the skip label starts once the image is ready. Separately, a
 * handler posts a five-second jump to MainActivity. The skip label, a tap on the advert and the
 * delayed runnable can each leave the screen, and onDestroy cancels whatever is still pending.
 */
package com.velrovo.smjc.ui.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.velrovo.smjc.R
import com.velrovo.smjc.extension.singleClick
import com.velrovo.smjc.model.response.BannerItem
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.ImageManager
import kotlinx.android.synthetic.main.activity_advert.*
import org.jetbrains.anko.startActivity

/**
 * 广告页
 */
class AdvertingActivity : AppCompatActivity() {
    val handler = Handler()
    private var countDownTimer: CountDownTimer? = null
    var runnable: Runnable? = null
    var advertBanner : BannerItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advert)
        
        // Counts down 3000 ms in 1000 ms steps, so the first tick, near 3000 ms, shows 3s. Ticks
        // at or below 1000 ms are skipped, so the label never shows 0s. When the timer finishes,
        // the skip label is hidden.
        countDownTimer = object : CountDownTimer(3000, 1000){
            override fun onFinish() {
                tv_jump.visibility = View.INVISIBLE
            }

            override fun onTick(millisUntilFinished: Long) {
                if (millisUntilFinished > 1000){
                    tv_jump.text = "跳过" + millisUntilFinished / 1000 + "s"
                }
            }
        }
        runnable = Runnable {
            startActivity<MainActivity>()
            this.finish()
        }
        // The five-second jump is posted before any image loads. It fires even when no banner is
        // cached or the image fails to load.
        handler.postDelayed(runnable!!, 5000)
        
        // The banner is null when nothing is cached under this key. In that case no image is
        // loaded and the countdown never starts.
        advertBanner = ACache.get(this).getAsObject("advertBanner") as BannerItem?
        advertBanner?.let {
            ImageManager.loadImage(this, it.src, iv_advert, object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    // The countdown begins only once the image is ready. Returning false still
                    // lets Glide put the drawable on screen.
                    countDownTimer?.start()
                    return false
                }
            })
        }
        
        tv_jump.singleClick {
            startActivity<MainActivity>()
            this.finish()
            // Removing the runnable stops the pending delayed jump from opening MainActivity a
            // second time.
            runnable?.let { handler.removeCallbacks(it) }
        }
        
        iv_advert.singleClick { 
            // A tap does nothing without a link. With a link, it opens in WebViewActivity with
            // from_advert set to 1.
            if (!advertBanner?.link.isNullOrEmpty()){
                startActivity<WebViewActivity>("from_advert" to 1, "url" to advertBanner?.link)
                this.finish()
            }
        }
    }

    /**
     * Cancels the timer and the pending jump so neither runs after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        runnable?.let { handler.removeCallbacks(it) }
    }

    /**
     * Returning true consumes every key, so the back key cannot leave the advert.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return true
    }
}
