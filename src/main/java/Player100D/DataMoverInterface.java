package Player100D;

import Common100D.Configuration;
import Common100D.HDLCInputStream;
import Common100D.HDLCOutputStream;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The player's side of the TCP link to DataMover. Every message is one HDLC frame: a 4-byte
 * big-endian code, then its payload as UTF-8 text.
 */
public class DataMoverInterface {

    /** Player to DataMover: close DataMover. */
    public static final int CLOSE_DATAMOVER = 0x1D;
    /** Player to DataMover: the content at the path was deleted. */
    public static final int CONTENT_DELETED = 0x1E;
    /** Player to DataMover: add the content at the path. */
    public static final int ADD_CONTENT = 0x1F;
    /** Player to DataMover: post the content at the path. */
    public static final int POST_CONTENT = 0x20;
    /** Player to DataMover: unpost the content at the path. */
    public static final int UNPOST_CONTENT = 0x21;
    /** DataMover to player: play the show at the path. */
    public static final int PLAY_SHOW = 0x22;

    public HDLCInputStream hdlcInputStream;
    private HDLCOutputStream hdlcOutputStream;

    public DataMoverInterface(Socket socket, Configuration configuration) {
        try {
            hdlcInputStream = new HDLCInputStream(socket.getInputStream());
            hdlcOutputStream = new HDLCOutputStream(socket.getOutputStream());
        } catch (IOException e) {
            System.err.println("DataMoverInterface " + e);
        }
    }

    /**
     * Sends the message code and its text to DataMover as one frame.
     */
    public void sendMessage(int code, String text) throws IOException {
        byte[] payload = text.getBytes(StandardCharsets.UTF_8);
        hdlcOutputStream.writeFrame(ByteBuffer.allocate(4 + payload.length).putInt(code).put(payload).array());
    }
}
