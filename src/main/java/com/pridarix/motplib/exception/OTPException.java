/*
 * Checked exception carrying an OtpErrorCode. Its message is the code's message followed by the
 * detail, which the one-argument form leaves empty.
 */
package com.pridarix.motplib.exception;

import otp.sdk.error.OtpErrorCode;

public class OTPException extends Exception {

	private final OtpErrorCode errorCode;

	public OTPException(OtpErrorCode errorCode) {
		this(errorCode, "");
	}

	// the detail names the place that failed, e.g. "EtcInfo(104)"
	public OTPException(OtpErrorCode errorCode, String detail) {
		super(errorCode.getMessage() + detail);
		this.errorCode = errorCode;
	}

	public OtpErrorCode getErrorCode() {
		return errorCode;
	}
}
