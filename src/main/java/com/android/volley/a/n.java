package com.android.volley.a;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A {@link ByteArrayOutputStream} that takes its buffers from the given {@link b_2} and
 * hands them back to it on {@link #close}.
 */
public final class n extends ByteArrayOutputStream {
    private final ByteArrayPool a;

    public n(ByteArrayPool pool, int size) {
        this.a = pool;
        // The pool is asked for at least 256 bytes, so a size of 0 still gets a usable buffer.
        buf = this.a.getBuf(Math.max(size, 256));
    }

    @Override
    public final void close() throws IOException {
        // The buffer goes back to the pool, and buf is cleared so this stream no longer writes
        // into a pooled array.
        a.returnBuf(buf);
        buf = null;
        super.close();
    }

    @Override
    public final void finalize() {
        a.returnBuf(buf);
    }

    // Grows the buffer through the pool when the next write would not fit.
    private void a(int minimum) {
        if (count + minimum <= buf.length) {
            return;
        }

        // Doubles the needed size. With count 300 and minimum 100 it asks for 800 bytes, which
        // leaves room for later writes.
        byte[] newBuf = a.getBuf((count + minimum) * 2);
        System.arraycopy(buf, 0, newBuf, 0, count);

        // The old buffer is returned only after its contents are copied.
        a.returnBuf(buf);
        buf = newBuf;
    }

    @Override
    public final synchronized void write(byte[] buffer, int offset, int len) {
        a(len);
        super.write(buffer, offset, len);
    }

    @Override
    public final synchronized void write(int oneByte) {
        a(1);
        super.write(oneByte);
    }
}
