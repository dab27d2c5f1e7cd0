/*
 * Client for a remote print server that uses one TCP connection, which the constructor opens and
 * logs into. Each command method packs its arguments into a DDByteBufferIntel and sends them
 * through toServer with a function and command code inherited from PrintServerCommand. It then
 * reads the reply fields in the exact order the server writes them. The connection in con is
 * shared state: when con is null, after shutDown or after a failed login, every command does
 * nothing and returns null, 0 or -1. A print job goes in order: startServer returns a handle,
 * printServer sends data for it, and stopServer ends it.
 */
package cv.dd;

import java.io.IOException;

/**
 * サーバ制御メソッドを実装するためのオブジェクト。
 * PrintServerCommandを継承して各コマンド用のメソッドを備えています。 また、サーバインスタンスへの接続はコンストラクタで確立します。
 * 
 */
public class PrintServer extends PrintServerCommand {

	/** サーバのバージョン */
	protected int server_version;

	/** ホスト */
	protected String host;

	/** ポート */
	protected int port;

	/** ユーザID */
	protected String user;

	/** パスワード */
	protected String password;

	/**
	 * インスタンス毎のコネクション
	 */
	protected PrintServerConnection con = null;


	/**
	 * サーバに接続し、IDと暗号化したPWを送ってサーバのバージョンを受け取る
	 * 
	 * @param hostname
	 * @param portno
	 * @param uid
	 * @param pwd
	 */
	public PrintServer(String hostname, int portno, String uid, String pwd)
			throws IOException, PrintServerException {
		user = uid;
		password = pwd;
		host = hostname;
		// An empty or null host name falls back to the local machine, and any port of zero or
		// below falls back to 6005.
		if (host == null || host.length() <= 0) {
			host = "localhost";
		}
		port = portno;
		if (port <= 0) {
			port = 6005;
		}

		/*
		 * コネクションオブジェクトを接続する
		 */
		con = this.getConnection();
		// getConnection is public and can be overridden; if it returns null, no login is sent and
		// the object stays unconnected.
		if (con == null) {
			// 接続できないようです。
			return;
		}
		/* リクェストバッファの生成・IDセット */
		DDByteBuffer send = new DDByteBufferIntel(uid.length()
				+ (pwd.length() * 3) + 3);
		// The login payload is the user ID followed by the encrypted password.
		send.putStr(uid);
		send.putCrypto(pwd);
		/* サーバに接続する */
		try {
			// The version request is sent with resp true, so a nonzero status in the reply header
			// comes back as a PrintServerException.
			DDByteBuffer rsp = con.toServer(this.DD_FUNC_POLL, this.DD_COM_VERSION,
					(byte) 0, send, true);
			server_version = rsp.getInt();
		} catch (IOException | PrintServerException | RuntimeException e) {
			// ログインできなければ接続を閉じる
			con.disconnect();
			con = null;
			// Any failure during login closes the socket and clears con before rethrowing, so a
			// half-open connection is never kept.
			throw e;
		}
		// The major version is in the high 16 bits, so 0x00020005 >> 16 gives 2. In that case file
		// names that putStr_fnm writes are encoded with IBM037 instead of ASCII.
		if (server_version >> 16 == 2) {
			scode = "IBM037";// IBMOS->CP037へ変更
		}
	}

	/**
	 * サーバ TCP/IP版のバージョンを取得する。
	 */
	public int getVersion() {
		return server_version;
	}

	/**
	 * サーバに対して停止を命令する
	 */
	public void shutDown() throws IOException, PrintServerException {
		try {
			if (con != null) {
				// Function -1 is sent with resp false, so no reply is read; the server may close
				// its side without answering.
				con.toServer((short) -1, (short) 0, (byte) 0,
						null, false);
			}
		} finally {
			// The socket is closed in finally, even if the send failed, so this object cannot be
			// used for commands afterward.
			if (con != null) {
				con.disconnect();
				con = null;
			}
		}
	}

