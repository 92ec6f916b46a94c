/*
 * Records microphone audio to an AAC/MPEG-4 file with MediaRecorder, plays the last recording back
 * with MediaPlayer, and can also start an MP3 recording through RecordManager. Start, stop and
 * play tasks all go through one single-thread executor, so they run in the order they are
 * submitted and never overlap. startRecorder must run first, because it creates that executor. The
 * recorder, player, target file and timestamps are shared object state. A failed start, or a
 * recording shorter than three seconds, clears mRecorderFile so that playback refuses it, and
 * toasts from worker threads are posted through the main-thread handler.
 */
package com.velrovo.smjc.util.camera

import android.app.Application
import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.velrovo.smjc.base.MyApplication
import com.velrovo.smjc.util.Log
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordConfig
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object CameraAudioUtil {
    /*-----------录音--------------*/
    private var mMediaRecorder: MediaRecorder? = null
    /**
     * Set when recording starts and cleared on any failure; playback reads it to decide whether
     * there is anything to play.
     */
    private var mRecorderFile: File? = null
    private var startRecorderTime: Long = 0    //录音开始按下时间
    private var stopRecorderTime: Long = 0     //录音放开时间
    private val mHander = Handler(Looper.getMainLooper()) //获取主线程Handler, 更改UI用
    private var mExecutorService: ExecutorService? = null//录音启用单独的线程来进行

    /**
     *开始录音
     */
    fun startRecorder(mContext: Context, file: File) {
        // Shutting down the old executor lets its queued tasks finish but accepts no new ones; the
        // new executor then serves later stop and play calls.
        mExecutorService?.shutdown()
        mExecutorService = Executors.newSingleThreadExecutor()
        mRecorderFile = file
        mExecutorService!!.submit {
            // Frees any recorder left over from an earlier session before a new one is built.
            releaseRecorder()
            val startSuccess = doStart(mContext, file)
            if (!startSuccess) {
                recorderFial(mContext)
            }
        }
    }

    /*停止录音*/
    fun stopRecorder(mContext: Context) {
        Log.e("停止录音")
        // Throws if startRecorder was never called, since the executor is created there.
        mExecutorService!!.submit {
            val stopSuccess = doStop(mContext)
            if (!stopSuccess) {
                recorderFial(mContext)
            }
            // After doStop, stop() runs again inside releaseRecorder; the RuntimeException it
            // throws there is swallowed, so only release takes effect.
            releaseRecorder()
        }
    }

    /**
     * file names a directory, and a slash is appended before it is passed as the record directory;
     * this path touches none of the MediaRecorder state in this object.
     */
    fun startMP3Record(recordManager: RecordManager, mContext: Context, file: String) {
        recordManager.init(MyApplication.getInstance() as Application, false)
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3) //录音文件保存格式-MP3
        recordManager.changeRecordDir("$file/")
        recordManager.start() //开始录音
    }

    /**
     *开始录音
     */
    private fun doStart(mContext: Context, file: File): Boolean {
        return try {
            // The setter order matters: source, then output format, then encoder settings and
            // output file, then prepare and start. Any other order makes MediaRecorder throw
            // IllegalStateException, which lands in the catch.
            mMediaRecorder = MediaRecorder()
            if (!file.parentFile.exists()) file.parentFile.mkdirs()
            file.createNewFile()
            mMediaRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC) //录音来源
            mMediaRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4) //输出的格式
            mMediaRecorder!!.setAudioSamplingRate(44100)//采样率 44100
            mMediaRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC) //编码格式
            mMediaRecorder!!.setAudioEncodingBitRate(96000) // 参数一般设置96000
            mMediaRecorder!!.setOutputFile(mRecorderFile!!.absolutePath) //文件路径
            mMediaRecorder!!.prepare()
            mMediaRecorder!!.start()
            startRecorderTime = System.currentTimeMillis()
            true
        } catch (e: Exception) {
            mHander.post { Toast.makeText(mContext, "录音失败，请重试", Toast.LENGTH_SHORT).show() }
            false
        }
    }

    /**
     * 停止录音，录音不足3秒视为失败
     */
    private fun doStop(mContext: Context): Boolean {
        return try {
            mMediaRecorder!!.stop()
            stopRecorderTime = System.currentTimeMillis()
            // The difference is cut to whole seconds, so 2999 ms gives 2 and fails, while 3000 ms
            // gives 3 and passes.
            val time = ((stopRecorderTime - startRecorderTime).toInt() / 1000)
            if (time < 3) {
                return false
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception from stop() counts as failure, so mRecorderFile is cleared.
            false
        }
    }

    /**
     *释放MediaRecorder
     */
    private fun releaseRecorder() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder!!.stop()
            } catch (e: RuntimeException) {
                // 已停止或未录到数据，继续释放
            }
            mMediaRecorder!!.release()
            mMediaRecorder = null
        }
    }

    /**
     * 录音失败处理
     */
    private fun recorderFial(mContext: Context) {
        mRecorderFile = null
        mHander.post { Toast.makeText(mContext, "录音失败请重新录音", Toast.LENGTH_SHORT).show() }
    }

    /*--------------------播放------------------------*/
    private var mediaPlayer: MediaPlayer? = null
    private var mIsPlaying = false

    /**
     *播放录音
     */
    fun playrecorder(mContext: Context) {
        // The flag is set on the caller's thread before the task is queued, so a second tap shows
        // the toast instead of starting another player.
        if (!mIsPlaying) {
            mIsPlaying = true
            mExecutorService!!.submit {
                val file = mRecorderFile
                if (file != null) {
                    doPlay(file, mContext)
                } else {
                    mIsPlaying = false
                    mHander.post { Toast.makeText(mContext, "录音失败请重新录音", Toast.LENGTH_SHORT).show() }
                }
            }
        } else {
            Toast.makeText(mContext, "正在播放", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 播放
     */
    private fun doPlay(audioFile: File, mContext: Context) {
        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setDataSource(audioFile.absolutePath)//数据源
            mediaPlayer!!.setVolume(1.0f, 1.0f) //音量
            mediaPlayer!!.isLooping = false
            // The executor thread has no Looper, so MediaPlayer delivers these callbacks on the
            // main looper, which also lets the error listener show a Toast directly.
            mediaPlayer!!.setOnCompletionListener { // 播放完成，释放MediaPlayer
                stopPlayer()
            }
            //播放错误
            mediaPlayer!!.setOnErrorListener { mp, what, extra -> // 播放发生错误，释放MediaPlayer
                stopPlayer()
                Toast.makeText(mContext, "播放失败", Toast.LENGTH_SHORT).show()
                // Returning true marks the error as handled, so the completion listener is not
                // also called.
                true
            }
            mediaPlayer!!.prepare()
            mediaPlayer!!.start()
        } catch (e: Exception) {
            //播放错误
            e.printStackTrace()
            stopPlayer()
        }
    }

    /**
     * 停止播放
     */
    private fun stopPlayer() {
        mIsPlaying = false
        mediaPlayer!!.release()
        mediaPlayer = null
    }
}
