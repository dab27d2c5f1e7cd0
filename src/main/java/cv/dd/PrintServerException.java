/*
 * Exception that holds the server's status code, or -1 for read failures.
 */
package cv.dd;

public class PrintServerException extends Exception {
	private int st;

	public PrintServerException(String s, int st) {
		super(s);
		this.st = st;
	}

	public int getStatus() {
		return st;
	}
}
