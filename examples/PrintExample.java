/*
 * Connects to a form print server using the command-line arguments and prints the server version,
 * its printers and the default printer's bins and papers. It then starts a print process on that
 * printer with the form definition file, sends the data file's text to it and stops it. Each
 * server call depends on the PrintServer built first, and the handle from startServer is what
 * printServer and stopServer refer to.
 */
import java.nio.file.Files;
import java.nio.file.Path;

import cv.dd.BinsBean;
import cv.dd.BinsListBean;
import cv.dd.DefBean;
import cv.dd.PapersBean;
import cv.dd.PapersListBean;
import cv.dd.PrintEnvBean;
import cv.dd.PrintParamBean;
import cv.dd.PrintServer;

/**
 * 帳票サーバへのログインから印刷・停止までの例
 * 引数: ホスト ポート ID パスワード 帳票定義ファイル データファイル
 */
public class PrintExample {

	public static void main(String[] args) throws Exception {
		// Arguments are only read when reached, so a run with four arguments lists printers, bins
		// and papers before failing at args[4].
		PrintServer ps = new PrintServer(args[0], Integer.parseInt(args[1]), args[2], args[3]);
		System.out.println("Version: 0x" + Integer.toHexString(ps.getVersion()));
		String printer = ps.getDefaultPrinterName();
		System.out.println("Printers: " + String.join(", ", ps.getPrinterList()) + " (default: " + printer + ")");
		BinsListBean bins = ps.getBins(printer);
		for (BinsBean b : bins.getBins()) {
			// The default bin is found by comparing each bin's number with getDefaltBin.
			System.out.println("Bin " + b.getNo() + " " + b.getName() + (b.getNo() == bins.getDefaltBin() ? " (default)" : ""));
		}
		PapersListBean papers = ps.getPapers(printer);
		for (PapersBean p : papers.getPapers()) {
			System.out.println("Paper " + p.getNo() + " " + p.getName() + " " + p.getX() + "x" + p.getY()
					+ (p.getNo() == papers.getDefaltPaper() ? " (default)" : ""));
		}

		// 既定のプリンタで印刷プロセスを起動する
		PrintEnvBean env = new PrintEnvBean();
		env.setPrinterName(printer);
		DefBean def = new DefBean(args[4]);
		// With pmode 1, putDefData writes the printer environment after the definition. At its
		// default value it writes only a zero count, so the printer name set above would not be
		// sent.
		def.setPmode(1);
		def.setPrintEnv(env);
		PrintParamBean param = new PrintParamBean();
		// The title is the data file's name without its folder, so "data/bill.csv" gives
		// "bill.csv".
		param.setTitle(Path.of(args[5]).getFileName().toString());
		param.setDef(def);
		String handle = ps.startServer(param);

		// The whole data file is read as one UTF-8 string; the printed status is 0 on success.
		System.out.println("Print status: " + ps.printServer(handle, Files.readString(Path.of(args[5]))));
		System.out.println("Running processes: " + ps.getProcessCount());
		ps.stopServer(handle);
		System.out.println("Stopped " + handle);
	}
}