	/**
	 * サーバーのプリンター名一覧を返す 
	 * ＜シーケンス＞ 
	 * tcp ＞DD_FUNC_PRINT/DD_COM_GETPRINTERLIST
	 * tcp ＜int count/string list
	 * 
	 */
	public String[] getPrinterList() throws IOException,
			PrintServerException {
		String[] retv = null;
		if (con != null) {
			DDByteBuffer rsp = con.toServer(DD_FUNC_PRINT, DD_COM_GETPRINTERLIST,
					(byte) 0, null, true);
	
			int count = rsp.getInt();
			// A count of zero or below gives null, not an empty array, so callers must check for
			// null.
			if (count > 0) {
				retv = new String[count];
				for (int i = 0; i < count; i++) {
					retv[i] = rsp.getStr();
				}
			}
		}
		return retv;
	}
	
	/**
	 * サーバーの優先プリンタ名を返す 
	 * ＜シーケンス＞ 
	 * tcp ＞DD_FUNC_PRINT/DD_COM_DEFAULTPRINTERNAME
	 * tcp ＜string name
	 * 
	 */
	public String getDefaultPrinterName() throws IOException,
			PrintServerException {
		String retv = null;
		if (con != null) {
			DDByteBuffer rsp = con.toServer(DD_FUNC_PRINT, DD_COM_DEFAULTPRINTERNAME,
					(byte) 0, null, true);
			retv = rsp.getStr();
		}
		return retv;
	}
	
	/**
	 * サーバーから給紙トレイ設定を取得する
	 * ＜シーケンス＞ 
	 * tcp ＞DD_FUNC_PRINT/DD_COM_GETBINS/string name
	 * tcp ＜int count/short bin_def/list<short no/string name>
	 * 
	 */
	public BinsListBean getBins(String name) throws IOException,
			PrintServerException {
		BinsListBean retv = null;
		BinsBean[] bins = null;
		if (con != null) {
		    DDByteBuffer send = new DDByteBufferIntel(name.length() + 1);
		    send.putStr(name);
			DDByteBuffer rsp = con.toServer(DD_FUNC_PRINT, DD_COM_GETBINS,
					(byte) 0, send, true);
	
			int count = rsp.getInt();
			if (count > 0) {
				retv = new BinsListBean();
				// The default bin number comes before the list, so it must be read before the
				// loop.
				short def = rsp.getShort();
				bins = new BinsBean[count];
				// Each entry is a short number followed by a name; reading them in any other order
				// would misalign every later field.
				for (int i = 0; i < count; i++) {
				    bins[i] = new BinsBean();
				    bins[i].setNo(rsp.getShort());
				    bins[i].setName(rsp.getStr());
				}
				retv.setBins(bins);
				retv.setDefaltBin(def);
			}
		}
		return retv;
	}
	
	/**
	 * サーバーから給紙サイズ設定を取得する
	 * ＜シーケンス＞ 
	 * tcp ＞DD_FUNC_PRINT/DD_COM_GETPAPERS/string name
	 * tcp ＜int count/short paper_def/list<short no/int x/int y/string name>
	 * 
	 */
	public PapersListBean getPapers(String name) throws IOException,
			PrintServerException {
	    PapersListBean retv = null;
        PapersBean[] papers = null;
		if (con != null) {
		    DDByteBuffer send = new DDByteBufferIntel(name.length() + 1);
		    send.putStr(name);
			DDByteBuffer rsp = con.toServer(DD_FUNC_PRINT, DD_COM_GETPAPERS,
					(byte) 0, send, true);
	
			int count = rsp.getInt();
			if (count > 0) {
			    retv = new PapersListBean();
				// The default paper number comes before the list, and each entry is a short
				// number, two ints for the size, then a name.
				short def = rsp.getShort();
				papers = new PapersBean[count];
				for (int i = 0; i < count; i++) {
				    papers[i] = new PapersBean();
				    papers[i].setNo(rsp.getShort());
				    papers[i].setX(rsp.getInt());
				    papers[i].setY(rsp.getInt());
				    papers[i].setName(rsp.getStr());
				}
				retv.setPapers(papers);
				retv.setDefaltPaper(def);
			}
		}
		return retv;
	}
	
