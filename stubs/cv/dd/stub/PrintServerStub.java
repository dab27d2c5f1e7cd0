package cv.dd.stub;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cv.dd.Crypto;
import cv.dd.DDByteBuffer;
import cv.dd.DDByteBufferIntel;

/**
 * 帳票サーバ（バックエンド）のスタンドインです。本物のサーバではありません。
 * 本物はプリンタを動かす別のプログラムで、ここでは手に入らないため、
 * PrintServerConnection・PrintServer と同じプロトコルで答え、印刷はプリンタではなく
 * スプールフォルダへのテキストファイル（ハンドル名.txt と帳票定義の ハンドル名.def）で行います。
 * localhost だけで待ち受け、接続ごとにスレッドで処理し、状態は全接続で共有します。
 * 
 * エラーステータス（ヘッダのステータス）
 * 1: IDまたはパスワードが違う（ログインでは接続も切る、ID・パスワードの変更）
 * 2: 印刷プロセス数が最大に達している（印刷プロセスの起動）
 * 3: 帳票定義ファイルが送られていない（印刷プロセスの起動）
 * 9: 未知のファンクションまたはコマンド
 * 
 * 起動: java -cp target/classes:target/test-classes cv.dd.stub.PrintServerStub
 *       ポート ID パスワード プリンタ一覧ファイル スプールフォルダ
 */
public class PrintServerStub {

	/** サーバのバージョン */
	public static final int VERSION = 0x00010000;

	/** IDまたはパスワードが違う */
	public static final int ST_LOGIN = 1;

	/** 印刷プロセス数が最大 */
	public static final int ST_MAX = 2;

	/** 帳票定義ファイルなし */
	public static final int ST_NODEF = 3;

	/** 未知のファンクション・コマンド */
	public static final int ST_UNKNOWN = 9;

	/** 最大プロセス数の既定値 */
	public static final int DEFAULT_MAX = 4;

	/** 最大プロセス数を保存するファイル（スプールフォルダ内） */
	public static final String MAX_FILE = "maxprocess.txt";

	record Bin(short no, String name) {
	}

	record Paper(short no, int x, int y, String name) {
	}

	record Printer(String name, List<Bin> bins, List<Paper> papers) {
	}

	/** 印刷プロセス */
	record Job(String title, String printer, String serverFolder, byte[] def) {
	}

	private final ServerSocket listener;

	private final File spool;

	/** DDByteBuffer.putCrypto と同じ暗号化クラス */
	private final Crypto crypto;

	private final List<Printer> printers = new ArrayList<>();

	private final Map<String, Job> jobs = new HashMap<>();

	private String id;

	private String password;

	/** setServerPathで変更したフォルダ */
	private File folder = null;

	private int max = DEFAULT_MAX;

	private int seq = 0;

	/**
	 * プリンタ一覧と保存された最大プロセス数を読み込み、localhostで待ち受ける
	 * 
	 * @param port
	 *            ポート（0なら空いているポート）
	 */
	public PrintServerStub(int port, String uid, String pwd, File printersFile,
			File spoolFolder) throws IOException {
		id = uid;
		password = pwd;
		spool = spoolFolder;
		spool.mkdirs();
		Printer p = null;
		for (String line : Files.readAllLines(printersFile.toPath(), StandardCharsets.UTF_8)) {
			String[] w = line.trim().split("\\s+", 2);
			if (w[0].equals("printer")) {
				p = new Printer(w[1], new ArrayList<>(), new ArrayList<>());
				printers.add(p);
			} else if (w[0].equals("bin")) {
				String[] v = w[1].split("\\s+", 2);
				p.bins().add(new Bin(Short.parseShort(v[0]), v[1]));
			} else if (w[0].equals("paper")) {
				String[] v = w[1].split("\\s+", 4);
				p.papers().add(new Paper(Short.parseShort(v[0]), Integer.parseInt(v[1]),
						Integer.parseInt(v[2]), v[3]));
			}
		}
		File f = new File(spool, MAX_FILE);
		if (f.exists()) {
			max = Integer.parseInt(Files.readString(f.toPath()).trim());
		}
		// 暗号化キーは DDByteBuffer.putCrypto のものをそのまま使う
		crypto = new DDByteBufferIntel(0) {
			Crypto take() throws UnsupportedEncodingException {
				putCrypto("");
				return this.crypto;
			}
		}.take();
		listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return listener.getLocalPort();
	}

