/*
 * Keeps the given array by reference and returns that same array, with no copy made.
 */
package app.feature.model;

final class FirstSignature extends ByteBase {
  private final byte[] bytes;

  FirstSignature(byte[] bytes) {
    super(bytes);
    this.bytes = bytes;
  }

  @Override
  byte[] getBytes() {
    return bytes;
  }
}
