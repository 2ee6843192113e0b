/*
 * Decodes URL-style percent-encoded text: '+' becomes a space and "%XY" becomes the byte with hex
 * value XY. The resulting bytes are then read as text in a named charset, which by default is the
 * one returned by getDefaultEncoding.
 */
package com.pridarix.motplib.util;

import java.io.ByteArrayOutputStream;

public class TextCodec { 
    public static final String getDefaultEncoding() {  
    	return "euc-kr";  
    }  
  
    public static final String decode(String s) throws DecoderException {  
    	if (s == null) {  
    		return null;  
    	}  
    	return decode(s, getDefaultEncoding());  
    }  
  
    public static final String decode(String s, String encoding) throws DecoderException {  
    	if (s == null) {  
    		return null;  
    	}  
    	// The input string is turned into bytes with the platform default charset before the
    	// escapes are decoded.
    	byte[] bytes = decode(s.getBytes());  
    	try {
    		return new String(bytes, encoding);  
    	}catch (Exception e) {
    		return new String(bytes);  
    	}
    }  
  
    // Decoder  
    public static final byte[] decode(byte[] bytes) throws DecoderException {  

    	if (bytes == null) {  
    		return null;  
    	}  
    	ByteArrayOutputStream buffer = new ByteArrayOutputStream();  
    	for (int i = 0, size = bytes.length; i < size; i++) {  

    		byte b = bytes[i];  
    		if (b == '+') {  
    			b = ' ';  
    		}  
    		else if (b == '%') {  
    			try {  
    				// Both index steps move i past the escape, so the loop resumes after XY. For
    				// "%41", u = 4 and l = 1, giving (4 << 4) + 1 = 65, the byte for 'A'; "%FF"
    				// gives 255, which is stored as byte -1, and a non-hex character such as in
    				// "%zz" yields -1 and throws.
    				int u = Character.digit((char) bytes[++i], 16);  
    				int l = Character.digit((char) bytes[++i], 16);  

    				if (u == -1 || l == -1) {  
    					throw new DecoderException("Invalid URL encoding");  
    				}  
    				b = (byte) ((u << 4) + l);  
    			}  
    			catch (ArrayIndexOutOfBoundsException e) {  
    				// A '%' with fewer than two characters after it, such as a trailing "%4", runs
    				// past the array and is reported as a DecoderException.
    				throw new DecoderException("Invalid URL encoding");  
    			}  
    		}  
    		buffer.write(b);  
    	}  
    	return buffer.toByteArray();  
    }  
}
