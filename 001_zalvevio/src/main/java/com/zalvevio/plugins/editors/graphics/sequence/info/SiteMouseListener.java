/*
 * Receives hover, exit and click notifications for restriction sites. Hover and exit calls also
 * pass the reporting adapter as source.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.plugins.editors.graphics.cloning.RestrictionSite;

import java.awt.event.MouseEvent;

public interface SiteMouseListener {

    void siteHovered(Object source, RestrictionSite site, MouseEvent event);

    void siteExited(Object source);

    void siteClicked(RestrictionSite site, MouseEvent event);
}
