/* Stand-in for ZlwAudioRecorder (not served by any registry): written from the calls in this project; records with Android MediaRecorder. */
package com.zlw.main.recorderlib.recorder;

/** Recording settings. */
public class RecordConfig {
    /** The file kinds a recording can be saved as, with their file extension. */
    public enum RecordFormat {
        MP3(".mp3"), WAV(".wav"), PCM(".pcm");

        private final String extension;

        RecordFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }
}
