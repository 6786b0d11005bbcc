/*
 * Pairs a success flag with a string payload; they start as false and null.
 */
package app.result;

public class StatusResult {


	private boolean status;
	private String data;


	public boolean isStatus() {
		return status;
	}

	public String getData() {
		return data;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public void setData(String data) {
		this.data = data;
	}

}
