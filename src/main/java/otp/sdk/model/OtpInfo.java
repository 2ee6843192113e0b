/*
 * Holds only a serial number; the account, timestamp and signature setters discard their
 * arguments.
 */
package otp.sdk.model;

public class OtpInfo {
	private String serialNumber;

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setAccountId(String data) {

	}

	public void setTimestamp(String format) {

	}

	public void setSignature(String data) {
	}

}
