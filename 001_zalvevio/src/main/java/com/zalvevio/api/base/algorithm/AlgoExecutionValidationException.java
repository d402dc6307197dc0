package com.zalvevio.api.base.algorithm;

/**
 * Exception thrown for errors in algorithm execution validation
 *
 */
public class AlgoExecutionValidationException extends RuntimeException {
    public AlgoExecutionValidationException(String message) {
        super(message);
    }
}
