package com.xformation.lmx;

/**
 * Stand-in for the error type of the licence-server client, which no registry serves. Only this type
 * stands here: stubs/ holds no licence-server client; the program's licence code only tests for this type.
 */
public class LmxException extends Exception {
    private static final long serialVersionUID = 1L;

    /** The reasons a licence check can be refused. */
    public enum ErrorCode {
        LMX_FEATURE_NOT_FOUND, LMX_NO_NETWORK_HOST, LMX_NETWORK_DENY, LMX_NOT_ENOUGH_LICENSES
    }

    private final ErrorCode errorCode;
    private final String errorStr;

    public LmxException(ErrorCode errorCode, String errorStr) {
        super(errorStr);
        this.errorCode = errorCode;
        this.errorStr = errorStr;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorStr() {
        return errorStr;
    }
}
