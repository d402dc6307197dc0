package com.zalvevio.plugins.editors.graphics.sequencecluster;

import java.io.Serializable;

/**
 * A row selection action of the cluster list editor whose settings (what the user chose the last
 * time) are kept with the state of the editor.
 */
interface StatefulAction extends RowSelectionListener {

    /**
     * @return the settings to keep, or null when there are none
     */
    Serializable getUserState();

    /**
     * Takes back settings that getUserState gave; null leaves the defaults.
     */
    void setUserState(Serializable userState);
}
