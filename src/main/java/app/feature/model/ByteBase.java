/*
 * Abstract holder of raw bytes; toBytes encodes text as ISO-8859-1, which gives one byte per
 * character.
 */
package app.feature.model;

import java.nio.charset.StandardCharsets;

abstract class ByteBase {
  ByteBase(byte[] data) {
  }

  abstract byte[] getBytes();

  static byte[] toBytes(String text) {
    return text.getBytes(StandardCharsets.ISO_8859_1);
  }
}
