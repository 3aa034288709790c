/*
 * Playback state is only stored in fields and nothing is decoded, unlike VLC, which plays the
 * media.
 */
package org.videolan.jvlc;

import java.io.File;

/**
 * Stand-in for the VLC engine, which no registry serves: it keeps the playback state and decodes
 * nothing.
 */
public class JVLC {

    /** The loaded file, null when nothing is loaded. */
    private String file;
    private boolean playing;
    private int volume = 50;
    private boolean mute;
    private float position;

    public void play(String file) throws VLCException {
        if (!new File(file).exists()) {
            throw new VLCException("no such file: " + file);
        }
        this.file = file;
        playing = true;
        position = 0;
    }

    public void togglePause() throws VLCException {
        loaded();
        playing = !playing;
    }

    public void setPosition(float position) throws VLCException {
        loaded();
        this.position = position;
    }

    private void loaded() throws VLCException {
        if (file == null) {
            throw new VLCException("nothing is loaded");
        }
    }

    public void stop() {
        file = null;
        playing = false;
        position = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getVolume() {
        return volume;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public float getPosition() {
        return position;
    }
}
