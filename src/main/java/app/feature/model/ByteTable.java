/*
 * Holds a shared two-element array of ByteBase sources built from converted strings.
 */
package app.feature.model;

final class ByteTable {
  static final ByteBase[] sources =
      new ByteBase[] {
        new FirstSignature(ByteBase.toBytes("")),
        new SecondSignature(ByteBase.toBytes(""))
      };
}
