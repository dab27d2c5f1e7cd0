package cv.dd;

/**
 * <p>タイトル: 給紙情報クラス</p>
 * <p>説明: 給紙情報を保持するJavaBeans のサンプルです</p>
 */

public class BinsBean {

  private short no;
  private String name;

  /**
   * コンストラクタ
   */
  public BinsBean() {
  }

  /**
   * 給紙名取得
   * @return 給紙名
   */
  public String getName() {
    return name;
  }

  /**
   * 給紙番号取得
   * @return 給紙番号
   */ 
  public short getNo() {
    return no;
  }

  /**
   * 給紙名設定
   * @param value 給紙名
   */ 
  public void setName(String value) {
    name = value;
  }

  /**
   * 給紙番号設定
   * @param value 給紙番号
   */ 
  public void setNo(short value) {
    no = value;
  }
}
