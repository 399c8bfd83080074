/*
 * Checks that CountingInputStream returns a single byte as an unsigned value and counts bytes
 * through recordBytes, using a subclass that forwards bulk reads to a three-byte array.
 */
package com.sigmob.io;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CountingInputStreamTest {
    @Test
    public void countsBytesReadAndMapsBytesToUnsigned() throws IOException {
        final InputStream in = new ByteArrayInputStream(new byte[]{(byte) 0xff, 2, 3});
        CountingInputStream counting = new CountingInputStream() {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                int n = in.read(b, off, len);
                recordBytes(n);
                return n;
            }
        };
        // 0xff must come back as 255 and not -1, so it is not mistaken for end of stream. The
        // count of 3 is one byte plus two, and the end-of-stream read adds nothing.
        assertEquals(255, counting.read());
        assertEquals(2, counting.read(new byte[4], 0, 4));
        assertEquals(-1, counting.read());
        assertEquals(3, counting.getCount());
    }
}
