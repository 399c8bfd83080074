/*
 * Abstract input stream that keeps a running byte total; subclasses add to it through recordBytes
 * and read it through getCount.
 */
package com.sigmob.io;

import java.io.IOException;
import java.io.InputStream;

public abstract class CountingInputStream extends InputStream {
    private byte[] buffer = new byte[1];
    private long count = 0L;

    @Override
    public int read() throws IOException {
        // Masking turns a signed byte such as -1 into 255, leaving -1 to mean end of stream.
        return read(buffer,0,1)!=-1?buffer[0]&0xff:-1;
    }
    
    private void addCount(long len) {
        if (len != -1) {
            count += len;
        }
    }

    protected long getCount() {
        return count;
    }

    protected void recordBytes(int len) {
        addCount(len);
    }

}
