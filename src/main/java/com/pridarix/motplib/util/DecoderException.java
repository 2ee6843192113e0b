package com.pridarix.motplib.util;

/**
 * Checked exception thrown by TextCodec when a percent escape is malformed or cut short.
 */
public class DecoderException extends Exception {
	public DecoderException ( String message )  {
		super ( message );
	}
}
