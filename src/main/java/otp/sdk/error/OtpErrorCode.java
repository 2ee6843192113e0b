package otp.sdk.error;

/**
 * Codes are given explicitly rather than taken from the ordinal, so reordering the constants keeps
 * 901 to 908 stable.
 */
public enum OtpErrorCode {
	
	/**
	 * 파일이 없는 경우
	 */
	FILE_NOT_FOUND (901, "파일이 존재하지 않습니다. "),
	
	/**
	 * 파일 읽기 실패
	 */
	READ_FILE_FAILED (902, "파일 읽기를 실패하였습니다. "),
	
	/**
	 * 파일 내용이 없는 경우
	 */
	EMPTY_FILE (903,"파일 내용이 없습니다. "),
	
	/**
	 * 파일 검증에 실패했을 경우
	 */
	INVALID_FILE (904,"파일 검증에 실패하였습니다. "),
	
	/**
	 * 암호화 실패
	 */
	ENCRYPTION_FAILED (905,"암호화에 실패하였습니다. "),
	
	/**
	 * 복호화 실패
	 */
	DECRYPTION_FAILED (906,"복호화에 실패하였습니다. "),
	
	/**
	 * OTP 생성 실패
	 */
	CREATE_OTP_FAILED (907,"OTP\u00a0생성에 실패하였습니다. "),
	
	/**
	 * HTTP 응답코드 정상 상태코드 아님
	 */
	NO_SUCCESS_HTTPSTATUSCODE (908,"HTTP 상태 코드가 정상(200)이 아닙니다. ");

	private final int code;
	/**
	 * Every message ends with a trailing space.
	 */
	private final String message;
	private OtpErrorCode(int code, String message) {
		this.code = code;
		this.message = message;
	}
	
	public int getCode() {
		return this.code;
	}
	
	public String getMessage() {
		return this.message;
	}

}
