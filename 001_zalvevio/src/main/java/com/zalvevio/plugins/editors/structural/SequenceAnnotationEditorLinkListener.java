/*
 * Opens activated hyperlinks through BrowserLauncher, and only ACTIVATED events act; entered and
 * exited events are ignored. If opening fails with an IOException, an error dialog is shown on the
 * main frame, reached through the renderer's editor's manager. The dialog is given the exception
 * and a bug-submission link.
 */
package com.zalvevio.plugins.editors.structural;

import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.util.BrowserLauncher;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;

import java.io.IOException;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

	class SequenceAnnotationEditorLinkListener implements HyperlinkListener
{
	private static final String[] STRINGS;

	static {
		STRINGS = new String[] { decode(""), decode("") };
	}

	// Restores an obfuscated string literal
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Same position-keyed XOR pass with a different five-key cycle; index 5 wraps back to
			// the case 0 key.
			switch (i % 5) {
				case 0:
					key = 74;
					break;
				case 1:
					key = 8;
					break;
				case 2:
					key = 37;
					break;
				case 3:
					key = 126;
					break;
				default:
					key = 61;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	final SequenceAnnotationEditor.AnnotationRenderer renderer;

	SequenceAnnotationEditorLinkListener(SequenceAnnotationEditor.AnnotationRenderer renderer)
	{
		this.renderer = renderer;
	}

	protected void openLink(String url)
	{
		try {
			BrowserLauncher.openURL(url);
		} catch (IOException e) {
			String error = STRINGS[0];

			// The failure is reported rather than thrown, so hyperlinkUpdate returns normally
			// either way.
			ClcMessages.showError(renderer.editor.manager.getMainFrame(), STRINGS[1], error, e, BugSubmission.CLC_URL);
		}
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent event)
	{
		if(event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
		{
			// The event's URL is turned into its string form for openLink. openLink is protected,
			// so a subclass can change how links are opened.
			final String href = event.getURL().toString();
			openLink(href);

		}
	}
}
