package Common100D;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes HDLC frames: 0x7E, the bytes with 0x7E and 0x7D escaped as 0x7D and the byte XOR 0x20,
 * then 0x7E.
 */
public class HDLCOutputStream extends FilterOutputStream {

    public HDLCOutputStream(OutputStream out) {
        super(out);
    }

    /**
     * Sends the bytes as one frame.
     */
    public synchronized void writeFrame(byte[] data) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x7E);
        for (byte b : data) {
            if (b == 0x7E || b == 0x7D) {
                frame.write(0x7D);
                frame.write(b ^ 0x20);
            } else {
                frame.write(b);
            }
        }
        frame.write(0x7E);
        frame.writeTo(out);
        out.flush();
    }
}
