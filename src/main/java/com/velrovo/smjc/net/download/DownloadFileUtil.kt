/*
 * Copies a DownloadDTO's response body to disk on the IO dispatcher, and the caller suspends until
 * the copy ends. Results go to the DTO's callback rather than through a return value or a thrown
 * exception. The nested try blocks split failures. Setup errors go straight to onFailure, while
 * copy errors first remove the partly written file.
 */
package com.velrovo.smjc.net.download

import com.velrovo.smjc.util.Log
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

object DownloadFileUtil {
    suspend fun download(dto: DownloadDTO) = coroutineScope {
        // async followed by await inside coroutineScope keeps the caller suspended for the whole
        // copy.
        async(context = Dispatchers.IO) {
            try {
                // filepath is treated as a directory and created if missing, and output then opens
                // at that path's canonical form.
                val directory = File(dto.filepath)
                if (!directory.exists()) {
                    directory.mkdirs()
                }
                val fullPathFile = File(directory.canonicalPath)
                if (fullPathFile.exists()) {
                    fullPathFile.delete()
                }
                try {
                    var progress: Int
                    var lastProgress = 0
                    val buffer = ByteArray(1024)
                    var readCnt: Int
                    var totalLen = 0L
                    val contentBytesLen = dto.body.contentLength()
                    dto.body.byteStream().use { inputStream ->
                        FileOutputStream(fullPathFile).use { os ->
                            while (inputStream.read(buffer).also { readCnt = it } != -1) {
                                os.write(buffer, 0, readCnt)
                                totalLen += readCnt
                                // Progress fires only when the whole percent rises, for example
                                // 1024 of 4096 bytes gives 25, so each value is reported at most
                                // once.
                                progress = (totalLen * 100 / contentBytesLen).toInt()
                                if (progress > lastProgress) {
                                    dto.callback.onProgress(progress)
                                    lastProgress = progress
                                }
                            }
                            os.flush()
                        }
                    }
                    // Runs after use has closed both streams, so the file is complete when
                    // onSuccess sees it.
                    dto.callback.onSuccess(fullPathFile)

                    Log.e("DownloadFileUtil.download filepath: " + fullPathFile.path)
                } catch (e: Exception) {
                    if (fullPathFile.exists()) {
                        fullPathFile.delete()
                    }
                    dto.callback.onFailure(e)
                }
            } catch (e: Exception) {
                dto.callback.onFailure(e)
            }
        }
    }.await()

}
