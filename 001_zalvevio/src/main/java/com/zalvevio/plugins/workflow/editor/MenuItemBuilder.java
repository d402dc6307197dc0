/*
 * Fluent builder around a single JMenuItem. Each with-method configures the item and returns the
 * same builder. addTo or addToWithSeparator then appends the item to a popup menu and returns it.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Simple utility class that greatly simplifies building items for {@link javax.swing.JPopupMenu popup menus}.
 */
public class MenuItemBuilder {

    private final JMenuItem item;

    private MenuItemBuilder(JMenuItem item) {
        this.item = item;
    }

    public static MenuItemBuilder create() {
        return new MenuItemBuilder(new JMenuItem());
    }

    public MenuItemBuilder withText(String s) {
        // The text is also set as the component name, so two items with equal text also share a
        // name.
        item.setText(s);
        item.setName(s);
        return this;
    }

    public MenuItemBuilder withIconName(String name) {
        // An icon given by name or as a plain Icon is wrapped in a DefaultClcIcon. withClcIcon
        // sets its icon as given.
        item.setIcon(new DefaultClcIcon(name));
        return this;
    }

    public MenuItemBuilder withIcon(Icon icon) {
        item.setIcon(new DefaultClcIcon(icon));
        return this;
    }

    public MenuItemBuilder withClcIcon(ClcIcon icon) {
        item.setIcon(icon);
        return this;
    }

    public MenuItemBuilder withActionListener(ActionListener listener) {
        // Listeners accumulate, so calling this twice registers both.
        item.addActionListener(listener);
        return this;
    }

    public MenuItemBuilder withEnabled(boolean enabled) {
        item.setEnabled(enabled);
        return this;
    }

    /**
     * The unchecked cast returns the item as whatever JMenuItem subtype the caller expects. Since
     * create() builds a plain JMenuItem, asking for a subtype fails at the call site.
     */
    public <T extends JMenuItem> T addTo(JPopupMenu menu) {
        menu.add(item);
        return (T) item;
    }

    public <T extends JMenuItem> T addToWithSeparator(JPopupMenu menu) {
        menu.add(item);
        menu.addSeparator();
        return (T) item;
    }
}
