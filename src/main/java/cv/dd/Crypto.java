/*
 * Turns a string into a tab-led run of letter pairs and back, using a running additive key built
 * from the key bytes and the preceding plain bytes, so encrypt and decrypt need the same key.
 * Encrypt adds a time-derived lead byte and one to three zero pad bytes, and decrypt strips both
 * again; check only tests for the leading tab.
 */
package cv.dd;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

public class Crypto {

  protected String key = "defaultkey";
  protected String enc = "Cp943C"; // 暗号化文字コード
  private byte val_A = 'A';
  private byte val_T = 0x09;

  public Crypto() {
  }

  public Crypto(String pk) {
    // An empty key keeps the default; a null key throws.
    if( pk.length() != 0 ) key = pk;
  }

  public static boolean check(String param) {
    if( param != null && param.length() != 0 ) return param.startsWith("\t");
    return false;
  }

  public String decrypt(String p) throws UnsupportedEncodingException {
    if( p == null || p.length() == 0 ) return p;

    byte[] bk = key.getBytes(enc);
    int bkl = bk.length;
    byte[] od = p.getBytes(enc);
    int odl = (od.length - 1) / 2;
    byte[] cd = new byte[odl];
    // 復号化データ生成
    int i;
    for( i = 0; i < odl; i++ ) {
      // Each pair holds one cipher byte as two nibbles offset from 'A', low nibble first: 'M','D'
      // gives 12 | 3<<4 = 0x3C.
      cd[i] = (byte)(od[i*2+1] - val_A | (od[i*2+2] - val_A) << 4);
    }
    byte k1 = (byte)bk.length;
    for( i = 0; i < odl; i++ ) {
      cd[i] -= k1;
      k1 += bk[i%bkl];
      if( i != 0 ) {
        // The zero pad bytes decrypt to zero, so the first zero after the lead byte marks the end.
        if( cd[i] == 0 ) { // 復号化終了
          odl = i;
          break;
        }
        k1 += cd[i-1];
      }
    }

    // Starting at 1 skips the time-derived lead byte.
    return new String( cd, 1, odl-1, enc );
  }

  public String encrypt(String p) throws UnsupportedEncodingException {
    byte[] bk = key.getBytes(enc);
    int bkl = bk.length;
    byte k1 = (byte)bk.length;
    byte[] od = p.getBytes(enc);
    int odl = od.length;
    Calendar cal = Calendar.getInstance();
    int rdl = (int)(cal.getTime().getTime() % 3); // 0~2
    rdl++; // 1~3
    byte[] od2 = new byte[odl+rdl];
    od2[0] = (byte)cal.getTime().getTime();
    System.arraycopy(od, 0, od2, 1, odl);
    odl += rdl;
    rdl = (od2[0] > 0) ? 1 : 2; // 復号化後の有効長場所(最下位のbit)をセット
    byte[] cd = new byte[odl];
    byte[] cd2 = new byte[odl*2+rdl];
    // 暗号化データ生成
    int i;
    for( i = 0; i < odl; i++ ) {
      cd[i] = (byte)(od2[i] + k1); // 加算
      k1 += bk[i%bkl];
      if( i != 0 ) k1 += od2[i-1];
    }
    cd2[0] = val_T;
    for( i = 0; i < odl; i++ ) {
      cd2[i*2+1] = (byte)((cd[i] & 0x0f) + val_A);
      cd2[i*2+2] = (byte)(((cd[i]>>4) & 0x0f) + val_A);
    }
    if( rdl == 2 ) { // 復号化後の有効長を2byteから1byteに変更
      cd2[odl*2+1] = (byte)((cd2[1] & 0x0f) + val_A);
    }

    return new String(cd2, enc);
  }
}
