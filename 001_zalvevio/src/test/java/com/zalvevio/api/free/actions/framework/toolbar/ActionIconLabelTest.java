/*
 * Defines an action that can fire an icon change on demand, builds an icon label for it, and fires
 * the change. The test passes if nothing throws even though the label has never been shown.
 */
package com.zalvevio.api.free.actions.framework.toolbar;

import com.zalvevio.api.free.actions.framework.ClcAction;

import java.awt.event.ActionEvent;

import org.junit.Test;

public class ActionIconLabelTest {

    /** An action that can announce an icon change. */
    static class IconAction extends ClcAction {
        public boolean appliesTo(Class<?>[] legalActions) { return true; }
        public String getName() { return "a"; }
        public boolean isInMenu() { return false; }
        public boolean isInToolBar() { return true; }
        public int getPreferredMenuLocation() { return 0; }
        protected void execute(ActionEvent e) { }
        public String getClassKey() { return "a"; }
        public double getVersion() { return 1.0; }
        /**
         * Makes the protected fireIconChanged callable from the tests.
         */
        void changeIcon() { fireIconChanged(); }
    }

    @Test
    public void anIconChangeBeforeTheLabelIsShownDoesNotThrow() {
        IconAction action = new IconAction();
        // The label is created but never added to any window before the change is fired.
        new ActionIconLabel(action);
        action.changeIcon();
    }
}
