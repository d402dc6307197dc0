/*
 * Holds its list and a fixed id, which the list matches with equals to restore or pre-set a
 * selection. A click hands the item to the list's setSelected, which deselects the previous item
 * and calls select here; selecting only changes the background, whose colours come from
 * look-and-feel keys with fallbacks.
 */
package com.zalvevio.framework.components;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * An item of an <code>ItemListPanel</code>. Clicking it selects it in its list;
 * subclasses lay out their contents in <code>activate()</code> and show more
 * while selected.
 */
public abstract class ListItemPanel extends JPanel implements MouseListener {

    private static final long serialVersionUID = 1L;

    /**
     * The list this item selects itself in when clicked.
     */
    protected final ItemListPanel owner;
    /**
     * May be null; the list compares ids with equals, so a null id never matches a requested
     * selection.
     */
    private final String id;

    protected ListItemPanel(ItemListPanel owner, String id) {
        this.owner = owner;
        this.id = id;
        // Opaque so the background set by select and deselect is painted.
        setOpaque(true);
        setBackground(normalBackground());
        addMouseListener(this);
    }

    /** Lays out the contents of the item. */
    protected abstract void activate();

    public String getId() {
        return id;
    }

    public void select() {
        Color color = UIManager.getColor("List.selectionBackground");
        // A brighter selection colour; a light blue when the look and feel defines no selection
        // background.
        setBackground(color == null ? new Color(0xDDE6F5) : color.brighter());
    }

    public void deselect() {
        setBackground(normalBackground());
    }

    private static Color normalBackground() {
        Color color = UIManager.getColor("List.background");
        // White when the look and feel defines no list background.
        return color == null ? Color.WHITE : color;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Only a full click selects; pressing here and releasing elsewhere does not.
        owner.setSelected(this);
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }
}
