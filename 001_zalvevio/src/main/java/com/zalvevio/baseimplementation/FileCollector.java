/*
 * Holds one public static int counter, readable and writable program-wide.
 */
package com.zalvevio.baseimplementation;

class FileCollector {
    public static int counter;
}