	/**
	 * サーバーのIDとパスワードを変更する
	 * ＜シーケンス＞ 
	 * tcp ＞DD_FUNC_POLL/DD_COM_SET_USER/string old_id/crypto old_pass/string new_id/crypto new_pass
	 * 
	 */
	public void setUser(String old_id, String old_pass,
	        String new_id, String new_pass) throws IOException,
			PrintServerException {
		if (con != null) {
		    DDByteBuffer send = new DDByteBufferIntel(old_id.length() +// IDの長さ
		            (old_pass.length() * 3) + 3 + // PWの長さ
		            new_id.length() + //　IDの長さ
		            (new_pass.length() * 3) + 3  // PWの長さ
		            );
			send.putStr(old_id);
			send.putCrypto(old_pass);
			send.putStr(new_id);
			send.putCrypto(new_pass);
			// The reply body is ignored, but a nonzero status still raises PrintServerException.
			con.toServer(DD_FUNC_POLL, DD_COM_SET_USER, (byte) 0,
					send, true);
		}
	}
	
	/**
	 * サーバーのフォルダを変更する。
	 * ＜シーケンス＞ 
	 * tcp ＞DD_FUNC_PRINT/DD_COM_SETSERVERPATH/string PrintPro/string name
	 * tcp ＜string servername
	 * 
	 */
	public String setServerPath(String name) throws IOException,
			PrintServerException {
	    // Every process-level command names the "PrintPro" project as its first string.
	    String project = "PrintPro";
	    String pname = null;
		if (con != null) {
		    DDByteBuffer send = new DDByteBufferIntel(project.length() + 1 + name.length() + 1);
		    send.putStr(project);
		    send.putStr(name);
			DDByteBuffer rsp = con.toServer(DD_FUNC_PRINT, DD_COM_SETSERVERPATH,
					(byte) 0, send, true);
			// The folder name is the one the server returns, not the argument sent.
			pname = rsp.getStr();
		}
		return pname;
	}
	
	/**
	 * 現在サーバが動かしている印刷プロセス数を得る
	 * ＜シーケンス＞ 
	 * tcp ＞DD_FUNC_PRINT/DD_COM_GETPPRINTSERVERPROCESSCOUNT
	 * tcp ＜int process_count
	 * 
	 */
	public int getProcessCount() throws IOException,
			PrintServerException {
	    int retv = 0;
		if (con != null) {
			DDByteBuffer rsp = con.toServer(DD_FUNC_PRINT, DD_COM_GETPPRINTSERVERPROCESSCOUNT,
					(byte) 0, null, true);
			retv = rsp.getInt();
		}
		return retv;
	}
	
	/**
	 * サーバが動かせる最大の印刷プロセス数を得る
	 * ＜シーケンス＞ 
	 * tcp ＞DD_FUNC_PRINT/DD_COM_GETPPRINTSERVERMAXPROCESSCOUNT
	 * tcp ＜int process_count
	 * 
	 */
	public int getMaxProcessCount() throws IOException,
			PrintServerException {
	    int retv = 0;
		if (con != null) {
			DDByteBuffer rsp = con.toServer(DD_FUNC_PRINT, DD_COM_GETPPRINTSERVERMAXPROCESSCOUNT,
					(byte) 0, null, true);
			retv = rsp.getInt();
		}
		return retv;
	}
	
