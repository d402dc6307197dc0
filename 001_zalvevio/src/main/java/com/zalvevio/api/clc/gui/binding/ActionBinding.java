package com.zalvevio.api.clc.gui.binding;

import java.awt.event.ActionListener;

/**
 * A {@link Binding} that also listens for action events of a component.
 */
public interface ActionBinding extends Binding, ActionListener {
}