	/**
	 * 停止されるまで接続を受け付け、接続ごとにスレッドで処理する
	 */
	public void run() {
		while (true) {
			Socket s;
			try {
				s = listener.accept();
			} catch (IOException e) {
				return;// 停止した
			}
			Thread t = new Thread(() -> serve(s));
			t.setDaemon(true);
			t.start();
		}
	}

	/**
	 * 待ち受けをやめる
	 */
	public void stop() throws IOException {
		listener.close();
	}

	/**
	 * 1つの接続のブロックを順に処理する（PrintServerは接続を開いたまま使う）
	 */
	private void serve(Socket s) {
		try (Socket sock = s) {
			InputStream in = sock.getInputStream();
			OutputStream out = sock.getOutputStream();
			byte[] head;
			while ((head = in.readNBytes(32)).length == 32) {
				DDByteBuffer h = new DDByteBufferIntel(head);
				short func = h.getShort(24);
				short com = h.getShort(26);
				DDByteBuffer req = new DDByteBufferIntel(in.readNBytes(h.getInt(16) - 16));
				if (func == -1) {
					stop();// 応答なしで停止
					return;
				}
				DDByteBuffer rsp = new DDByteBufferIntel(64);
				int sts = answer(func, com, req, rsp);
				int l = (sts == 0) ? rsp.position(DDByteBuffer.WRITE) : 0;
				h = new DDByteBufferIntel(32);
				h.putInt(4, l + 32);// ブロック長
				h.putInt(16, l + 16);// 付加データ長
				h.putInt(28, sts);// ステータス
				out.write(h.array(), 0, 32);
				out.write(rsp.array(), 0, l);
				out.flush();
				if (func == 1 && com == 2 && sts != 0) {
					return;// ログイン失敗は切断
				}
			}
		} catch (IOException e) {
			// 接続が切れた
		}
	}

