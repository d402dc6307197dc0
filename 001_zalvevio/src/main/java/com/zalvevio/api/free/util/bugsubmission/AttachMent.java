/*
 * Holds an InputStream together with a name and lets setters replace both. The stream is stored as
 * given and is never read or closed here, so the caller stays responsible for it.
 */
package com.zalvevio.api.free.util.bugsubmission;

import java.io.InputStream;

public class AttachMent {

	private InputStream attachMentStream;
	private String attachMentName;

	public AttachMent(InputStream attachMentStream, String attachMentName) {
		this.attachMentStream = attachMentStream;
		this.attachMentName = attachMentName;
	}

	public InputStream getAttachMentStream() {
		return attachMentStream;
	}
	public void setAttachMentStream(InputStream attachMentStream) {
		this.attachMentStream = attachMentStream;
	}
	public String getAttachMentName() {
		return attachMentName;
	}
	public void setAttachMentName(String attachMentName) {
		this.attachMentName = attachMentName;
	}
}
