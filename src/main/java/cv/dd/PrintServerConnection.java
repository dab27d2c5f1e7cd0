package cv.dd;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;

/**
 * サーバとのコネクションを実装する。コネクションを通して、コマンドを構成したブロックを送受信する。
 * 
 */
public class PrintServerConnection {
	/** 読込ストリーム */
	protected InputStream in;

	/** 出力ストリーム */
	protected OutputStream out;

	/** 送信ブロックヘッダ用の固定サイズバッファ */
	protected DDByteBuffer dbb = new DDByteBufferIntel(32);

	/** 接続ソケット */
	protected Socket sock = null;

	public static final byte DD_VERSION = 0x01;

	public static final byte DD_TYPE = 0x01;

	/**
	 * コネクションを生成しストリームをオープン（接続失敗時は最大5回まで再試行）
	 * 
	 * @param host
	 *            ホスト名
	 * @param port
	 *            TCP/IPポート番号
	 * @throws IOException
	 *             通信エラー
	 */
	PrintServerConnection(String host, int port) throws IOException {
		int count = 0;
		while (count < 5) {
			try {
				sock = new Socket(InetAddress.getByName(host), port);
			} catch (SocketException e) {
				System.out.println("socket connect error:" + e);
				if (++count >= 5) {
					throw e;
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e2) {
					continue;
				}
				continue;
			}
			break;
		}
		sock.setKeepAlive(true);
		sock.setTcpNoDelay(true);
		sock.setSoLinger(false, 0);
		in = sock.getInputStream();
		out = sock.getOutputStream();
	}

	/**
	 * サーバに対してコマンドレベルでの送受信を行う。
	 * 
	 * @param func
	 *            機能
	 * @param com
	 *            コマンド
	 * @param f
	 *            フラグ
	 * @param dt
	 *            送信データ
	 * @param resp
	 *            レスポンスの有無
	 * @return 受信データ
	 * @throws IOException
	 *             通信エラー
	 * @throws PrintServerException
	 *             サーバエラー
	 */
	protected DDByteBuffer toServer(short func, short com, byte f,
			DDByteBuffer dt, boolean resp) throws IOException,
			PrintServerException {
		int l = (dt == null) ? 0 : dt.position(DDByteBuffer.WRITE);

		dbb.seek(DDByteBuffer.WRITE, 0);
		dbb.put(dbb.getAlign());
		dbb.put((byte) 0);
		dbb.putShort((short) 0);// ネクスト・ブロックコマンド
		dbb.putInt(l + 16 + 16);// ブロック長
		dbb.putShort((short) 1);// datapart用アライメント
		dbb.putShort((short) 0); // 次機能呼び出しアドレス（未実装）
		dbb.putInt(0); // エラーデータ用アドレス
		dbb.putInt(l + 16); // 付加データ長
		dbb.putShort((short) 1);// データ用アライメント
		dbb.put((byte) 0);
		dbb.put(f);
		dbb.putShort(func); // ファンクション
		dbb.putShort(com);// コマンド
		dbb.putInt(0); // 通しID
		// ↓ここにデータを出力
		out.write(dbb.array(), 0, 32);
		if (dt != null) {
			out.write(dt.array(), 0, l);
		}
		out.flush();
		if (!resp) {
			// レスポンスが要らない場合
			return null;
		}
		// レスポンス取得
		return rcvblk(null);// 必ずヘッダのステータス検査を行う
	}

	protected DDByteBuffer toServer(byte func, byte com, DDByteBuffer dt)
			throws IOException, PrintServerException {
		return toServer(func, com, (byte) 0, dt, true);
	}

	/** サーバの戻り値をブロック単位で受け取る
	 * 
	 * @param rb バッファ
	 * @return データ部を含むバッファ(データがなければrb)
	 * @throws IOException 通信エラー
	 * @throws PrintServerException サーバがエラーステータスを返した場合
	 */
	protected DDByteBuffer rcvblk(DDByteBuffer rb) throws IOException,
			PrintServerException {

		DDByteBuffer dbbrsp = tcpread(this.in, 32, null);
		int sts = dbbrsp.getInt(28);
		if (sts != 0) {
			// サーバがエラーを返却してきました。
			throw new PrintServerException(
					"SERVER RETURN STATUS " + sts,
					sts);
		}
		int l = dbbrsp.getInt(16);// データブロック以降の処理
		if (l <= 16) {
			return rb;
		}
		return tcpread(this.in, l - 16, rb);
	}

	/**
	 * TCP/IP読み込み
	 * 
	 * @param in
	 *            TCP/IPストリーム
	 * @param l
	 *            読み込みサイズ
	 * @param rb
	 *            バッファ
	 * @return バッファ（バッファが渡されたら、そのまま返す）
	 * @throws IOException
	 *             通信エラー
	 * @throws PrintServerException
	 *             ストリームが途中で終わった場合
	 */
	protected DDByteBuffer tcpread(InputStream in, int l,
			DDByteBuffer rb)
			throws IOException, PrintServerException {
		byte[] rcv;

		if (rb == null) {
			rcv = readBlock(in, l);
			rb = new DDByteBufferIntel(rcv);
			rb.seek(DDByteBuffer.WRITE, l);
			return rb;
		} else {
			rb.clear();
			rcv = rb.array();
		}
		if (l > rcv.length) {
			throw new PrintServerException("TCPREAD ERROR", -1);
		}

		int rl, wl = 0;
		while (wl < l) {
			if ((rl = in.read(rcv, wl, l - wl)) < 0) {
				throw new PrintServerException("TCPREAD ERROR",-1);
			}
			wl += rl;
		}
		rb.seek(DDByteBuffer.WRITE, l);

		return rb;
	}

	/**
	 * 受信した分だけ領域を広げながら指定サイズを読み込む
	 */
	private static byte[] readBlock(InputStream in, int l)
			throws IOException, PrintServerException {
		byte[] buf = new byte[Math.min(l, 8192)];
		int rl, wl = 0;
		while (wl < l) {
			if (wl == buf.length) {
				buf = Arrays.copyOf(buf,
						(int) Math.min(l, (long) buf.length * 2));
			}
			if ((rl = in.read(buf, wl, buf.length - wl)) < 0) {
				throw new PrintServerException("TCPREAD ERROR", -1);
			}
			wl += rl;
		}
		return buf;
	}

	/**
	 * このコネクションを遮断する ソケットをCloseする
	 * 
	 * @throws IOException
	 *             通信エラー
	 */
	protected void disconnect() throws IOException {
		if (sock != null) {
			sock.close();
			sock = null;
		}
	}

}