	/**
	 * 1つの命令を実行し、応答データをrspに書く
	 * 
	 * @return ステータス
	 */
	private synchronized int answer(short func, short com, DDByteBuffer req,
			DDByteBuffer rsp) throws IOException {
		switch (func + "/" + com) {
		case "1/2": // ログイン
			if (!login(req)) {
				return ST_LOGIN;
			}
			rsp.putInt(VERSION);
			return 0;
		case "1/19": // ID・パスワードの変更
			if (!login(req)) {
				return ST_LOGIN;
			}
			id = req.getStr();
			password = crypto.decrypt(req.getStr());
			return 0;
		case "24/1": // プリンター名一覧
			rsp.putInt(printers.size());
			for (Printer p : printers) {
				rsp.putStr(p.name());
			}
			return 0;
		case "24/2": // 優先プリンター名
			rsp.putStr(printers.get(0).name());
			return 0;
		case "24/17": { // 給紙トレイ一覧
			Printer p = printer(req.getStr());
			List<Bin> bins = (p == null) ? List.of() : p.bins();
			rsp.putInt(bins.size());
			if (!bins.isEmpty()) {
				rsp.putShort(bins.get(0).no());
				for (Bin b : bins) {
					rsp.putShort(b.no());
					rsp.putStr(b.name());
				}
			}
			return 0;
		}
		case "24/18": { // 給紙サイズ一覧
			Printer p = printer(req.getStr());
			List<Paper> papers = (p == null) ? List.of() : p.papers();
			rsp.putInt(papers.size());
			if (!papers.isEmpty()) {
				rsp.putShort(papers.get(0).no());
				for (Paper pp : papers) {
					rsp.putShort(pp.no());
					rsp.putInt(pp.x());
					rsp.putInt(pp.y());
					rsp.putStr(pp.name());
				}
			}
			return 0;
		}
		case "24/32": // サーバーフォルダの変更
			req.getStr();// プロジェクト名
			folder = new File(spool, req.getStr());
			folder.mkdirs();
			rsp.putStr(folder.getAbsolutePath());
			return 0;
		case "24/33": // 印刷プロセスの起動
			return start(req, rsp);
		case "24/34": { // 印刷データの転送
			req.getStr();// プロジェクト名
			String handle = req.getStr();
			Job job = jobs.get(handle);
			if (job == null) {
				rsp.putInt(1);
				return 0;
			}
			String data = req.getStr();
			File dir = (job.serverFolder() != null) ? spool.toPath().resolve(job.serverFolder()).toFile()
					: (folder != null) ? folder : spool;
			dir.mkdirs();
			Files.writeString(new File(dir, handle + ".txt").toPath(), "Title: " + job.title()
					+ "\nPrinter: " + job.printer() + "\n\n" + (data == null ? "" : data));
			Files.write(new File(dir, handle + ".def").toPath(), job.def());
			rsp.putInt(0);
			return 0;
		}
		case "24/50": // 印刷プロセスの停止
			req.getStr();// プロジェクト名
			rsp.putInt(jobs.remove(req.getStr()) != null ? 0 : 1);
			return 0;
		case "24/56": // 現在のプロセス数
			rsp.putInt(jobs.size());
			return 0;
		case "24/57": // 最大プロセス数
			rsp.putInt(max);
			return 0;
		case "24/58": { // 最大プロセス数の設定
			int n = req.getInt();
			int perm = req.getInt();
			if (n < 1) {
				rsp.putInt(1);
				return 0;
			}
			max = n;
			if (perm == 1) {
				Files.writeString(new File(spool, MAX_FILE).toPath(), n + "\n");
			}
			rsp.putInt(0);
			return 0;
		}
		default:
			return ST_UNKNOWN;
		}
	}

	/**
	 * 印刷プロセスを起動する
	 * ＜データ＞ string PrintPro/byte 0/印刷パラメータ（PrintParamBean.putParams）/
	 * int ファイル長+4/帳票定義ファイル/int 件数/プリンタ環境（PrintEnvBean.putEnvs）
	 */
	private int start(DDByteBuffer req, DDByteBuffer rsp) throws IOException {
		String project = req.getStr();
		req.get();
		if (jobs.size() >= max) {
			return ST_MAX;
		}
		int top = req.position(DDByteBuffer.READ);
		int size = req.getInt();// パラメータ長+4
		req.seek(DDByteBuffer.READ, top + 80);// 固定長の値の後
		String title = req.getStr();
		String serverFolder = req.getStr();
		req.seek(DDByteBuffer.READ, top + size);
		int l = (req.array().length - (top + size) >= 4) ? req.getInt() : 0;
		if (l < 4) {
			return ST_NODEF;
		}
		byte[] def = new byte[l - 4];
		req.get(def);
		String printerName = null;
		if (req.getInt() > 0) {
			req.seek(DDByteBuffer.READ, req.position(DDByteBuffer.READ) + 28);// 環境長と固定長の値
			printerName = req.getStr();
		}
		String handle = project + "-" + (++seq);
		jobs.put(handle, new Job(title, (printerName != null) ? printerName : printers.get(0).name(),
				serverFolder, def));
		rsp.putStr(handle);
		return 0;
	}

	private boolean login(DDByteBuffer req) throws UnsupportedEncodingException {
		String uid = req.getStr();
		String pwd = crypto.decrypt(req.getStr());
		return id.equals(uid) && password.equals(pwd);
	}

	private Printer printer(String name) {
		for (Printer p : printers) {
			if (p.name().equals(name)) {
				return p;
			}
		}
		return null;
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		PrintServerStub stub = new PrintServerStub((port > 0) ? port : 6005, args[1], args[2],
				new File(args[3]), new File(args[4]));
		System.out.println("Stand-in print server on localhost:" + stub.getPort() + ", spool " + stub.spool.getAbsolutePath());
		stub.run();
	}
}
