package app.feature.model;

import java.util.Arrays;

/**
 * Passes the first 25 bytes to ByteBase while getBytes returns the full array.
 */
final class PrefixBytes extends ByteBase {
  private final byte[] bytes;

  PrefixBytes(byte[] bytes) {
    super(Arrays.copyOfRange(bytes, 0, 25));
    this.bytes = bytes;
  }

  @Override
  final byte[] getBytes() {
    return bytes;
  }
}
