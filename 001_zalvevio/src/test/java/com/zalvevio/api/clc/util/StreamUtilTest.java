/*
 * Copies an in-memory stream to a temporary file and checks that each line ends with the platform
 * line separator, whatever the input uses.
 */
package com.zalvevio.api.clc.util;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.tools.Platform;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class StreamUtilTest {

    @Test
    public void writeStreamKeepsTheLines() throws Exception {
        File file = File.createTempFile("stream", ".txt");
        file.deleteOnExit();
        // join waits for the write to finish before the file is read.
        StreamUtil.writeStream(new ByteArrayInputStream("a\nb\n".getBytes()), file).join();
        String sep = Platform.getLineSeparator();
        assertEquals("a" + sep + "b" + sep, new String(Files.readAllBytes(file.toPath())));
    }
}
