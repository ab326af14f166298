/*
 * Decodes concatenated gzip members as one continuous stream. The input is wrapped in a
 * PushbackInputStream so bytes read past one member can be given back. Each later member gets a
 * new instance on that same input, and reads on the first instance are forwarded to the newest
 * one.
 */
package com.elderix.sdk.cache;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.GZIPInputStream;

public final class MultiMemberGzipInputStream extends GZIPInputStream {
    private int level;
    /**
     * Set only on the first instance, and always points at the newest member; later instances
     * leave it null.
     */
    private MultiMemberGzipInputStream next;
    private MultiMemberGzipInputStream first;
    private boolean finished;

    public MultiMemberGzipInputStream(InputStream stream) throws IOException {
        super(new PushbackInputStream(stream, 1024));
        this.level = -1;
    }

    private MultiMemberGzipInputStream(MultiMemberGzipInputStream previous) throws IOException {
        super(previous.in);
        this.level = -1;
        this.first = previous.first != null?previous.first:previous;
        this.first.next = this;
    }

    private MultiMemberGzipInputStream(MultiMemberGzipInputStream previous, int size) throws IOException {
        super(previous.in, size);
        this.level = size;
        this.first = previous.first != null?previous.first:previous;
        this.first.next = this;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        MultiMemberGzipInputStream current = this;
        while (!current.finished) {
            if (current.next != null) {
                current = current.next;
                continue;
            }

            int read = current.readMember(buffer, offset, length);
            if (read != -1) {
                return read;
            }

            // Give back the bytes read past this member's 8-byte trailer so the next member can start there
            int remaining = current.inf.getRemaining() - 8;
            // With 20 bytes left in the inflater, 8 are the trailer and the last 12 bytes of buf
            // are pushed back.
            if (remaining > 0) {
                ((PushbackInputStream)current.in).unread(current.buf, current.len - remaining, remaining);
            } else {
                // No bytes past the trailer are buffered, so one byte is probed to tell end of
                // input from another member.
                byte[] probe = new byte[1];
                if (current.in.read(probe, 0, 1) == -1) {
                    current.finished = true;
                    return -1;
                }

                ((PushbackInputStream)current.in).unread(probe, 0, 1);
            }

            // The new instance's constructor reads the next member's header; a level of -1 selects
            // the default buffer size.
            current = current.level == -1 ? new MultiMemberGzipInputStream(current) : new MultiMemberGzipInputStream(current, current.level);
        }

        return -1;
    }

    private int readMember(byte[] buffer, int offset, int length) throws IOException {
        return super.read(buffer, offset, length);
    }
}
