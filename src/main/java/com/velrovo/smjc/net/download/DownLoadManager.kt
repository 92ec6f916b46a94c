/*
 * Downloads a URL to a local file with Retrofit and RxJava2, and reports start, progress, finish
 * and failure to a DownloadListener. Both public download methods build the same chain. The
 * request runs on the io scheduler and its subscription is stored for cancel. The streamed body is
 * written by writeFile on the computation scheduler. Stream errors are then delivered on the main
 * thread. The Retrofit instance is built once, on first use of the object, with an OkHttp client
 * that carries BaseUrlInterceptor.
 */
package com.velrovo.smjc.net.download

import com.velrovo.smjc.net.BaseUrlInterceptor
import com.velrovo.smjc.net.HttpManager
import com.velrovo.smjc.util.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object DownLoadManager {

    private val retrofit: Retrofit
    /**
     * Holds only the latest subscription, because each new download overwrites it, so cancel
     * reaches just the most recently started request.
     */
    private var disposable: Disposable? = null

    init {
        retrofit = Retrofit.Builder()
                .baseUrl(HttpManager.hostOr("https://api.example"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(provideOkHttpClient())
                .build()
    }

    /**
     * Uses DownloadService.downloadFile, which sends the base_url header, while downloadApk builds
     * the same chain with no extra header.
     */
    fun downloadFile(url: String, filePath: String, listener: DownloadListener) {
        val downloadService = retrofit.create(DownloadService::class.java)
        downloadService.downloadFile(url)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .doOnSubscribe(Consumer {
                // Stored before onStart is called, so a listener that calls cancel from onStart
                // already finds this request's subscription.
                disposable = it
                listener.onStart()
            })
            .observeOn(Schedulers.computation())
            .doOnNext {
                // writeFile runs on a computation thread, so the listener's progress, finish and
                // file-error callbacks arrive there and not on the main thread.
                writeFile(it.byteStream(), it.contentLength(), filePath, listener)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {

            },Consumer {
                // Request errors and anything thrown out of writeFile land here on the main
                // thread, and a null message becomes the text "null".
                listener.onFail(it.message.toString())
            })
    }

    fun downloadApk(url: String, filePath: String, listener: DownloadListener) {
        val downloadService = retrofit.create(DownloadService::class.java)
        downloadService.downloadApk(url)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .doOnSubscribe(Consumer {
                disposable = it
                listener.onStart()
            })
            .observeOn(Schedulers.computation())
            .doOnNext {
                writeFile(it.byteStream(), it.contentLength(), filePath, listener)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {

            },Consumer {
                listener.onFail(it.message.toString())
            })
    }

    fun cancel() {
        disposable?.dispose()
    }

    private fun provideOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Connecting and each read may take up to 30 seconds before the request fails.
        builder.connectTimeout(30, TimeUnit.SECONDS)
        builder.readTimeout(30, TimeUnit.SECONDS)
        builder.addInterceptor(BaseUrlInterceptor())
        return builder.build()
    }

    private fun writeFile(inputStream: InputStream, totalLength: Long, filePath: String, listener: DownloadListener) {
        var fos: BufferedOutputStream? = null
        Log.e("filePath::"+filePath)
        try {
            val file = File(filePath)
            // An existing file is deleted and then recreated by FileOutputStream, while a new path
            // first gets its missing parent folders and an empty file.
            if (file.exists()) {
                file.delete()
            } else {
                if (file.parentFile?.exists()!!) {
                } else {
                    file.parentFile?.mkdirs()
                }
                file.createNewFile()
            }
            fos = BufferedOutputStream(FileOutputStream(file))
            // Copies in chunks of up to 1024 bytes and reports a percent after each chunk, for
            // example 512 of 2048 bytes gives 25. A length of 0 or -1 (unknown) skips progress,
            // and the same percent may be sent more than once.
            val buffer = ByteArray(1024)
            var len: Int
            var currentLength: Long = 0
            while (true) {
                len = inputStream.read(buffer, 0, buffer.size)
                if (len == -1) {
                    break
                }
                fos.write(buffer, 0, len)
                currentLength += len.toLong()
                if (totalLength > 0) listener.onProgress((currentLength * 100 / totalLength).toInt())
            }
            listener.onFinish(filePath)
        } catch (ex: FileNotFoundException) {
            listener.onFail("FileNotFoundException")
        } catch (ex: IOException) {
            listener.onFail("IOException")
        } finally {
            inputStream.close()
            fos?.close()
        }
    }
}
