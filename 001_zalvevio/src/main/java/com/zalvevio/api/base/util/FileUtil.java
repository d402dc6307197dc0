package com.zalvevio.api.base.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.windowsapi.WindowsApiC;

/**
 * File helpers: temporary files, file names, deleting and zipping.
 */
public final class FileUtil {

	private static final String TEMP_PREFIX = "zalvevio";

	private FileUtil() {
	}

	/**
	 * @return a new, empty directory in the system's temporary folder (removed when the program exits, if
	 *         empty by then)
	 */
	public static File getTempDir() throws IOException {
		File dir = Files.createTempDirectory(TEMP_PREFIX).toFile();
		dir.deleteOnExit();
		return dir;
	}

	/**
	 * @return a new, empty file in the directory whose name starts with the prefix and ends with the suffix
	 */
	public static File getTempFile(File dir, String prefix, String suffix) throws IOException {
		// File.createTempFile rejects a prefix shorter than three characters, so a null or short
		// prefix gets TEMP_PREFIX in front; "ab" becomes "zalvevioab".
		if (prefix == null || prefix.length() < 3) {
			prefix = TEMP_PREFIX + (prefix == null ? "" : prefix);
		}
		return File.createTempFile(prefix, suffix, dir);
	}

	/**
	 * @return true if the file lies inside the directory (at any depth; not the directory itself)
	 */
	public static boolean isChildOf(File dir, File file) {
		File d = dir.getAbsoluteFile();
		// Starting at the parent keeps the directory from counting as its own child.
		for (File f = file.getAbsoluteFile().getParentFile(); f != null; f = f.getParentFile()) {
			if (f.equals(d)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the name without the characters that file names may not hold on any platform
	 */
	public static String removeIllegalCharacters(String name) {
		StringBuilder sb = new StringBuilder(name.length());
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// Codes below 32 are control characters and are dropped with the reserved set; a name
			// made only of these comes back empty.
			if (c >= 32 && "\\/:*?\"<>|".indexOf(c) < 0) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Deletes everything inside the directory (but not the directory itself).
	 */
	public static void deleteContents(File dir) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Children go first because File.delete fails on a directory that is not empty.
			if (f.isDirectory()) {
				deleteContents(f);
			}
			// The first failed delete stops the loop, and whatever was already deleted stays
			// deleted.
			if (!f.delete()) {
				throw new IOException("" + f.getAbsolutePath());
			}
		}
	}

	/**
	 * Writes a zip file holding the files (folders with all they contain) under their own names.
	 */
	public static void writeZippedFile(File target, File... files) throws IOException {
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(target));
		try {
			for (File f : files) {
				if (f != null) {
					addToZip(zip, f, f.getName());
				}
			}
		} finally {
			// Closing the zip writes its central directory, which a reader needs; it also closes
			// the file stream.
			zip.close();
		}
	}

	private static void addToZip(ZipOutputStream zip, File file, String entryName) throws IOException {
		if (file.isDirectory()) {
			// A name ending in "/" marks a directory entry, so empty folders also appear in the
			// zip.
			zip.putNextEntry(new ZipEntry(entryName + "/"));
			zip.closeEntry();
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					addToZip(zip, child, entryName + "/" + child.getName());
				}
			}
			return;
		}
		zip.putNextEntry(new ZipEntry(entryName));
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		try {
			byte[] buffer = new byte[8192];
			int n;
			// The loop ends when read returns -1 at the end of the file.
			while ((n = in.read(buffer)) > 0) {
				zip.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		zip.closeEntry();
	}

	/**
	 * @return the short (8.3) form of the path on Windows, where programs may not read long paths; the path
	 *         itself elsewhere or when the short form is not available
	 */
	public static String getShortPathName(String path) {
		if (!Platform.isWindows()) {
			return path;
		}
		try {
			String shortPath = new WindowsApiC().getShortPathName(path);
			// An empty result is treated like no short form.
			return shortPath == null || shortPath.length() == 0 ? path : shortPath;
		} catch (UnsatisfiedLinkError e) {
			return path;
		}
	}
}
