/*
 * Runs on its own thread and reads frames from DataMover until readFrame returns null at the end
 * of the stream or an I/O error stops it. Only a frame whose first four bytes, read big-endian,
 * equal PLAY_SHOW is acted on: the rest is a UTF-8 path, resolved under defaultFilePath when
 * relative, and then played.
 */
package Player100D;

import Common100D.Configuration;
import Common100D.HDLCInputStream;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.swing.SwingUtilities;

/**
 * Reads DataMover's frames until the link ends and acts on them: 0x22 plays the show at its path
 * (a relative path is under defaultFilePath).
 */
public class CommandThread implements Runnable {

    private MainFrame mainFrame;
    private Configuration configuration;
    private HDLCInputStream hdlcInputStream;

    public CommandThread(MainFrame mainFrame, Configuration configuration, HDLCInputStream hdlcInputStream) {
        this.mainFrame = mainFrame;
        this.configuration = configuration;
        this.hdlcInputStream = hdlcInputStream;
    }

    @Override
    public void run() {
        try {
            byte[] frame;
            while ((frame = hdlcInputStream.readFrame()) != null) {
                // The length check keeps getInt from reading past a frame shorter than four bytes;
                // such frames are skipped.
                if (frame.length >= 4 && ByteBuffer.wrap(frame).getInt() == DataMoverInterface.PLAY_SHOW) {
                    File show = new File(new String(frame, 4, frame.length - 4, StandardCharsets.UTF_8));
                    if (!show.isAbsolute()) {
                        show = new File(configuration.defaultFilePath, show.getPath());
                    }
                    final String path = show.getPath();
                    // playFile changes Swing components, so it is queued to the event thread
                    // instead of being run on this reader thread.
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            mainFrame.playFile(path);
                        }
                    });
                }
            }
        } catch (IOException e) {
            System.err.println("CommandThread " + e);
        }
    }
}
