package cv.dd;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class DDByteBuffer {

  public static final int READ  = 1;
  public static final int WRITE = 2;

  public static final String ENC_CHARSET = "MS932";

  // 自動拡張バイト数
  protected final int exps = 2000;
  // データ配列
  protected byte[] bf;
  // 読込時ポインタ
  protected int rpos = 0;
  // 書込時ポインタ
  protected int wpos = 0;
  // 暗号化クラス
  protected Crypto crypto = null;

  public DDByteBuffer(int size) {
    bf = new byte[size];
    clear();
  }

  public DDByteBuffer(byte[] bb) {
    bf = bb;
    rpos = 0;
    wpos = bb.length;
  }

  /**
   * ByteBufferのbyte[]を返す
   * @return bf
   */
  public byte[] array() {
    return bf;
  }

  /**
   * 指定の現在のポインタを返す
   * @param rw 取得ポインタ
   * @return ポインタ位置
   */
  public int position(int rw) {
    if( (rw & READ) != 0 ) return rpos;
    if( (rw & WRITE) != 0 ) return wpos;
    return 0;
  }

  /**
   * バッファをクリア
   */
  public void clear() {
    int i;
    for( i = 0; i < bf.length; i++ ) bf[i] = 0;
    rpos = 0;
    wpos = 0;
  }

  /**
   * ポインタ移動
   * @param rw 移動ポインタ
   * @param off 移動先
   */
  public void seek(int rw, int off) {
    if( (rw & READ) != 0 ) rpos = off;
    if( (rw & WRITE) != 0 ) wpos = off;
  }

  /**
   * byte値取得
   * @return byte値
   */
  public byte get() {
    return bf[rpos++];
  }

  /**
   * byte値取得
   * @param p 位置
   * @return byte値
   */
  public byte get(int p) {
    return bf[p];
  }

  /**
   * byte値複数を取得
   * @param b byte[]の戻り値格納
   */
  public void get(byte[] b) {
    int len = b.length;
    System.arraycopy(bf, rpos, b, 0, len);
    rpos += len;
  }

  /**
   * byte値複数を取得
   * @param p 指定の位置
   * @param b byte[]の戻り値格納
   */
  public void get(int p, byte[] b) {
    int len = b.length;
    System.arraycopy(bf, p, b, 0, len);
  }

  /**
   * short値取得
   * @return short値
   */
  public short getShort() {
    int rv = bf[rpos++] << 8;
    rv |= bf[rpos++] & 0xff;
    return (short)rv;
  }

  /**
   * short値取得
   * @param p 位置
   * @return short値
   */
  public short getShort(int p) {
    int rv = bf[p++] << 8;
    rv |= bf[p++] & 0xff;
    return (short)rv;
  }

  /**
   * int値取得
   * @return int値
   */
  public int getInt() {
    int rv = bf[rpos++] << 24;
    rv |= (bf[rpos++] & 0xff) << 16;
    rv |= (bf[rpos++] & 0xff) << 8;
    rv |= bf[rpos++] & 0xff;
    return rv;
  }

  /**
   * int値取得
   * @param p 位置
   * @return int値
   */
  public int getInt(int p) {
    int rv = bf[p++] << 24;
    rv |= (bf[p++] & 0xff) << 16;
    rv |= (bf[p++] & 0xff) << 8;
    rv |= bf[p++] & 0xff;
    return rv;
  }

  /**
   * long値取得
   * @return long値
   */
  public long getLong() {
    long rv = (long)bf[rpos++] << 56;
    rv |= (long)(bf[rpos++] & 0xff) << 48;
    rv |= (long)(bf[rpos++] & 0xff) << 40;
    rv |= (long)(bf[rpos++] & 0xff) << 32;
    rv |= (long)(bf[rpos++] & 0xff) << 24;
    rv |= (long)(bf[rpos++] & 0xff) << 16;
    rv |= (long)(bf[rpos++] & 0xff) << 8;
    rv |= bf[rpos++] & 0xff;
    return rv;
  }

  /**
   * long値取得
   * @param p 位置
   * @return long値
   */
  public long getLong(int p) {
    long rv = (long)bf[p++] << 56;
    rv |= (long)(bf[p++] & 0xff) << 48;
    rv |= (long)(bf[p++] & 0xff) << 40;
    rv |= (long)(bf[p++] & 0xff) << 32;
    rv |= (long)(bf[p++] & 0xff) << 24;
    rv |= (long)(bf[p++] & 0xff) << 16;
    rv |= (long)(bf[p++] & 0xff) << 8;
    rv |= bf[p++] & 0xff;
    return rv;
  }

  /**
   * double値取得
   * @return double値
   */
  public double getDouble() {
    return Double.longBitsToDouble(getLong());
  }

  /**
   * double値取得
   * @param p 位置
   * @return double値
   */
  public double getDouble(int p) {
    return Double.longBitsToDouble(getLong(p));
  }

  /**
   * String値取得
   * @return String値
   */
  public String getStr() throws UnsupportedEncodingException {
    int l = 0;
    int i;
    int lm = bf.length;
    for( i = rpos; i < lm; i++, l++ ) {
      if( bf[i] == 0 ) break;
    }
    if( l > 0 ) {
      byte[] bstr = new byte[l];
      System.arraycopy(bf, rpos, bstr, 0, l);
      rpos += l;
      rpos++;
      return new String(bstr, ENC_CHARSET);
    }
    rpos++;
    return null;
  }

  /**
   * byte値設定
   * @param b byte値
   */
  public void put(byte b) {
    scheck(1);
    bf[wpos++] = b;
  }

  /**
   * byte値設定
   * @param p 位置
   * @param b byte値
   */
  public void put(int p, byte b) {
    bf[p] = b;
  }

  /**
   * byte値複数を設定
   * @param b byte値
   */
  public void put(byte[] b) {
    int len = b.length;
    scheck(len);
    System.arraycopy(b, 0, bf, wpos, len);
    wpos += len;
  }

  /**
   * byte値複数を設定
   * @param p 位置
   * @param b byte値
   */
  public void put(int p, byte[] b) {
    int len = b.length;
    System.arraycopy(b, 0, bf, p, len);
  }

  /**
   * short値設定
   * @param s short値
   */
  public void putShort(short s) {
    scheck(2);
    bf[wpos++] = (byte)(s >> 8);
    bf[wpos++] = (byte)(s >> 0);
  }

  /**
   * short値設定
   * @param p 位置
   * @param s short値
   */
  public void putShort(int p, short s) {
    bf[p++] = (byte)(s >> 8);
    bf[p++] = (byte)(s >> 0);
  }

  /**
   * int値設定
   * @param i int値
   */
  public void putInt(int i) {
    scheck(4);
    bf[wpos++] = (byte)(i >> 24);
    bf[wpos++] = (byte)(i >> 16);
    bf[wpos++] = (byte)(i >> 8);
    bf[wpos++] = (byte)i;
  }

  /**
   * int値設定
   * @param p 位置
   * @param i int値
   */
  public void putInt(int p, int i) {
    bf[p++] = (byte)(i >> 24);
    bf[p++] = (byte)(i >> 16);
    bf[p++] = (byte)(i >> 8);
    bf[p++] = (byte)i;
  }

  /**
   * long値設定
   * @param l long値
   */
  public void putLong(long l) {
    scheck(8);
    bf[wpos++] = (byte)(l >> 56);
    bf[wpos++] = (byte)(l >> 48);
    bf[wpos++] = (byte)(l >> 40);
    bf[wpos++] = (byte)(l >> 32);
    bf[wpos++] = (byte)(l >> 24);
    bf[wpos++] = (byte)(l >> 16);
    bf[wpos++] = (byte)(l >> 8);
    bf[wpos++] = (byte)l;
  }

  /**
   * long値設定
   * @param p 位置
   * @param l long値
   */
  public void putLong(int p, long l) {
    bf[p++] = (byte)(l >> 56);
    bf[p++] = (byte)(l >> 48);
    bf[p++] = (byte)(l >> 40);
    bf[p++] = (byte)(l >> 32);
    bf[p++] = (byte)(l >> 24);
    bf[p++] = (byte)(l >> 16);
    bf[p++] = (byte)(l >> 8);
    bf[p++] = (byte)l;
  }

  /**
   * double値設定
   * @param d double値
   */
  public void putDouble(double d) {
    putLong(Double.doubleToLongBits(d));
  }

  /**
   * double値設定
   * @param p 位置
   * @param d double値
   */
  public void putDouble(int p, double d) {
    putLong(p, Double.doubleToLongBits(d));
  }

  /**
   * String値設定
   * @param str String値
   */
  public void putStr(String str) throws UnsupportedEncodingException {
    byte[] bstr = str.getBytes(ENC_CHARSET);
    put(bstr);
    put((byte)0x00);
  }

  /**
   * 暗号化して文字列設定
   * @param str String値
   */
  public void putCrypto(String str) throws UnsupportedEncodingException {
    // 暗号化キー設定
    if( crypto == null ) crypto = new Crypto("CVDataAnyware");

    byte[] bstr = crypto.encrypt(str).getBytes(ENC_CHARSET);
    put(bstr);
    put((byte)0x00);
  }

  /**
   * ファイル設定
   * @param filename ファイル名
   */
  public void putFile(String filename) throws IOException {
    File f = new File(filename);
    int l = (int)f.length();
    System.out.println("File Size=" + l);
    if( l > 0 ) {
      scheck(l+4);
      putInt(l+4);
      FileInputStream fis = new FileInputStream(f);
      try {
        fis.readNBytes(bf, wpos, l);
      }
      finally {
        fis.close();
      }
      wpos += l;
    }
  }

  /**
   * Byteの配列再構築
   * @param l 追加するバイト数
   */
  protected void scheck(int l) {
    // 配列サイズを超える場合、自動拡張
    if( wpos+l <= bf.length ) return;
    // 現在の配列サイズを取得
    int bl = bf.length;

    // 指定サイズが自動拡張バイト数より小さい場合、自動拡張指定を用いる
    if( l < exps ) l = exps;

    // 新規配列作成
    byte[] nbf = new byte[bl+l];
    // データコピー
    System.arraycopy(bf, 0, nbf, 0, bl);
    // byte配列フィールドに代入
    bf = nbf;
  }
  
  /**
   * OSによるアライメント差の算出
   * @return アライメント数
   */
  public byte getAlign(){
    return 2;
  }

}
