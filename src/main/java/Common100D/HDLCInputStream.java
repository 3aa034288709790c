package Common100D;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads HDLC frames: 0x7E, the bytes with 0x7E and 0x7D escaped as 0x7D and the byte XOR 0x20,
 * then 0x7E.
 */
public class HDLCInputStream extends FilterInputStream {

    public HDLCInputStream(InputStream in) {
        super(in);
    }

    /**
     * @return the next frame's bytes, or null at the end of the stream
     */
    public byte[] readFrame() throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        int b;
        while ((b = read()) != -1) {
            if (b == 0x7E) {
                // an opening flag leaves the frame empty; a closing one ends it
                if (frame.size() > 0) {
                    return frame.toByteArray();
                }
            } else if (b == 0x7D) {
                frame.write(read() ^ 0x20);
            } else {
                frame.write(b);
            }
        }
        return null;
    }
}
