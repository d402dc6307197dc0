package com.zalvevio.server.model.plugin;

import com.zalvevio.client.thin.model.admin.ThinPluginDescriptor;
import com.zalvevio.server.model.SOAPBinaryData;

/**
 * A {@link ThinPluginDescriptor} that brings the plugin's icon as an attachment.
 */
public class ThinPluginDescripterAttachment extends ThinPluginDescriptor {

	private final SOAPBinaryData iconAttachment;

	public ThinPluginDescripterAttachment(String id, SOAPBinaryData iconAttachment) {
		super(id);
		// The attachment is stored as given; it may be null and is not checked.
		this.iconAttachment = iconAttachment;
	}

	public SOAPBinaryData getIconAttachment() {
		return iconAttachment;
	}
}
