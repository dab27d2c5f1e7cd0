/*
 * Writes numbers and a string into DDByteBuffer and DDByteBufferIntel, starting from a capacity
 * too small to hold them, then reads them back. Also checks each class's byte order for ints and
 * the length prefix that putFile writes.
 */
package cv.dd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DDByteBufferTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 作成時より大きく書いてから読み戻す */
	private static void writeAndReadBack(DDByteBuffer bb) throws Exception {
		// A capacity of 4 forces the buffer to grow during these writes.
		bb.putShort((short) -2);
		bb.putInt(0x12345678);
		bb.putLong(-1234567890123L);
		bb.putDouble(3.25);
		bb.putStr("帳票");
		// 27 bytes: 2, 4, 8 and 8 for the numbers, plus 5 for what putStr writes for the
		// two-character string.
		assertEquals(2 + 4 + 8 + 8 + 5, bb.position(DDByteBuffer.WRITE));
		assertTrue(bb.array().length > 4);
		assertEquals(-2, bb.getShort());
		assertEquals(0x12345678, bb.getInt());
		assertEquals(-1234567890123L, bb.getLong());
		assertEquals(3.25, bb.getDouble(), 0);
		assertEquals("帳票", bb.getStr());
		// An absolute read at offset 2 skips the 2-byte short and does not depend on the read
		// position.
		assertEquals(0x12345678, bb.getInt(2));
	}

	@Test
	public void valuesReadBackInBothByteOrders() throws Exception {
		writeAndReadBack(new DDByteBuffer(4));
		writeAndReadBack(new DDByteBufferIntel(4));
	}

	@Test
	public void intBytesFollowEachOrder() {
		DDByteBuffer high = new DDByteBuffer(4);
		high.putInt(0x01020304);
		// DDByteBuffer puts the high byte first; DDByteBufferIntel puts the low byte first.
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, high.array());
		DDByteBuffer low = new DDByteBufferIntel(4);
		low.putInt(0x01020304);
		assertArrayEquals(new byte[] { 4, 3, 2, 1 }, low.array());
	}

	@Test
	public void putFileWritesLengthPlus4ThenBytes() throws Exception {
		File f = tmp.newFile("form.def");
		byte[] data = { 10, 20, 30, 0, 40 };
		Files.write(f.toPath(), data);
		DDByteBuffer bb = new DDByteBufferIntel(2);
		bb.putFile(f.getPath());
		// The 5 file bytes plus a 4-byte length field give 9, and the stored length is also 9, so
		// the length counts its own 4 bytes.
		assertEquals(9, bb.position(DDByteBuffer.WRITE));
		assertEquals(9, bb.getInt());
		byte[] read = new byte[5];
		bb.get(read);
		assertArrayEquals(data, read);
	}
}
