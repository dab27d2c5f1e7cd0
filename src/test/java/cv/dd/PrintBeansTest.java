/*
 * Checks the byte layouts that PrintParamBean, PrintEnvBean and DefBean write into a little-endian
 * DDByteBuffer. For parameters and environments, the int at offset 0 must equal the total bytes
 * written, with and without strings set. For the definition, whether the environment is included
 * must depend on pmode.
 */
package cv.dd;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PrintBeansTest {

	private static DDByteBuffer params(PrintParamBean ppb) throws Exception {
		// A capacity of 8 is smaller than most outputs, so the buffer also has to grow.
		DDByteBuffer bb = new DDByteBufferIntel(8);
		ppb.putParams(bb);
		return bb;
	}

	private static DDByteBuffer envs(PrintEnvBean peb) throws Exception {
		DDByteBuffer bb = new DDByteBufferIntel(8);
		peb.putEnvs(bb);
		return bb;
	}

	@Test
	public void paramsSizeIsBytesWritten() throws Exception {
		PrintParamBean ppb = new PrintParamBean();
		DDByteBuffer bb = params(ppb);
		// The leading size must count itself and every byte after it; the second check adds
		// strings so that variable-length fields are counted too.
		assertEquals(bb.position(DDByteBuffer.WRITE), bb.getInt(0));
		ppb.setTitle("請求書");
		ppb.setServerFolder("out");
		bb = params(ppb);
		assertEquals(bb.position(DDByteBuffer.WRITE), bb.getInt(0));
	}

	@Test
	public void envsSizeIsBytesWritten() throws Exception {
		PrintEnvBean peb = new PrintEnvBean();
		DDByteBuffer bb = envs(peb);
		assertEquals(bb.position(DDByteBuffer.WRITE), bb.getInt(0));
		peb.setPrinterName("伝票プリンタ");
		peb.setPrinterDriver("driver");
		peb.setPrinterPort("LPT1:");
		bb = envs(peb);
		assertEquals(bb.position(DDByteBuffer.WRITE), bb.getInt(0));
	}

	@Test
	public void defDataHoldsEnvsOnlyWhenPmodeIsNot2() throws Exception {
		DefBean def = new DefBean(null);
		PrintEnvBean peb = new PrintEnvBean();
		peb.setPrinterName("P1");
		def.setPrintEnv(peb);
		DDByteBuffer bb = new DDByteBufferIntel(8);
		def.putDefData(bb);
		// Without setPmode, only a 4-byte count of 0 is written, even though an environment is
		// set.
		assertEquals(4, bb.position(DDByteBuffer.WRITE));
		assertEquals(0, bb.getInt(0));

		def.setPmode(1);
		bb = new DDByteBufferIntel(8);
		def.putDefData(bb);
		assertEquals(1, bb.getInt(0));
		// With pmode 1, the count is 1 and is followed by exactly the bytes that putEnvs writes
		// for the same environment.
		assertEquals(4 + envs(peb).position(DDByteBuffer.WRITE), bb.position(DDByteBuffer.WRITE));
	}
}
