package cv.dd;

/**
 * <p>タイトル: 用紙情報クラス</p>
 * <p>説明: 用紙情報を保持するJavaBeans のサンプルです</p>
 */

public class PapersBean {

  private short no;
  private String name;
  private int x;
  private int y;

  /**
   * コンストラクタ
   */
  public PapersBean() {
  }

  /**
   * 用紙名取得
   * @return 用紙名
   */
  public String getName() {
    return name;
  }

  /**
   * 用紙番号取得
   * @return 用紙番号
   */ 
  public short getNo() {
    return no;
  }

  /**
   * x座標取得
   * @return 用紙X座標定数値
   */ 
  public int getX() {
    return x;
  }

  /**
   * y座標取得
   * @return 用紙Y座標定数値
   */
  public int getY() {
    return y;
  }

  /**
   * 用紙名設定
   * @param value 用紙名
   */ 
  public void setName(String value) {
    name = value;
  }

  /**
   * 用紙番号設定
   * @param value 用紙番号
   */ 
  public void setNo(short value) {
    no = value;
  }

  /**
   * x座標設定
   * @param value 用紙X座標定数値
   */ 
  public void setX(int value) {
    x = value;
  }

  /**
   * y座標設定
   * @param value 用紙Y座標定数値
   */
  public void setY(int value) {
    y = value;
  }
}
