package com.ixriza.app.framework.component.view.reader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Reads lines ending in LF or CR LF from a stream through an 8192-byte buffer. readLine and close
 * both lock on the stream.
 */
final class LineReader implements Closeable {

    private static final byte CR = '\r';

    private static final byte LF = '\n';


    final Charset charset;

    private final InputStream stream;

    private byte[] buffer;

    private int position;

    /**
     * Count of valid bytes in buffer. While a line spans refills it is set to -1, so position >=
     * limit and the next call refills instead of returning bytes already copied.
     */
    int limit;

    /**
     * Constructs a new {@code LineReader} with the specified charset.
     *
     * @param stream  the {@code InputStream} to read data from.
     * @param charset the charset used to decode data. Only the supported charset is accepted.
     * @throws NullPointerException     if {@code stream} or {@code charset} is null.
     * @throws IllegalArgumentException if the specified charset is not supported.
     */
    public LineReader(InputStream stream, Charset charset) {
        this(stream, charset, (byte) 0);
    }

    /**
     * Constructs a new {@code LineReader} with an 8192-byte buffer and the specified charset.
     *
     * @param stream  the {@code InputStream} to read data from.
     * @param charset the charset used to decode data. Only the supported charset is accepted.
     * @param unused  not used.
     * @throws NullPointerException     if {@code stream} or {@code charset} is null.
     * @throws IllegalArgumentException if the specified charset is not supported.
     */
    private LineReader(InputStream stream, Charset charset, byte unused) {
        if (stream == null || charset == null) {
            throw new NullPointerException();
        }

        if (!(charset.equals(java.nio.charset.StandardCharsets.US_ASCII))) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.stream = stream;
        this.charset = charset;
        this.buffer = new byte[8192];
    }

    /**
     * Closes this reader. This implementation closes the underlying stream and
     * releases the resources allocated for the buffer.
     */
    @Override
    public void close() throws IOException {
        // A null buffer marks the reader closed, so the stream is closed only once.
        synchronized (stream) {
            if (buffer != null) {
                buffer = null;
                stream.close();
            }
        }
    }

    /**
     * Reads the next line of text from the underlying stream. The contents of the line,
     * excluding any line-termination characters, are returned.
     *
     * @return String containing the contents of the line.
     * @throws IOException if an I/O error occurs while reading from the stream,
     *                     such as the stream is exhausted or this {@code LineReader} is
     *                     closed.
     */
    public String readLine() throws IOException {
        synchronized (stream) {
            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }
            // Read more data if the buffer is empty
            if (position >= limit) {
                // At end of stream this throws EOFException, so readLine never returns null. A
                // final line without LF is never returned.
                fillBuffer();
            }
            for (int i = position; i != limit; ++i) {
                if (buffer[i] == LF) {
                    // A CR directly before the LF is dropped, so "ab\r\n" gives "ab". A CR
                    // elsewhere stays in the line.
                    int startOffset = (i != position && buffer[i - 1] == CR) ? i - 1 : i;
                    String res = new String(buffer, position, startOffset - position, charset.name());
                    position = i + 1;
                    return res;
                }
            }
            // The line crosses a refill. Capacity is the bytes left plus 80 bytes of room.
            ByteArrayOutputStream out = new ByteArrayOutputStream(limit - position + 80) {
                @Override
                public String toString() {
                    // Drops one trailing CR, including a CR that ended the previous chunk when the
                    // LF opens the next one.
                    int length = (count > 0 && buf[count - 1] == CR) ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };
            while (true) {
                out.write(buffer, position, limit - position);
                // Mark unterminated line in case fillBuffer throws EOFException or IOException.
                limit = -1;
                fillBuffer();
                for (int i = position; i != limit; ++i) {
                    if (buffer[i] == LF) {
                        // If the LF is the first byte of the refill, there is nothing more to
                        // append.
                        if (i != position) {
                            out.write(buffer, position, i - position);
                        }
                        position = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    private void fillBuffer() throws IOException {
        // A read of 0 bytes leaves limit at 0, which only triggers another refill.
        int result = stream.read(buffer, 0, buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        position = 0;
        limit = result;
    }
}
