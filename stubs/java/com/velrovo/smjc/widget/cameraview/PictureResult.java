/* Stand-in for the camera device behind the project's vendored CameraView fork (widget.cameraview, source absent): no camera
 * hardware here, so a take-picture or record call hands back a plain image or media file made on the spot, through the
 * same CameraListener; written from the calls in this project. */
package com.velrovo.smjc.widget.cameraview;

import com.velrovo.smjc.widget.cameraview.size.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** A taken picture: its JPEG bytes and size. */
public class PictureResult {
    private final byte[] data;
    private final Size size;

    PictureResult(byte[] data, Size size) {
        this.data = data;
        this.size = size;
    }

    public byte[] getData() { return data; }

    public Size getSize() { return size; }

    /** Writes the JPEG to file and hands the file on (null when the write fails). */
    public void toFile(File file, FileCallback callback) {
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            callback.onFileReady(null);
            return;
        }
        callback.onFileReady(file);
    }
}
