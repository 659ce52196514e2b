/*
 * Exception that carries its own display message and wrapped cause, separate from Exception's
 * built-in message and cause, which stay unset here.
 */
package net.kk.bangkok.biz;

public class YaltaError extends Exception {
	private String yaltaMessage;
	private Throwable error;

	public String getYaltaMessage() {
		return yaltaMessage;
	}

	public void setYaltaMessage(String yaltaMessage) {
		this.yaltaMessage = yaltaMessage;
	}

	public Throwable getError() {
		return error;
	}

	public void setError(Throwable error) {
		this.error = error;
	}

}
