package unnamed;

final class PixelMask
{
  /**
   * This array is a bit map, 1 marks a pixel that is not black
   * in the source image and 0 marks a black one, each of the 8 bits in
   * each value repesents a pixel, it wrap like so;
   * 
   * byte 1: Pixel 0 - 7
   * byte 2: Pixel 8 - 15
   * ...
   */
  private byte[] bits;

  /**
   * Our glyph's width
   */
  public int width;

  /**
   * Our glyph's height
   */
  public int height;

  public PixelMask(int height)
  {
    // width is left at zero here and must be set before pack or unpack.
    this.height = height;
  }

  /**
   * <b>pack</b><br>
   * A simple RGB array packer, it takes an array of RGB values from an image,
   * and packs them into our {@link PixelMask#bits} array, using the format described
   * above
   * 
   * @param rgb
   *          The RBG array to pack
   *          
   * @see PixelMask#bits
   */
  final void pack(int[] rgb)
  {
    int len = width * height;
    int data = 0;
    int bit = 0;

    if (len > rgb.length)
      throw new RuntimeException("RGB array is not large enough");

    // One byte per 8 pixels, rounded up: a 5x7 glyph has 35 pixels and needs 5 bytes.
    this.bits = new byte[(int)Math.ceil((float)len / 8)];

    for (int b = 0; b < len; b++)
    {
      // Move onto the next byte
      if (bit == 8)
      {
        data++;
        bit = 0;
      }

      // Set our bit if the pixel isn't black
      if ((rgb[b] & 0xFFFFFF) != 0)
        this.bits[data] = (byte)(this.bits[data] | BitmapFont.getBitMasks()[bit]);

      bit++;
    }
  }

  /**
   * <b>unpack</b><br>
   * Takes our packed {@link PixelMask#bits} array and turns it in to an RGB array
   * 
   * @param rgb Array to store out via
   * @param col Color to map a 0 in {@link PixelMask#bits} to
   * 
   * @see PixelMask#pack(int[])
   * @see PixelMask#bits
   */
  final void unpack(int[] rgb, int col)
  {
    int len = width * height;
    int data = 0;
    int bit = 0;

    for (int b = 0; b < len; b++)
    {
      if(bit == 8)
      {
        bit = 0;
        data++;
      }

      // If the bit in this byte is 0 use our given color, otherwise leave trans
      rgb[b] = ((bits[data] & BitmapFont.getBitMasks()[bit]) != 0) ? 0 : col;

      bit++;
    }
  }
}
