package cv.dd;

/**
 * <p>タイトル: 用紙リスト情報クラス</p>
 * <p>説明: 用紙リスト情報を保持するJavaBeans のサンプルです</p>
 */

public class PapersListBean {

  private PapersBean[] papers = null;
  private short defaltPaper = 0;

  /**
   * コンストラクタ
   */
  public PapersListBean() {
  }

  /**
   * 標準用紙番号取得
   * @return 標準用紙番号
   */ 
  public short getDefaltPaper() {
    return defaltPaper;
  }

  /**
   * 用紙リスト情報取得
   * @return 用紙リスト情報
   */
  public PapersBean[] getPapers() {
    return papers;
  }

  /**
   * 標準用紙番号設定
   * @param value 標準用紙番号
   */
  public void setDefaltPaper(short value) {
    defaltPaper = value;
  }

  /**
   * 用紙リスト情報設定
   * @param value 用紙リスト情報
   */ 
  public void setPapers(PapersBean[] value) {
    papers = value;
  }

}
