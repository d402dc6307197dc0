package com.xformation.lmx;

/**
 * Stand-in for the licence-server client's exception, which no registry serves. There is no
 * licence server here: the stand-in client refuses every check with this exception.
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
