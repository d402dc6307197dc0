package com.zalvevio.api.base.icon;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import com.zalvevio.api.base.session.ApplicationContext;

/**
 * Loads icons by resource path (through the plugin class loader when there is one) or by file path, and
 * keeps each loaded icon for reuse.
 */
public final class IconLoader {

	/**
	 * The size of the blank icon returned for a path that names no image.
	 */
	private static final int BLANK_SIZE = 16;

	/**
	 * Guarded by the lock of loadIcon. Entries are never removed. Blank icons are not stored, so a
	 * path that names no image is looked up again on every call.
	 */
	private static final Map<String, ImageIcon> cache = new HashMap<String, ImageIcon>();

	private IconLoader() {
	}

	/**
	 * @return the icon at the path; a blank 16x16 icon when the path is null or names no image
	 */
	public static synchronized ImageIcon loadIcon(String path) {
		if (path == null) {
			return blank();
		}
		ImageIcon icon = cache.get(path);
		if (icon == null) {
			URL url = findResource(path);
			icon = url == null ? null : new ImageIcon(url);
			// ImageIcon reports a width of -1 when the image could not be decoded. Such an icon is
			// treated as missing.
			if (icon == null || icon.getIconWidth() <= 0) {
				return blank();
			}
			cache.put(path, icon);
		}
		return icon;
	}

	/**
	 * @return true if the path names a resource or a file
	 */
	static boolean exists(String path) {
		return findResource(path) != null;
	}

	private static URL findResource(String path) {
		// ClassLoader.getResource takes names without a leading slash. The file fallback below
		// uses the path as given.
		String resourcePath = path.startsWith("/") ? path.substring(1) : path;
		// The loaders are tried in this order and the first hit wins. A null loader is skipped.
		ClassLoader[] loaders = { ApplicationContext.PLUGIN_CLASS_LOADER,
				Thread.currentThread().getContextClassLoader(), IconLoader.class.getClassLoader() };
		for (ClassLoader loader : loaders) {
			if (loader != null) {
				URL url = loader.getResource(resourcePath);
				if (url != null) {
					return url;
				}
			}
		}
		File file = new File(path);
		if (file.isFile()) {
			try {
				return file.toURI().toURL();
			} catch (MalformedURLException e) {
				return null;
			}
		}
		return null;
	}

	private static ImageIcon blank() {
		return new ImageIcon(new BufferedImage(BLANK_SIZE, BLANK_SIZE, BufferedImage.TYPE_INT_ARGB));
	}
}
