/*
 * Wraps a response body so that every read through its one lazily created source, shared by all
 * source() calls, adds to a running byte count; content type and length pass through from the
 * wrapped body.
 */
package com.velrovo.smjc.net.download

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

/** A response body that reports to the listener the whole percent read so far. */
class ProgressResponseBody(private val body: ResponseBody, private val listener: DownloadListener) : ResponseBody() {

    private val source: BufferedSource by lazy {
        object : ForwardingSource(body.source()) {
            var read = 0L
            override fun read(sink: Buffer, byteCount: Long): Long {
                val count = super.read(sink, byteCount)
                if (count != -1L) read += count
                // The percent is worked out in Long before narrowing, so 512 of 2048 bytes gives
                // 25; an unknown (-1) or zero length reports nothing.
                if (contentLength() > 0) listener.onProgress((read * 100 / contentLength()).toInt())
                return count
            }
        }.buffer()
    }

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun source(): BufferedSource = source
}
