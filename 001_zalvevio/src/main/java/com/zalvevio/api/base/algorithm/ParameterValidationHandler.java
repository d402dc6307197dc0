package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.algorithm.parameter.keys.Key;

/**
 * <code>ParameterValidationHandler</code> is used during the execution of  <code>Algo.validateParameters</code> method.
 * If any inconsistency with the parameters are discovered, the appropriate method of this interface
 * should be invoked and the <code>validateParameter</code> method should return immediately.
 *
 * @see Algo
 */
public interface ParameterValidationHandler {

    /**
     * <code>ILLEGAL_ARGUMENT_EXCEPTION_THROWER</code> is a singleton which can be used as an implementation
     * of <code>ParameterValidationHandler</code>. It throws an <code>IllegalArgumentException</code> when
     * some parameter is invalid or missing. The message of the <code>IllegalArgumentException</code> will be
     * the short description of the <code>key</code> parameter followed by a fixed text in the case of a missing
     * parameter, and the <code>key</code> short description followed by <code>message</code> if an invalid
     * parameter is posted.
     *
     * If an inconsistency in parameters is detected the message of the exception will be the
     * message parameter that is passed.
     */
    public static ParameterValidationHandler ILLEGAL_ARGUMENT_EXCEPTION_THROWER = new ParameterValidationHandler() {
        private static final String message =";599,5?_L)zy3x=~scz&]c0w$vQha3k0d9_W/h=rd5=:8/l_d`6xj_";

        public void postInconsistentParameters(String message, Key<?>... keys) {
            throw new IllegalArgumentException(message);
        }

        public void postMissingParameter(Key<?> key) {
            throw new IllegalArgumentException(key.getShortDescription() + message);
        }

        public void postInvalidParameter(String message, Key<?> key) {
            throw new IllegalArgumentException(key.getShortDescription() + " " + message);
        }
    };

    /**
     * If the parameters posted are inconsistent, this method of this <code>ParameterValidationHandler</code> is called.
     * The message should help the user to fix the problem. Optionally the <code>Keys</code> that is an origing to the
     * inconsistency is supplied.
     * After this method returns, <code>validateParameters</code> should return immediately.
     *
     * @param message The user readable message of this inconsistant parameters
     * @param keys    an array of keys that is the origin to the exception (optional).
     */
    void postInconsistentParameters(String message, Key<?>... keys);

    /**
     * If the parameters posted are missing a mandatory parameter, this method if this
     * <code>ParameterValidationHandler</code> is called. The short description of the
     * missing key can be used in the error message so the user sees exactly which
     * parameter is missing.
     * after this method returns, <code>validateParameters</code> should return immediately.
     *
     * @param key A <code>Key</code> that is missing.
     */
    void postMissingParameter(Key<?> key);

    /**
     * If the parameters posted are invalid for a certain <code>Key</code> this method is called.
     * The message should describe exactly whats wrong with the parameter.
     * After this method returns, <code>validateParameters</code> should return immediately.
     *
     * @param message The user readable message of this invalid parameter.
     * @param key     a <code>Key</code> that is invalid.
     */
    void postInvalidParameter(String message, Key<?> key);
}
