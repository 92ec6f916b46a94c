/* Stand-in for the camera device behind the project's vendored CameraView fork (widget.cameraview, source absent): no camera
 * hardware here, so a take-picture or record call hands back a plain image or media file made on the spot, through the
 * same CameraListener; written from the calls in this project. */
package com.velrovo.smjc.widget.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.velrovo.smjc.widget.cameraview.controls.Facing;
import com.velrovo.smjc.widget.cameraview.controls.Flash;
import com.velrovo.smjc.widget.cameraview.controls.Mode;
import com.velrovo.smjc.widget.cameraview.filter.Filter;
import com.velrovo.smjc.widget.cameraview.filter.Filters;
import com.velrovo.smjc.widget.cameraview.size.Size;
import com.velrovo.smjc.widget.cameraview.size.SizeSelector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A preview drawn as a plain surface. Pictures are JPEGs of the chosen picture size showing the time they were taken;
 * a recording writes one such frame to the file it was given when it stops. Callbacks arrive on the main thread.
 */
public class CameraView extends FrameLayout {
    /** The sizes this stand-in camera offers (portrait, 3:4 and 9:16). */
    private static final List<Size> SIZES = Arrays.asList(
            new Size(480, 640), new Size(720, 960), new Size(360, 640), new Size(720, 1280));

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<CameraListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Mode mode = Mode.PICTURE;
    /**
     * Flash, filter, zoom and the preview size selector are only stored in this stub: the frames
     * and the preview drawn here never use them. A CameraView backed by a real camera applies them
     * to the capture.
     */
    private Flash flash = Flash.OFF;
    private Facing facing = Facing.BACK;
    private Filter filter = Filters.NONE.newInstance();
    private SizeSelector pictureSize;
    private SizeSelector videoSize;
    private SizeSelector previewSize;
    private float zoom;
    private boolean opened;
    private boolean takingPicture;
    private File videoFile;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public Mode getMode() { return mode; }

    public void setMode(Mode mode) { this.mode = mode; }

    public Flash getFlash() { return flash; }

    public void setFlash(Flash flash) { this.flash = flash; }

    public Facing getFacing() { return facing; }

    public void setFacing(Facing facing) {
        this.facing = facing;
        invalidate();
    }

    public Filter getFilter() { return filter; }

    public void setFilter(Filter filter) { this.filter = filter; }

    public void setPictureSize(SizeSelector selector) { pictureSize = selector; }

    public void setVideoSize(SizeSelector selector) { videoSize = selector; }

    public void setPreviewStreamSize(SizeSelector selector) { previewSize = selector; }

    /** Back to no zoom. */
    public void setZoom() { zoom = 0f; }

    public void open() {
        opened = true;
        invalidate();
    }

    public void close() {
        opened = false;
        invalidate();
    }

    public void destroy() {
        close();
        listeners.clear();
    }

    /** Opens on resume, closes on pause, destroys on destroy. */
    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) open();
            else if (event == Lifecycle.Event.ON_PAUSE) close();
            else if (event == Lifecycle.Event.ON_DESTROY) destroy();
        });
    }

    public void addCameraListener(CameraListener listener) { listeners.add(listener); }

    public Facing toggleFacing() {
        setFacing(facing == Facing.BACK ? Facing.FRONT : Facing.BACK);
        return facing;
    }

    public boolean isTakingPicture() { return takingPicture; }

    public boolean isTakingVideo() { return videoFile != null; }

    public void takePicture() {
        if (!opened) {
            error("camera is not open");
            return;
        }
        if (takingPicture) return;
        takingPicture = true;
        final Size size = pick(pictureSize);
        final byte[] jpeg = frame(size);
        main.post(() -> {
            takingPicture = false;
            for (CameraListener l : new ArrayList<>(listeners)) l.onPictureTaken(new PictureResult(jpeg, size));
        });
    }

    /** Starts a recording into file; stopVideo ends it. */
    public void takeVideo(File file) {
        if (!opened) {
            error("camera is not open");
            return;
        }
        if (videoFile != null) return;
        videoFile = file;
        main.post(() -> {
            for (CameraListener l : new ArrayList<>(listeners)) l.onVideoRecordingStart();
        });
    }

    public void stopVideo() {
        final File file = videoFile;
        if (file == null) return;
        videoFile = null;
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(frame(pick(videoSize)));
        } catch (IOException e) {
            error(e.getMessage());
            return;
        }
        main.post(() -> {
            for (CameraListener l : new ArrayList<>(listeners)) {
                l.onVideoRecordingEnd();
                l.onVideoTaken(new VideoResult(file));
            }
        });
    }

    private void error(String message) {
        final CameraException e = new CameraException(message);
        main.post(() -> {
            for (CameraListener l : new ArrayList<>(listeners)) l.onCameraError(e);
        });
    }

    /**
     * Sizes come only from the four fixed SIZES rather than from a device's supported list. A null
     * selector yields all four, so 480x640 is taken, and a selector that keeps none also falls
     * back to 480x640.
     */
    private static Size pick(SizeSelector selector) {
        List<Size> chosen = selector == null ? SIZES : selector.select(SIZES);
        return chosen.isEmpty() ? SIZES.get(0) : chosen.get(0);
    }

    /** A plain JPEG frame of the given size: a flat ground with the capture time on it. */
    private byte[] frame(Size size) {
        Bitmap bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Facing changes only the ground colour of the frame here; no other camera is switched to.
        canvas.drawColor(facing == Facing.BACK ? Color.rgb(70, 110, 90) : Color.rgb(90, 80, 120));
        paint.setColor(Color.WHITE);
        paint.setTextSize(size.getWidth() / 16f);
        canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()),
                size.getWidth() / 12f, size.getHeight() / 2f, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(opened ? Color.rgb(40, 40, 40) : Color.BLACK);
        paint.setColor(Color.LTGRAY);
        paint.setTextSize(36f);
        canvas.drawText(opened ? "camera stand-in: " + mode + " " + facing : "camera closed", 24f, 60f, paint);
    }
}
