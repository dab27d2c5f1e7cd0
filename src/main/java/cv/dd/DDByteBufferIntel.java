/*
 * Reads and writes shorts, ints and longs least significant byte first, overriding the big-endian
 * order of DDByteBuffer while keeping its pointers, growth and string handling. The inherited
 * getDouble and putDouble call these overrides, so doubles are little-endian too. Variants taking
 * a position touch only that offset; the others advance rpos or wpos, and only the advancing
 * writers call scheck to grow the array.
 */
package cv.dd;

/**
 * java.nio.ByteBufferを使わずにIntel形式を独自に生成
 *
 */

public class DDByteBufferIntel extends DDByteBuffer {

  public DDByteBufferIntel(int size) {
    super(size);
  }

  public DDByteBufferIntel(byte[] bb) {
    super(bb);
  }

  public short getShort() {
    // Only the low byte is masked; the high byte keeps its sign, so bytes 0xFE 0xFF read back as
    // -2.
    int rv = bf[rpos++] & 0xff;
    rv |= bf[rpos++] << 8;
    return (short)rv;
  }

  public short getShort(int p) {
    int rv = bf[p++] & 0xff;
    rv |= bf[p++] << 8;
    return (short)rv;
  }

  public int getInt() {
    int rv = bf[rpos++] & 0xff;
    rv |= (bf[rpos++] & 0xff) << 8;
    rv |= (bf[rpos++] & 0xff) << 16;
    rv |= (bf[rpos++] & 0xff) << 24;
    return rv;
  }

  public int getInt(int p) {
    int rv = bf[p++] & 0xff;
    rv |= (bf[p++] & 0xff) << 8;
    rv |= (bf[p++] & 0xff) << 16;
    rv |= (bf[p++] & 0xff) << 24;
    return rv;
  }

  public long getLong() {
    long rv = bf[rpos++] & 0xff;
    rv |= (long)(bf[rpos++] & 0xff) << 8;
    rv |= (long)(bf[rpos++] & 0xff) << 16;
    rv |= (long)(bf[rpos++] & 0xff) << 24;
    rv |= (long)(bf[rpos++] & 0xff) << 32;
    rv |= (long)(bf[rpos++] & 0xff) << 40;
    rv |= (long)(bf[rpos++] & 0xff) << 48;
    // The top byte needs no mask because its sign bits shift out past bit 63.
    rv |= (long)bf[rpos++] << 56;
    return rv;
  }

  public long getLong(int p) {
    long rv = bf[p++] & 0xff;
    rv |= (long)(bf[p++] & 0xff) << 8;
    rv |= (long)(bf[p++] & 0xff) << 16;
    rv |= (long)(bf[p++] & 0xff) << 24;
    rv |= (long)(bf[p++] & 0xff) << 32;
    rv |= (long)(bf[p++] & 0xff) << 40;
    rv |= (long)(bf[p++] & 0xff) << 48;
    rv |= (long)bf[p++] << 56;
    return rv;
  }

  public void putShort(short s) {
    scheck(2);
    bf[wpos++] = (byte)s;
    bf[wpos++] = (byte)(s >> 8);
  }

  public void putShort(int p, short s) {
    bf[p++] = (byte)s;
    bf[p++] = (byte)(s >> 8);
  }

  public void putInt(int i) {
    scheck(4);
    // 0x01020304 is stored as 04 03 02 01.
    bf[wpos++] = (byte)i;
    bf[wpos++] = (byte)(i >> 8);
    bf[wpos++] = (byte)(i >> 16);
    bf[wpos++] = (byte)(i >> 24);
  }

  /**
   * No scheck here, so p+3 must already lie inside the array.
   */
  public void putInt(int p, int i) {
    bf[p++] = (byte)i;
    bf[p++] = (byte)(i >> 8);
    bf[p++] = (byte)(i >> 16);
    bf[p++] = (byte)(i >> 24);
  }

  public void putLong(long l) {
    scheck(8);
    bf[wpos++] = (byte)l;
    bf[wpos++] = (byte)(l >> 8);
    bf[wpos++] = (byte)(l >> 16);
    bf[wpos++] = (byte)(l >> 24);
    bf[wpos++] = (byte)(l >> 32);
    bf[wpos++] = (byte)(l >> 40);
    bf[wpos++] = (byte)(l >> 48);
    bf[wpos++] = (byte)(l >> 56);
  }

  public void putLong(int p, long l) {
    bf[p++] = (byte)l;
    bf[p++] = (byte)(l >> 8);
    bf[p++] = (byte)(l >> 16);
    bf[p++] = (byte)(l >> 24);
    bf[p++] = (byte)(l >> 32);
    bf[p++] = (byte)(l >> 40);
    bf[p++] = (byte)(l >> 48);
    bf[p++] = (byte)(l >> 56);
  }

  /**
   * アライメント差なし(常に0)
   * @return アライメント数
   */
  public byte getAlign(){
      // Returns 0 where the base class returns 2.
      return 0;
  }

}
