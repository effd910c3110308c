package unnamed;

public final class ByteReader
{
  /**
   * Read a short from a byte array at the given offset,
   * in little-endian order
   */
  public static int readShort(byte[] data, int offset)
  {
    // Low byte first: bytes 0x34, 0x12 read as 0x1234; the result is always unsigned, 0 to 65535.
    return ((data[offset + 1] & 0xFF) << 8 | (data[offset] & 0xFF)) & 0xFFFF;
  }
}
