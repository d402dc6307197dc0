package com.zalvevio.framework.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A vertical list of <code>ListItemPanel</code>s with one selected item. Subclasses
 * fill it in <code>populate()</code>, which <code>loadInBackground()</code> runs
 * off the event thread. A panel is shown instead of the list when it is empty, and
 * another when populating failed.
 */
public abstract class ItemListPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = Logger.getLogger(ItemListPanel.class.getName());

    private final List<ListItemPanel> items = new ArrayList<ListItemPanel>();
    private final JPanel listPanel = new JPanel(new GridBagLayout());
    private final JScrollPane scrollPane = new JScrollPane();
    private JPanel emptyPanel;
    private JPanel errorPanel;
    private ListItemPanel selected;
    private String selectedId;

    protected ItemListPanel() {
        super(new BorderLayout());
        listPanel.setBackground(Color.WHITE);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        add(scrollPane, BorderLayout.CENTER);
    }

    /** Adds the items of the list; called off the event thread. */
    protected abstract void populate() throws Exception;

    /** The panel shown while the list holds no items. */
    protected void setEmptyPanel(JPanel panel) {
        this.emptyPanel = panel;
    }

    /** The panel shown when populating the list failed. */
    protected void setErrorLabel(JPanel panel) {
        this.errorPanel = panel;
    }

    /** Adds an item at the end of the list. */
    public void addItem(final ListItemPanel item) {
        // populate() adds items from its background thread; the call is replayed on the event
        // thread so the items and the layout are only touched there.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    addItem(item);
                }
            });
            return;
        }
        items.add(item);
        layoutItems();
        // Restores a selection requested by showMessage() before this item existed.
        if (selectedId != null && selectedId.equals(item.getId())) {
            setSelected(item);
        }
    }

    /** Selects the item with the given id, now or when it is added. */
    public void showMessage(String id) {
        // Remembered even when no item matches, so addItem() selects the item once it arrives.
        selectedId = id;
        for (ListItemPanel item : items) {
            if (item.getId() != null && item.getId().equals(id)) {
                setSelected(item);
                return;
            }
        }
    }

    /** Makes the item the selected one of the list. */
    public void setSelected(ListItemPanel item) {
        // Selecting the current item again does nothing, so a repeated click does not scroll or
        // repaint.
        if (selected == item) return;
        if (selected != null) selected.deselect();
        selected = item;
        if (item != null) {
            // The id is kept so a reload by loadInBackground() selects the same item again when it
            // is added anew.
            selectedId = item.getId();
            item.select();
            listPanel.scrollRectToVisible(item.getBounds());
        }
        listPanel.revalidate();
        listPanel.repaint();
    }

    /** Empties the list and fills it again by <code>populate()</code> on a background thread. */
    public void loadInBackground() {
        // Runs on the calling thread; selectedId is kept, only the selected panel is dropped.
        items.clear();
        selected = null;
        layoutItems();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    populate();
                } catch (Exception e) {
                    // Items already added stay in the list; the error panel then replaces the
                    // view, and nothing changes when no error panel was set.
                    LOGGER.log(Level.WARNING, e.getMessage(), e);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            showError();
                        }
                    });
                }
            }
        }, getClass().getSimpleName());
        // Daemon, so a slow populate() does not keep the program from exiting.
        thread.setDaemon(true);
        thread.start();
    }

    private void layoutItems() {
        listPanel.removeAll();
        if (items.isEmpty()) {
            // Without an empty panel the bare, empty list panel is shown.
            scrollPane.setViewportView(emptyPanel != null ? emptyPanel : listPanel);
        } else {
            // One column stretched to the full width, with a 1-pixel gap below each item.
            GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 1, 0), 0, 0);
            for (ListItemPanel item : items) {
                listPanel.add(item, c);
                c.gridy++;
            }
            // The filler takes all spare height so the items stay packed at the top.
            c.weighty = 1.0;
            JPanel filler = new JPanel();
            filler.setOpaque(false);
            listPanel.add(filler, c);
            scrollPane.setViewportView(listPanel);
        }
        revalidate();
        repaint();
    }

    private void showError() {
        if (errorPanel != null) {
            scrollPane.setViewportView(errorPanel);
            revalidate();
            repaint();
        }
    }
}
