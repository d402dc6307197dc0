package com.zalvevio.api.base.command.direct;

import com.zalvevio.api.base.framework.ClcPlugin;

/**
 * Marker interface for direct server command plugins.
 */
public interface DirectServerCommand extends ClcPlugin {

}