	/**
	 * サーバが動かせる最大の印刷プロセス数を設定する
	 * ＜シーケンス＞ 
	 * tcp ＞DD_FUNC_PRINT/DD_COM_SETPPRINTSERVERMAXPROCESSCOUNT/int max/int perm
	 * tcp ＜int result
	 * 
	 */
	public int setMaxProcessCount(int nMax, boolean bPerm) throws IOException,
			PrintServerException {
	    int retv = 0;
		if (con != null) {
		    DDByteBuffer send = new DDByteBufferIntel(8);
		    send.putInt(nMax);
		    // The flag goes out as an int, 1 for true and 0 for false, after the maximum. This is
		    // why the buffer is 8 bytes.
		    send.putInt(bPerm ? 1 : 0);
			DDByteBuffer rsp = con.toServer(DD_FUNC_PRINT, DD_COM_SETPPRINTSERVERMAXPROCESSCOUNT,
					(byte) 0, send, true);
			retv = rsp.getInt();
		}
		return retv;
	}
	
	/**
	 * サーバ側の起動命令を実行する
	 * ＜シーケンス＞ 
	 * tcp ＞DD_FUNC_PRINT/DD_COM_SETPARAM/string PrintPro/byte 0/印刷パラメータ
	 * tcp ＜string name
	 * 
	 */
	public String startServer(PrintParamBean ppb) throws IOException,
			PrintServerException, Exception {
	    String project = "PrintPro";
	    String name = null;
		if (con != null) {
			int size = project.length() + 1 + 1;// ディレクトリ名の長さ
			DDByteBuffer send = new DDByteBufferIntel(size);
			send.putStr(project);
			// This zero byte stands in for the empty string shown in the sequence, between the
			// project name and the parameter block.
			send.put((byte)0);
			System.out.println("putParams");
			// putParams appends the size-prefixed parameter block and then the form definition
			// data, if a definition is set.
			ppb.putParams(send);
			DDByteBuffer rsp = con.toServer(DD_FUNC_PRINT, DD_COM_SETPARAM,
					(byte) 0, send, true);
			// The returned name is the handle that printServer and stopServer later pass back to
			// find this process.
			name = rsp.getStr();
			System.out.println("Return Name=[" + name + "]");
			return name;
		}
		return null;
	}
	
	/**
	 * 起動と同時に印刷させる
	 * tcp ＞DD_FUNC_PRINT/DD_COM_SETDATA/string PrintPro/string handle/string data
	 * tcp ＜int status
	 * 
	 */
	public int printServer(String handle, String data) throws IOException,
			PrintServerException, Exception {
	    String project = "PrintPro";
		if (con != null) {
			int size = project.length() + 1 + 1;// ディレクトリ名の長さ
			DDByteBuffer send = new DDByteBufferIntel(size);
			send.putStr(project);
			send.putStr(handle);
			send.putStr(data);
			DDByteBuffer rsp = con.toServer(DD_FUNC_PRINT, DD_COM_SETDATA,
					(byte) 0, send, true);
			// The status comes from the server; -1 is returned only when there is no connection.
			return rsp.getInt();
		}
		return -1;
	}
	
	/**
	 * プロセスを停止させる
	 * ＜シーケンス＞ 
	 * tcp ＞DD_FUNC_PRINT/DD_COM_STOPPRINTSERVERPROCESS/string PrintPro/string handle
	 * tcp ＜int status
	 * 
	 */
	public void stopServer(String handle) throws IOException,
			PrintServerException {
	    String project = "PrintPro";
		if (con != null) {
		    DDByteBuffer send = new DDByteBufferIntel(project.length() + 1 + handle.length() + 1);// ハンドルの長さ
		    send.putStr(project);
		    send.putStr(handle);
			DDByteBuffer rsp = con.toServer(DD_FUNC_PRINT, DD_COM_STOPPRINTSERVERPROCESS, (byte)0,
					send, true);
			// The status int is read and discarded; a nonzero header status still throws.
			rsp.getInt();
		}
	}

	/**
	 * サーバインスタンスに対するTCP/IPコネクションを生成する
	 * 
	 * @return サーバインスタンスに対するTCP/IPコネクション
	 */
	public PrintServerConnection getConnection() throws IOException {
		// Each call opens a new socket. The constructor calls it once and keeps the result in con.
		return new PrintServerConnection(host, port);
	}
}
