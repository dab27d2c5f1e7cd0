package cv.dd;

import java.io.UnsupportedEncodingException;

/**
 * 帳票サーバ（バックエンド）に「命令」を送る機能を備えたスーパークラスです。
 * このクラスで「この命令での送受信」さえできれば、内容は下位のクラスで実装
 * してもらうと言うスタンスです。
 */
public abstract class PrintServerCommand {
	/* モジュール間共通定義 */
	/** ファンクションの定義 この下位にコマンドが定義されている */
	protected final short DD_FUNC_POLL = 1;
	
	protected final short DD_FUNC_PRINT = 24;
	
	protected final short DD_FUNC_ANALYZE = 16;
	
	protected final short DD_FUNC_MAINTENANCE = 32;
	
	protected final short DD_FUNC_CUBEFILE = 48;
	
	protected final short DD_FUNC_CONTROL = 49;
	
	
	/* コマンドの定義（各ファンクションの下位） */
	/** 開始 */
	protected final short DD_COM_START = 1;// 開始

	/** 終了 */
	protected final short DD_COM_END = 2;// 終了

	/** プリンターリスト */
	protected final short DD_COM_GETPRINTERLIST     = 1;// プリンター名一覧
	
	/** デフォルトプリンター名 */
	protected final short DD_COM_DEFAULTPRINTERNAME = 2;// 優先プリンター名
	
	/** ビン一覧 */
	protected final short DD_COM_GETBINS            = 17;// 給紙トレイ一覧
	
	/** 用紙設定一覧 */
	protected final short DD_COM_GETPAPERS          = 18;// 給紙サイズ一覧
	
	/** サーバーフォルダの変更 */
	protected final short DD_COM_SETSERVERPATH        = 32;// サーバーフォルダ名の変更
	
	/** パラメータ設定 */
	protected final short DD_COM_SETPARAM             = 33;// 印刷パラメータの設定
	
	/** データの設定 */
	protected final short DD_COM_SETDATA              = 34;// 印刷データの転送（既にSETPARAMが終わっている前提）
	
	/** プロセス一覧 */
	protected final short DD_COM_GETPRINTSERVERPROCESS = 49;// 動いている印刷プロセスの情報リクエスト
	
	/** プロセス止め */
	protected final short DD_COM_STOPPRINTSERVERPROCESS= 50;// 印刷プロセスの停止（SETPARAMで作成されたものとするため、ハンドルを送る）
	
	/** プロセス数 */
	protected final short DD_COM_GETPPRINTSERVERPROCESSCOUNT = 56;//現在のプロセス数を取得
	
	/** 最大プロセス数 */
	protected final short DD_COM_GETPPRINTSERVERMAXPROCESSCOUNT = 57;//最大プロセス数を取得
	
	/** 最大プロセス数 */
	protected final short DD_COM_SETPPRINTSERVERMAXPROCESSCOUNT = 58;//最大プロセス数を設定
	
	/** プロセス起動命令 */
	protected final short DD_COM_EXECPRINTSERVER      = 65;// 印刷プロセスの起動＆印刷（データと印刷パラメータが送信されているので）
	
	/** プロセス終了命令 */
	protected final short DD_COM_STOPPRINTSERVER      = 66;// 印刷プロセスの終了（自分が送ったデータを停止させたい時）、必ずJOBAはハンドルで識別しとくこと
	
	/** バージョン */
	protected final short DD_COM_VERSION = 2;// バージョン

	/** 問い合わせ */
	protected final short DD_COM_MESSAGE = 3;// メッセージ

	/** サーバのIDパスを変更する */
	protected final short DD_COM_SET_USER = 19;// ID・パスワードの変更

	/** キャンセル */
	protected final short DD_COM_CANCEL = 14;// キャンセル

	/** 帳票サーバのインスタンス */
	protected PrintServer server;

	/** 漢字コード */
	protected String scode = "ASCII";
	
	/**
	 * このクラスはabstractです。
	 */
	PrintServerCommand() {
	}

	/**
	 * サーバーインスタンスを保持する。
	 * 
	 * @param serv
	 *            サーバーインスタンス
	 */
	PrintServerCommand(PrintServer serv) {
		server = serv;
	}

	/**
	 * バイト長(short)とMS932の本文からなる文字列を読み込む
	 * 
	 * @param bb
	 *            文字列を含むバッファ
	 * @return 文字列（長さ0ならnull）
	 */
	protected String getStr(DDByteBuffer bb)
			throws UnsupportedEncodingException {
		int l = bb.getShort();
		if (l == 0) {
			return null;
		}

		byte[] bstr = new byte[l];
		bb.get(bstr);
		return new String(bstr, "MS932");
	}

	/**
	 * バイト長(short)とMS932の本文からなる文字列を書き込む
	 * 
	 * @param bb
	 *            MS932文字列を設定するバッファ
	 * @param d
	 *            文字列
	 * @throws UnsupportedEncodingException
	 *             文字コードエラー
	 */
	protected void putStr(DDByteBuffer bb, String d)
			throws UnsupportedEncodingException {
		byte[] bstr = d.getBytes("MS932");
		bb.putShort((short) bstr.length);
		bb.put(bstr);
	}

	/**
	 * 
	 * scodeの文字コードに従って、ファイル名の文字列をバイト長(終端込み)+文字列+0に変換する。
	 * バッファがnullなら新たに生成する。
	 * 
	 * @param bb
	 *            文字列を設定するバッファ
	 * @param d
	 *            ファイル名
	 * @return 文字列を含むバッファ
	 */
	protected DDByteBuffer putStr_fnm(DDByteBuffer bb, String d)
			throws UnsupportedEncodingException {
		byte[] fn = d.getBytes(this.scode);
		short fnl = (short) (fn.length + 1);// null入れるからプラス1

		if (bb == null) {
			bb = new DDByteBufferIntel(fnl + 2);
		}
		bb.putShort(fnl);
		bb.put(fn);
		bb.put((byte) 0);// 終端文字

		return bb;
	}

}
