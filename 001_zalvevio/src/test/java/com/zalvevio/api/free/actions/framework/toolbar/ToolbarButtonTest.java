/*
 * Fires an icon change on an action whose toolbar button has been created but never shown; the
 * test passes if nothing throws.
 */
package com.zalvevio.api.free.actions.framework.toolbar;

import org.junit.Test;

public class ToolbarButtonTest {

    @Test
    public void anIconChangeBeforeTheButtonIsShownDoesNotThrow() {
        ActionIconLabelTest.IconAction action = new ActionIconLabelTest.IconAction();
        new ToolbarButton(action);
        action.changeIcon();
    }
}
