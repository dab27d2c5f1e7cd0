package cv.dd;

/**
 * <p>タイトル: PrintEnvBeanクラス</p>
 * <p>説明: プリンタデフォルト情報を保持するJavaBeans のサンプルです</p>
 */

public class PrintEnvBean {

  private short formNo = 0;
  private short fPrinter = 0;
  private String printerName = null; // Shift-JIS
  private String printerDriver = null; // Shift-JIS
  private String printerPort = null; // Shift-JIS
  private short orientation = 0;
  private short paperSizeNo = 0;
  private short defaultSourceNo = 0;
  /**
   * コンストラクタ
   */
  public PrintEnvBean() {
  }

  /**
   * デフォルト給紙番号取得
   * @return デフォルト給紙番号
   */  
  public short getDefaultSourceNo() {
    return defaultSourceNo;
  }

  /**
   * 対象プリンタ設定取得
   * @return 対象プリンタ設定
   */
  public short getFPrinter() {
    return fPrinter;
  }

  /**
   * 用紙方向取得
   * @return 用紙方向
   */
  public short getOrientation() {
    return orientation;
  }

  /**
   * 用紙サイズ番号取得
   * @return 用紙サイズ番号
   */
  public short getPaperSizeNo() {
    return paperSizeNo;
  }

  /**
   * ドライバー設定取得
   * @return ドライバー設定
   */
  public String getPrinterDriver() {
    return printerDriver;
  }

  /**
   * プリンタ名取得
   * @return プリンタ名
   */
  public String getPrinterName() {
    return printerName;

  }

  /**
   * プリンタポート設定取得
   * @return プリンタポート設定
   */
  public String getPrinterPort() {
    return printerPort;
  }

  /**
   * デフォルト給紙番号設定
   * @param value デフォルト給紙番号
   */  
  public void setDefaultSourceNo(short value) {
    defaultSourceNo = value;
  }

  /**
   * 対象プリンタ設定
   * @param value 対象プリンタ設定
   */
  public void setFPrinter(short value) {
    fPrinter = value;
  }

  /**
   * 用紙方向設定
   * @param value 用紙方向
   */
  public void setOrientation(short value) {
    orientation = value;
  }

  /**
   * 用紙サイズ番号設定
   * @param value 用紙サイズ番号
   */
  public void setPaperSizeNo(short value) {
    paperSizeNo = value;
  }

  /**
   * ドライバー設定
   * @param value ドライバー設定
   */
  public void setPrinterDriver(String value) {
    printerDriver = value;
  }

  /**
   * プリンタ名設定
   * @param value プリンタ名設定
   */
  public void setPrinterName(String value) {
    printerName = value;
  }

  /**
   * プリンタポート設定
   * @param value プリンタポート設定
   */
  public void setPrinterPort(String value) {
    printerPort = value;
  }

  public short getFormNo() {
    return formNo;
  }

  public void setFormNo(short value) {
    formNo = value;
  }

  public int putEnvs(DDByteBuffer ddb) throws Exception {
    int size = 24; // 固定長の値サイズ
    if( printerName != null ) size += printerName.getBytes(DDByteBuffer.ENC_CHARSET).length;
    size++; // 文字列サイズ
    if( printerDriver != null ) size += printerDriver.getBytes(DDByteBuffer.ENC_CHARSET).length;
    size++; // 文字列サイズ
    if( printerPort != null ) size += printerPort.getBytes(DDByteBuffer.ENC_CHARSET).length;
    size++; // 文字列サイズ
    size += 3; // DevModeW
    ddb.putInt(size+4); // プリンタの環境桁数+4
    ddb.putShort(formNo);
    ddb.putShort(fPrinter);
    ddb.putShort(orientation);
    ddb.putShort(paperSizeNo);
    ddb.putShort(defaultSourceNo);
    // 64bit対応 アライメント対応
    ddb.putShort((short)0);
    ddb.putInt(0);
    ddb.putInt(0);
    ddb.putInt(0);
    if( printerName != null ) {
      ddb.putStr(printerName);
    }
    else{
      ddb.put((byte)0);
    }
    if( printerDriver != null ) {
      ddb.putStr(printerDriver);
    }
    else{
      ddb.put((byte)0);
    }
    if( printerPort != null ) {
      ddb.putStr(printerPort);
    }
    else{
      ddb.put((byte)0);
    }
    ddb.put((byte)0); // DevModeW
    ddb.put((byte)0);
    ddb.put((byte)0);
    return size;
  }
}
