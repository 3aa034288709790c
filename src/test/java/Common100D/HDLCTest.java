/*
 * Checks that two frames holding flag and escape bytes come back whole and in order from the wire,
 * with null once the stream ends.
 */
package Common100D;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class HDLCTest {

    @Test
    public void framesComeBackWholeAndInOrderThenNull() throws IOException {
        byte[] first = {1, 0x7E, 2, 0x7D, 0x5E, 3};
        byte[] second = {0x7D, 0x7E};
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        HDLCOutputStream out = new HDLCOutputStream(wire);
        out.writeFrame(first);
        int firstLength = wire.size();
        out.writeFrame(second);
        byte[] bytes = wire.toByteArray();
        // The second frame on the wire: 0x7D becomes 0x7D 0x5D and 0x7E becomes 0x7D 0x5E, between
        // two 0x7E flags.
        assertArrayEquals(new byte[] {0x7E, 0x7D, 0x5D, 0x7D, 0x5E, 0x7E},
                Arrays.copyOfRange(bytes, firstLength, bytes.length));

        HDLCInputStream in = new HDLCInputStream(new ByteArrayInputStream(bytes));
        assertArrayEquals(first, in.readFrame());
        assertArrayEquals(second, in.readFrame());
        assertNull(in.readFrame());
    }
}
