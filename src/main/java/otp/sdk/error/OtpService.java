/*
 * Two token calls; getSerialNumber declares I/O, decoding and OTP failures as checked exceptions.
 */
package otp.sdk.error;

import com.pridarix.motplib.exception.OTPException;
import com.pridarix.motplib.util.DecoderException;

import java.io.IOException;

public interface OtpService {

	boolean isActivated(String strToken);

	String getSerialNumber(String strToken) throws IOException,
			DecoderException, OTPException;
}
