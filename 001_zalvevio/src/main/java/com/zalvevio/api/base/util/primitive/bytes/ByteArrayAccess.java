package com.zalvevio.api.base.util.primitive.bytes;

/**
 * Internal interface giving direct access to an underlying byte array.
 */
interface ByteArrayAccess {
    /**
     * @return direct access to the backing byte array.
     */
    byte[] array();
}
