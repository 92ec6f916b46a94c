/* Stand-in for ZlwAudioRecorder (not served by any registry): written from the calls in this project; records with Android MediaRecorder. */
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

/** Receives the file of a finished recording. */
public interface RecordResultListener {
    void onResult(File result);
}
