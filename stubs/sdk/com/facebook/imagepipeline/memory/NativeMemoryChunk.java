package com.facebook.imagepipeline.memory;

import java.io.Closeable;

/**
 * Stand-in for Fresco 0.9.0's NativeMemoryChunk, whose native library (memchunk) can't load on the
 * JVM. It shadows the jar's class on the class path and keeps the bytes in a Java array, with the
 * members the rest of Fresco calls.
 */
public class NativeMemoryChunk implements Closeable {
    private byte[] data;
    private final int size;

    public NativeMemoryChunk(int size) {
        this.size = size;
        data = new byte[size];
    }

    @Override
    public synchronized void close() {
        data = null;
    }

    public synchronized boolean isClosed() {
        return data == null;
    }

    public int getSize() {
        return size;
    }

    /** Copies up to count bytes of b from bOffset to offset; returns how many fitted. */
    public synchronized int write(int offset, byte[] b, int bOffset, int count) {
        int n = Math.min(count, size - offset);
        System.arraycopy(b, bOffset, data, offset, n);
        return n;
    }

    /** Copies up to count bytes from offset into b at bOffset; returns how many there were. */
    public synchronized int read(int offset, byte[] b, int bOffset, int count) {
        int n = Math.min(count, size - offset);
        System.arraycopy(data, offset, b, bOffset, n);
        return n;
    }

    public synchronized byte read(int offset) {
        return data[offset];
    }

    /** Copies count bytes from offset here to otherOffset in other. */
    public void copy(int offset, NativeMemoryChunk other, int otherOffset, int count) {
        read(offset, other.data, otherOffset, count);
    }

    /** There is no native memory behind a heap chunk. */
    public long getNativePtr() {
        throw new UnsupportedOperationException("heap-backed chunk");
    }
}
