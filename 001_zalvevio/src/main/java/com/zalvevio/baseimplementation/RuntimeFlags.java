/*
 * Streams the URL of a downloadable into a local file in 8 KB chunks, sending any request
 * properties first. Progress goes to the monitor as a percentage, and only when the server reports
 * a length and the percentage changes. Cancellation, a size mismatch, or an IOException each
 * delete the target and return false.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.framework.installables.Downloadable;
import com.zalvevio.api.base.misc.TaskMonitor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Map;

/**
 * Downloads of plugins and resources.
 */
public final class RuntimeFlags {

    private RuntimeFlags() {
    }

    /**
     * Downloads the file of the downloadable to the target file, reporting the
     * progress to the monitor.
     *
     * @param options request properties sent with the request
     * @return whether the whole file was downloaded; false when the user cancelled
     *         or the download failed (the monitor is told why)
     */
    public static boolean download(Downloadable downloadable, TaskMonitor monitor, File target, Map<String, String> options) {
        // The result is ignored; if the folder cannot be made, opening the output stream throws an
        // IOException, which the catch handles.
        target.getParentFile().mkdirs();
        try {
            URLConnection connection = downloadable.getFileUrl().openConnection();
            if (options != null) {
                for (Map.Entry<String, String> option : options.entrySet()) {
                    connection.setRequestProperty(option.getKey(), option.getValue());
                }
            }
            // This is -1 when the server gives no length, which skips both the progress reports
            // and the size check.
            long length = connection.getContentLengthLong();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) >= 0) {
                    if (monitor.isCancelled()) {
                        // The stream is closed before the delete because a file still open may not
                        // be deletable on some platforms; the finally closes it again.
                        out.close();
                        target.delete();
                        return false;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (length > 0) {
                        // The long arithmetic avoids overflow on large files; for example, done
                        // 4096 of 10000 gives 40.
                        int percent = (int) (done * 100 / length);
                        if (percent != lastPercent) {
                            monitor.step(downloadable.getName(), percent);
                            lastPercent = percent;
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // A shorter file than announced means the transfer was cut off.
            if (length > 0 && target.length() != length) {
                monitor.step("" + downloadable.getName());
                target.delete();
                return false;
            }
            return true;
        } catch (IOException e) {
            // This also covers failures while connecting or opening the output file.
            monitor.step("" + downloadable.getName() + "" + e.getMessage());
            target.delete();
            return false;
        }
    }
}
