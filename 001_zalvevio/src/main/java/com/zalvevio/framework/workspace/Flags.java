package com.zalvevio.framework.workspace;

import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The actions offered on processes of the workbench, grouped; each is enabled for
 * the processes it applies to.
 */
class Flags {

    public static int controlFlag;

    final WorkbenchManager editorListener;

    Flags(WorkbenchManager editorListener) {
        this.editorListener = editorListener;
    }

    /**
     * A group of actions on processes.
     */
    class ActionGroup2 {

        final Flags flags = Flags.this;

        /**
         * An action on one process; enabled when it applies to the process.
         */
        abstract class ProcessAction extends AbstractAction {

            private static final long serialVersionUID = 1L;

            private final ClcProcess process;

            ProcessAction(ClcIcon icon, String name, ClcProcess process) {
                super(name, icon);
                this.process = process;
            }

            protected abstract boolean isApplicableTo(ClcProcess process);

            protected abstract void performAction(ClcProcess process);

            @Override
            public boolean isEnabled() {
                // Disabled while the action does not apply to its process, whatever the base
                // state.
                return super.isEnabled() && isApplicableTo(process);
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                // Checked again, so a call that skips the enabled state still does nothing for a
                // process it doesn't apply to.
                if (isApplicableTo(process)) {
                    performAction(process);
                }
            }
        }
    }
}
