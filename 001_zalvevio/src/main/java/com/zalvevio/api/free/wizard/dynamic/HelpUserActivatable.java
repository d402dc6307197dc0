/*
 * Package-private contract for switching help on with a broker and ID, and off.
 */
package com.zalvevio.api.free.wizard.dynamic;

import javax.help.HelpBroker;

interface HelpUserActivatable {
    public void enableHelp(HelpBroker mainHelpBroker, String uniqueID);

    public void disableHelp();
}
