/*
 * A file key that stores each file as a URL bean in the parameter store. Puts turn Files into URLs
 * with pf.createClcUrl, where the boolean flag is true for local files and false for remote ones.
 * Gets turn URLs back into Files with pf.getFileFromUrl. Validation tries the same conversion and
 * reports failures with urlErrorPrefix followed by the exception message.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.ParameterValidationHandler;
import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;
import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.clcurl.InvalidClcUrlException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class FileKeyImpl extends ClcUrlKeyImpl implements FileKey {
	
	private final ClcFileFilter fileFilter;
	private static final String urlErrorPrefix = decode("");

	// The prefix is stored XOR-masked and unmasked when the class is loaded.
	private static String decode(String masked) {
		final int[] mask = { 35, 116, 99, 63, 44 };
		final char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ mask[i % mask.length]);
		}
		return new String(chars).intern();
	}

	
	FileKeyImpl(FileKeyBuilder theBuilder) {
		// The filter's description is handed to the superclass constructor, so the builder's
		// filter must be non-null.
		super(theBuilder, theBuilder.filter.getDescription());
		this.fileFilter = theBuilder.filter;
	}

	public ClcFileFilter getFilter() {
		return fileFilter;
	}
	
	public void putLocalFile(File file) {
		// A null file stores a null URL, which clears the value.
		put(file==null ? null: pf.createClcUrl(file, true));
	}

	public void putRemoteFile(File file) {
		put(file==null ? null : pf.createClcUrl(file, false));

	}

	public void putLocalFiles(List<File> files) {
		// The list itself must be non-null, since its size is read first. The converted URLs
		// replace all stored values in one putAll call.
		final List<ClcUrlBean> urls = new ArrayList<ClcUrlBean>(files.size());
		for (final File f: files) urls.add(pf.createClcUrl(f, true));
		putAll(urls);
	}

	public void putRemoteFiles(List<File> files) {
		final List<ClcUrlBean> urls = new ArrayList<ClcUrlBean>(files.size());
		for (final File f: files) urls.add(pf.createClcUrl(f, false));
		putAll(urls);
	}

	public File getFile() {	
		// Returns null when nothing is stored or when the stored URL cannot be converted.
		return getFile(get());
	}

	@Override
	protected void validateNotNull(ClcUrlBean t,
			ParameterValidationHandler errorHandler, ApplicationContext context) {
		// Only whether the conversion succeeds matters here; the resulting File is discarded.
		try {
			pf.getFileFromUrl(t);
		} catch (InvalidClcUrlException e) {
			final String message = urlErrorPrefix + e.getMessage();
			errorHandler.postInvalidParameter(message, this);
		}
	}

	public List<File> getFiles() {
		// Null and unconvertible URLs are skipped, so the result can be shorter than getAll().
		final List<ClcUrlBean> urls = getAll();
		final List<File> files = new ArrayList<File>(urls.size());
		for (final ClcUrlBean u : urls) {
			final File f = getFile(u);
			if (f != null) files.add(f);

		}
		return files;
	}

	/**
	 * On InvalidClcUrlException, this prints the stack trace and returns null instead of throwing.
	 */
	private File getFile(final ClcUrlBean u) {
		File f = null;
		try {
			if (u != null) f = pf.getFileFromUrl(u);
		} catch (InvalidClcUrlException e) {
			e.printStackTrace();
		}
		return f;
	}

}
