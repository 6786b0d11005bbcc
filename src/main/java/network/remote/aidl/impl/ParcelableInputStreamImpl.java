/*
 * Buffers a response body as a queue of ByteArray chunks: a producer appends chunks with write and
 * writeEnd, while a consumer reads them through the ParcelableInputStream calls. All list and
 * cursor access happens under one ReentrantLock. A reader that reaches the end of the queued
 * chunks waits on notEmpty, which write signals, for up to the read timeout. The cursor is a chunk
 * index plus an offset into that chunk; each chunk the cursor passes is recycled and its slot
 * replaced with the shared end marker. A zero-length end marker in the list tells readers the body
 * is complete, and close recycles whatever chunks remain.
 */
package network.remote.aidl.impl;

import anetwork.channel.repeater.RequestConfig;

import anetwork.channel.aidl.ParcelableInputStream;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class ParcelableInputStreamImpl extends ParcelableInputStream.Stub
{
    private final static String DESCRIPTOR = "anet.ParcelableInputStreamImpl";
    /**
     * Zero-length sentinel appended by writeEnd and also left in slots whose chunk has been
     * recycled; it is compared by identity and is never recycled itself.
     */
    private static final ByteArray EOF_MARKER = ByteArray.create(0);
    /**
     * Checked before taking the lock, so writes after close return at once and most reads fail
     * fast.
     */
    private final AtomicBoolean closed = new AtomicBoolean(false);
    private LinkedList<ByteArray> buffers = new LinkedList<>();
    /**
     * Set by init from the caller and reported by length; it is not derived from the queued
     * chunks.
     */
    private int totalLength;
    /**
     * Read wait in milliseconds; it is 10000 until init replaces it with the config's readTimeout.
     */
    private int timeoutMillis = 10000;
    private String tag = "";

    /**
     * guard by {@code lock}
     */
    private int currentIndex;

    /**
     * guard by {@code lock}
     */
    private int bufferOffset;

    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Condition for waiting puts
     */
    public final Condition notEmpty = lock.newCondition();

    public void write(ByteArray buffer) {
        if (closed.get()) {
            return;
        }
        lock.lock();
        try {
            // Checked again under the lock because close may run between the first check and lock
            // acquisition, and after close the list is null.
            if (closed.get()) {
                return;
            }
            buffers.add(buffer);
            // Wakes one reader blocked in readByte or readBytes.
            notEmpty.signal();
        } finally {
            lock.unlock();
        }
    }

    public void init(RequestConfig config, int totalLength) {
        this.totalLength = totalLength;
        this.tag = config.tag;
        this.timeoutMillis = config.readTimeout;
    }

    public void writeEnd() {
        // Once the marker is queued, a read that reaches it returns -1, or a bulk read stops
        // early, instead of waiting.
        write(EOF_MARKER);
    }

    private void releaseCurrentBuffer() {
        lock.lock();
        try {
            // Replaces the slot rather than removing it, so currentIndex stays valid; putting the
            // marker there stops close from recycling the same chunk a second time.
            buffers.set(currentIndex, EOF_MARKER).recycle();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int available() throws RemoteException {
        if (closed.get()) {
            throw new RuntimeException("Stream is closed");
        }
        lock.lock();
        try {
            // An index equal to the list size means every queued chunk has been consumed.
            if (currentIndex == buffers.size()) {
                return 0;
            }
            int available = 0;
            // Sums every chunk from the cursor onwards, with the end marker counting zero, then
            // subtracts what is already read from the current chunk; for example, chunks of 5 and
            // 3 bytes at offset 2 give 8 - 2 = 6.
            ListIterator<ByteArray> iterator = buffers.listIterator(currentIndex);
            while (iterator.hasNext()) {
                available += iterator.next().getDataLength();
            }
            return available - bufferOffset;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void close() throws RemoteException {
        // compareAndSet makes the cleanup run only once, even when close is called repeatedly or
        // from the timeout paths while this thread already holds the lock.
        if (closed.compareAndSet(false, true)) {
            lock.lock();
            try {
                for (ByteArray buffer : buffers) {
                    if (buffer != EOF_MARKER) {
                        buffer.recycle();
                    }
                }
                buffers.clear();
                buffers = null;
                currentIndex = -1;
                bufferOffset = -1;
                totalLength = 0;
            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public int length() throws RemoteException {
        return totalLength;
    }

    @Override
    public int read(byte[] buffer) throws RemoteException {
        return readBytes(buffer, 0, buffer.length);
    }

    @Override
    public int readByte() throws RemoteException {
        if (closed.get()) {
            throw new RuntimeException("Stream is closed");
        }
        lock.lock();
        try {
            while (true) {
                // Waits only when every queued chunk is consumed; if no write arrives within
                // timeoutMillis, the stream is closed and the read fails.
                if (currentIndex == buffers.size() && !notEmpty.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
                    close();
                    throw new RuntimeException("await timeout.");
                }
                ByteArray buffer = buffers.get(currentIndex);
                if (buffer == EOF_MARKER) {
                    return -1;
                }
                if (bufferOffset < buffer.getDataLength()) {
                    // only read one byte
                    byte b = buffer.getBuffer()[bufferOffset++];
                    // Masking yields 0..255, so a byte of 0xFF is not confused with the -1 end
                    // result.
                    return b & 0xFF;
                } else {
                    // current buffer read over
                    // release this buffer, because it isn't used anymore.
                    releaseCurrentBuffer();
                    ++currentIndex;
                    bufferOffset = 0;
                }
            }
        } catch (InterruptedException e) {
            close();
            throw new RuntimeException("await interrupt");
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int readBytes(byte[] bytes, int off, int len) throws RemoteException {
        if (closed.get()) {
            throw new RuntimeException("Stream is closed");
        }
        Objects.requireNonNull(bytes);
        // Bounds follow InputStream.read: off and len must be non-negative and the range must lie
        // inside the array.
        if (off < 0 || len < 0 || len + off > bytes.length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        lock.lock();
        try {
            // i is the next write position in bytes, and last is the exclusive end of the
            // requested range.
            int i = off, last = off + len;
            while (i < last) {
                if (currentIndex == buffers.size() && !notEmpty.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
                    close();
                    throw new RuntimeException("await timeout.");
                }
                ByteArray buffer = buffers.get(currentIndex);
                if (buffer == EOF_MARKER) {
                    // At the end marker the loop stops and returns whatever was copied so far.
                    break;
                }
                int remain = buffer.getDataLength() - bufferOffset;
                int request = last - i;
                // A chunk holding less than is still wanted is drained and released, and the
                // cursor moves on; for example, with 4 wanted and 3 left it copies 3, then takes 1
                // from the next chunk. When remain equals the request, the else branch leaves the
                // offset at the chunk's end, so that chunk is released on the next read.
                if (remain < request) {
                    System.arraycopy(buffer.getBuffer(), bufferOffset, bytes, i, remain);
                    i += remain;
                    // current buffer read over
                    // release this buffer, because it isn't used anymore.
                    releaseCurrentBuffer();
                    ++currentIndex;
                    bufferOffset = 0;
                } else {
                    System.arraycopy(buffer.getBuffer(), bufferOffset, bytes, i, request);
                    bufferOffset += request;
                    i += request;
                }
            }
            int count = i - off;
            // Zero bytes copied is reported as -1, which also happens for a len of 0 or when the
            // end marker is reached first.
            return count > 0 ? count : -1;
        } catch (InterruptedException e) {
            close();
            throw new RuntimeException("await interrupt");
        } finally {
            lock.unlock();
        }
    }

    @Override
    public long skip(int byteCount) throws RemoteException {
        // Unlike the reads, skip never waits: it stops at the end of the queued chunks or at the
        // end marker and returns how many bytes it passed, which may be fewer than asked.
        lock.lock();
        try {
            int bCount = 0;
            while (bCount < byteCount && currentIndex != buffers.size()) {
                ByteArray buffer = buffers.get(currentIndex);
                if (buffer == EOF_MARKER) {
                    break;
                }
                int remain = buffer.getDataLength() - bufferOffset;
                if (remain < byteCount - bCount) {
                    bCount += remain;
                    // current buffer read over
                    // release this buffer, because it isn't used anymore.
                    releaseCurrentBuffer();
                    ++currentIndex;
                    bufferOffset = 0;
                } else {
                    // The target lies inside this chunk; for example, skipping 10 with 4 already
                    // skipped and 8 remaining advances the offset by 6.
                    bufferOffset += byteCount - bCount;
                    bCount = byteCount;
                }
            }
            return bCount;
        } finally {
            lock.unlock();
        }
    }
}
