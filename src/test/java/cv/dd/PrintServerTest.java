/*
 * Runs each test against a PrintServerStub started on its own thread for that test, calling it
 * only through PrintServer over localhost. Each test gets a fresh spool folder, and the printers,
 * bins and papers come from stubs/printers.txt. The start helper builds the parameter, definition
 * and environment beans that startServer needs and returns the process handle. The other tests use
 * that handle to print, count and stop processes, and to check the files written in the spool
 * folder.
 */
package cv.dd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cv.dd.stub.PrintServerStub;

/**
 * stubs/ のスタンドインに対して、呼び出し側と同じく PrintServer だけを通して各命令を試す
 */
public class PrintServerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Holds the server's state, such as login, process list and maximum count, shared by every
	 * connection in one test.
	 */
	private PrintServerStub stub;

	/**
	 * Runs the server's accept loop, which blocks until the listener is closed.
	 */
	private Thread runner;

	/**
	 * Where printed output and definition files appear; each test gets a new one.
	 */
	private File spool;

	@Before
	public void startStub() throws Exception {
		spool = tmp.newFolder("spool");
		// Port 0 picks a free port, which connect reads back through getPort. The printer list
		// path is relative to the working directory.
		stub = new PrintServerStub(0, "admin", "secret", new File("stubs/printers.txt"), spool);
		runner = new Thread(stub::run);
		runner.start();
	}

	@After
	public void stopStub() throws Exception {
		// Closing the listener ends the accept loop; the join is bounded to 5 seconds so a stuck
		// thread cannot hang the test run.
		stub.stop();
		runner.join(5000);
	}

	private PrintServer connect(String uid, String pwd) throws Exception {
		return new PrintServer("localhost", stub.getPort(), uid, pwd);
	}

	/**
	 * Fails if the job returns normally; otherwise the PrintServerException must carry the
	 * expected status. Other exceptions propagate unchanged.
	 */
	private static void assertRefused(int status, ThrowingRunnable job) throws Exception {
		try {
			job.run();
			fail("no PrintServerException");
		} catch (PrintServerException e) {
			assertEquals(status, e.getStatus());
		}
	}

	private interface ThrowingRunnable {
		void run() throws Exception;
	}

	/** 帳票定義ファイルとプリンタ環境（pmode 1）を付けて印刷プロセスを起動する */
	private String start(PrintServer ps, String title, byte[] form, String printer) throws Exception {
		// Each call writes the form to a new temporary file, so several processes can be started
		// in one test.
		File f = tmp.newFile();
		Files.write(f.toPath(), form);
		PrintEnvBean peb = new PrintEnvBean();
		peb.setPrinterName(printer);
		DefBean def = new DefBean(f.getPath());
		def.setPmode(1);
		def.setPrintEnv(peb);
		PrintParamBean ppb = new PrintParamBean();
		ppb.setTitle(title);
		ppb.setDef(def);
		return ps.startServer(ppb);
	}

	@Test
	public void logsInAndRefusesWrongPassword() throws Exception {
		assertEquals(PrintServerStub.VERSION, connect("admin", "secret").getVersion());
		// A wrong password must make the PrintServer constructor throw with the login status.
		assertRefused(PrintServerStub.ST_LOGIN, () -> connect("admin", "wrong"));
	}

	@Test
	public void listsPrintersAndDefault() throws Exception {
		PrintServer ps = connect("admin", "secret");
		// Order and default follow the list file, and the default is its first printer.
		assertArrayEquals(new String[] { "Office Laser A4", "伝票プリンタ" }, ps.getPrinterList());
		assertEquals("Office Laser A4", ps.getDefaultPrinterName());
	}

	@Test
	public void readsBinsAndPapersOfPrinter() throws Exception {
		PrintServer ps = connect("admin", "secret");
		BinsListBean bins = ps.getBins("伝票プリンタ");
		assertEquals(8, bins.getDefaltBin());
		assertEquals(2, bins.getBins().length);
		assertEquals(1, bins.getBins()[1].getNo());
		assertEquals("手差し", bins.getBins()[1].getName());
		PapersListBean papers = ps.getPapers("Office Laser A4");
		assertEquals(9, papers.getDefaltPaper());
		assertEquals(3, papers.getPapers().length);
		PapersBean b5 = papers.getPapers()[2];
		assertEquals(13, b5.getNo());
		assertEquals(1820, b5.getX());
		assertEquals(2570, b5.getY());
		assertEquals("B5 (JIS)", b5.getName());
		// For an unknown printer the server answers with a count of zero, which PrintServer is
		// expected to turn into null.
		assertNull(ps.getBins("no such printer"));
		assertNull(ps.getPapers("no such printer"));
	}

	@Test
	public void setUserChangesTheLogin() throws Exception {
		// setUser takes the current ID and password before the new ones. The change is kept by the
		// server, so later connections must use the new login.
		connect("admin", "secret").setUser("admin", "secret", "clerk", "新しい合言葉");
		assertEquals(PrintServerStub.VERSION, connect("clerk", "新しい合言葉").getVersion());
		assertRefused(PrintServerStub.ST_LOGIN, () -> connect("admin", "secret"));
	}

	@Test
	public void printOutGoesToServerPath() throws Exception {
		PrintServer ps = connect("admin", "secret");
		String path = ps.setServerPath("out");
		// The returned path is the absolute path of the named folder under the spool folder.
		assertEquals(new File(spool, "out").getAbsolutePath(), path);
		String handle = start(ps, "t", new byte[] { 1 }, "Office Laser A4");
		assertEquals(0, ps.printServer(handle, "data"));
		// Output lands in the changed folder as the handle plus ".txt".
		assertTrue(new File(path, handle + ".txt").isFile());
	}

	@Test
	public void limitsProcessCount() throws Exception {
		PrintServer ps = connect("admin", "secret");
		assertEquals(PrintServerStub.DEFAULT_MAX, ps.getMaxProcessCount());
		// A maximum of 0 is rejected with a nonzero result and leaves the maximum unchanged. The
		// false argument keeps the new value from being saved to file.
		assertNotEquals(0, ps.setMaxProcessCount(0, false));
		assertEquals(0, ps.setMaxProcessCount(1, false));
		assertEquals(1, ps.getMaxProcessCount());
		assertEquals(0, ps.getProcessCount());
		// A null printer name is allowed; the server then uses its first printer.
		start(ps, "t", new byte[] { 1 }, null);
		assertEquals(1, ps.getProcessCount());
		// With one process running and a maximum of 1, a second start is refused with the
		// maximum-reached status.
		assertRefused(PrintServerStub.ST_MAX, () -> start(ps, "t", new byte[] { 1 }, null));
	}

	@Test
	public void startsPrintsAndStopsProcess() throws Exception {
		PrintServer ps = connect("admin", "secret");
		// Zero and 0xff bytes check that the definition file reaches the spool unchanged.
		byte[] form = { 'F', 0, (byte) 0xff, 7 };
		String handle = start(ps, "請求書", form, "伝票プリンタ");
		assertEquals(0, ps.printServer(handle, "品名,数量\nりんご,3"));
		String out = Files.readString(new File(spool, handle + ".txt").toPath());
		// The output file holds the title and printer, followed by the data exactly as sent.
		assertTrue(out, out.contains("請求書") && out.contains("伝票プリンタ") && out.endsWith("品名,数量\nりんご,3"));
		assertArrayEquals(form, Files.readAllBytes(new File(spool, handle + ".def").toPath()));
		ps.stopServer(handle);
		assertEquals(0, ps.getProcessCount());
		// After stopping, the handle is unknown, so printing to it gives a nonzero status.
		assertNotEquals(0, ps.printServer(handle, "again"));
	}

	@Test
	public void shutDownStopsTheServer() throws Exception {
		connect("admin", "secret").shutDown();
		// shutDown must make the accept loop return, so the thread ends within the wait.
		runner.join(5000);
		assertFalse(runner.isAlive());
		try {
			// With the listener closed, the connection attempt must fail with an IOException.
			connect("admin", "secret");
			fail("connected after shutDown");
		} catch (IOException e) {
			// 接続できない
		}
	}
}
