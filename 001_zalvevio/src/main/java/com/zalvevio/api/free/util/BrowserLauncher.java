package com.zalvevio.api.free.util;

import com.zalvevio.api.base.tools.Platform;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a URL in the default web browser of the system.
 */
public final class BrowserLauncher {

	private BrowserLauncher() {
	}

	/**
	 * Opens the URL in the default browser. Uses the desktop integration of
	 * Java where the platform supports it and the browser command of the
	 * platform otherwise.
	 * 
	 * @param url the URL to open
	 * @throws IOException if no browser could be started for the URL
	 */
	public static void openURL(String url) throws IOException {
		// A null URL is reported as an IOException, like any other failure to open.
		if (url == null) {
			throw new IOException("");
		}
		// Surrounding whitespace is dropped, because it would make the URI invalid.
		String trimmed = url.trim();
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			try {
				Desktop.getDesktop().browse(new URI(trimmed));
				return;
			} catch (URISyntaxException e) {
				throw new IOException("" + trimmed, e);
			} catch (UnsupportedOperationException e) {
				// fall back on the browser command of the platform
			}
		}
		// The URL is passed as a separate argument, so no shell parses it.
		String[] command;
		if (Platform.isWindows()) {
			command = new String[] { "rundll32", "url.dll,FileProtocolHandler", trimmed };
		} else if (Platform.isMacOSX()) {
			command = new String[] { "open", trimmed };
		} else {
			command = new String[] { "xdg-open", trimmed };
		}
		// The process is started but not waited for. A browser that fails after starting is not
		// reported.
		Runtime.getRuntime().exec(command);
	}
}
