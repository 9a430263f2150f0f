package jp.co.cybelio.forme4.cadre;

import java.io.PrintStream;

/**
 * Log sink of the engine: messages go to the output stream, failures to the error stream. A stream
 * that was never set drops what it is given.
 */
public class DebugStream {

	private PrintStream out;
	private PrintStream err;

	public DebugStream() {
	}

	public void setOutputStream(PrintStream out) {
		this.out = out;
	}

	public void setErrorStream(PrintStream err) {
		this.err = err;
	}

	/**
	 * Writes one message line to the output stream.
	 */
	public void println(String message) {
		// With no output stream set, the message is dropped without error.
		if (null != out) {
			out.println(message);
		}
	}

	/**
	 * Writes a failure (a message or a Throwable) to the error stream.
	 */
	public void error(Object failure) {
		if (null != err) {
			// println(Object) prints toString, so a Throwable shows its class and message but no
			// stack trace.
			err.println(failure);
		}
	}
}
