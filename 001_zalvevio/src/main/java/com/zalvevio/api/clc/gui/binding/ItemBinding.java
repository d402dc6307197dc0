package com.zalvevio.api.clc.gui.binding;

import java.awt.event.ItemListener;

/**
 * A {@link Binding} that also listens for item events of a component.
 */
public interface ItemBinding extends Binding, ItemListener {
}
