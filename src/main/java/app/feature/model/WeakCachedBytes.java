/*
 * Computes bytes lazily through the subclass hook and caches them behind a weak reference,
 * recomputing whenever the collector has cleared the cache.
 */
package app.feature.model;

import java.lang.ref.WeakReference;

abstract class WeakCachedBytes extends ByteBase {
  private static final WeakReference<byte[]> EMPTY_REF =
      new WeakReference<byte[]>(null);
  private WeakReference<byte[]> cachedBytes;
  WeakCachedBytes(byte[] data) {
    super(data);
    cachedBytes = EMPTY_REF;
  }
  @Override
  final byte[] getBytes() {
    // Locking on this stops concurrent callers from computing the bytes twice.
    synchronized (this) {
      byte[] data = cachedBytes.get();
      if (data == null) {
        data = computeBytes();
        cachedBytes = new WeakReference<byte[]>(data);
      }
      return data;
    }
  }
  protected abstract byte[] computeBytes();
}
