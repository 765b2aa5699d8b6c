/*
 * Reads an input stream to its end into memory and returns an in-memory stream over those bytes,
 * closing the source afterwards when it is non-null.
 */
package com.ixriza.app.framework.component.view.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamBuffer {
    public static InputStream bufferStream(InputStream in){
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        try {
            int len;
            while ((len = in.read(buf)) >= 0){
                buffer.write(buf,0,len);
            }
            buffer.flush();
            return new ByteArrayInputStream(buffer.toByteArray());
        } catch (IOException e) {
            // On a read error the bytes read so far are dropped and the method falls through to
            // return null, so callers must check for null.
            e.printStackTrace();
        } finally {
            if(in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }
}
