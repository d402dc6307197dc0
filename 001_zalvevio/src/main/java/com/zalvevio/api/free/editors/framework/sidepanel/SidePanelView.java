/*
 * Base panel that shows a clickable title above content supplied by a subclass, kept in step with
 * a SidePanelModel. The constructor registers a listener with an immediate callback, so the first
 * sync runs later on the Swing event thread. Each event calls updateUI, shows or hides the content
 * to match the expanded flag, switches the title icon between opened and closed, and refreshes the
 * title text. Pressing the title toggles the model, which fires the event that updates the view.
 * cleanup detaches the listener and then cleans up the model, so the view owns that model's
 * lifetime.
 */
package com.zalvevio.api.free.editors.framework.sidepanel;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.gui.components.FlippingTitleComponent;
import com.zalvevio.api.free.gui.focus.ClcFocusLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class SidePanelView extends JPanel implements Cleanupable {

    /**
     * Passed to String.format with the model's title to build this component's name in the
     * constructor.
     */
    public static final String NAME_FORMAT;
    private static final long serialVersionUID = -5908452680926735228L;
    private SidePanelModel model;
    private SidePanelListener modelListener;
    private JLabel titleLabel;
    private SidePanelGroup sidePanelGroup = null;

    private static final String MAIN_PANEL_POSITION;

    /**
     * Runs from the base constructor before the model field is set and before subclass field
     * initializers run, so overrides must use the parameter rather than getModel().
     */
    protected void init(SidePanelModel model) {
    }

    /**
     * Called when the content is added and again on every model event, so visibility changes only
     * reach the added component if each call returns the same instance.
     */
    public abstract JComponent getComponent();

    /**
     * Called first on every model event, before visibility and icon are updated, with the model
     * that fired the event.
     */
    public abstract void updateUI(SidePanelModel sidePanelModel);

    // the string constants are stored XOR-encoded
    static {
        char[] cArr = "".toCharArray();
        char[] cArr2 = cArr;
        for (int i = 0; i < cArr2.length; i++) {
            switch (i % 5) {
                case 0:
                    cArr2[i] = (char) (cArr2[i] ^ '(');
                    break;
                case 1:
                    cArr2[i] = (char) (cArr2[i] ^ 27);
                    break;
                case 2:
                    cArr2[i] = (char) (cArr2[i] ^ '-');
                    break;
                case 3:
                    cArr2[i] = (char) (cArr2[i] ^ 'r');
                    break;
                default:
                    cArr2[i] = (char) (cArr2[i] ^ 'r');
                    break;
            }
        }
        NAME_FORMAT = new String(cArr2).intern();
        char[] cArr3 = "".toCharArray();
        char[] cArr4 = cArr3;
        for (int i2 = 0; i2 < cArr4.length; i2++) {
            switch (i2 % 5) {
                case 0:
                    cArr4[i2] = (char) (cArr4[i2] ^ '(');
                    break;
                case 1:
                    cArr4[i2] = (char) (cArr4[i2] ^ 27);
                    break;
                case 2:
                    cArr4[i2] = (char) (cArr4[i2] ^ '-');
                    break;
                case 3:
                    cArr4[i2] = (char) (cArr4[i2] ^ 'r');
                    break;
                default:
                    cArr4[i2] = (char) (cArr4[i2] ^ 'r');
                    break;
            }
        }
        MAIN_PANEL_POSITION = new String(cArr4).intern();
    }

    public final void setSidePanelGroup(SidePanelGroup sidePanelGroup) {
        this.sidePanelGroup = sidePanelGroup;
    }

    public final SidePanelGroup getSidePanelGroup() {
        return this.sidePanelGroup;
    }

    public SidePanelView(final SidePanelModel model) {
        setName(String.format(NAME_FORMAT, model.getTitle()));
        init(model);
        this.model = model;
        this.titleLabel = new ClcFocusLabel();
        this.titleLabel.setForeground(Color.blue);
        this.modelListener = new SidePanelListener() {
            @Override
            public void modelChanged(SidePanelModel m, SidePanelEvent e) {
                boolean ss = SidePanelModel.suppressed;
                SidePanelView.this.updateUI(m);
                // The content's visibility mirrors the expanded flag, and the title icon shows the
                // same state.
                boolean visible = m.getExpanded();
                if (ss) {
                    SidePanelView.this.titleLabel.setIcon(FlippingTitleComponent.CLOSED_ICON);
                } else {
                    SidePanelView.this.getComponent().setVisible(visible);
                    if (m.getExpanded()) {
                        SidePanelView.this.titleLabel.setIcon(FlippingTitleComponent.OPENED_ICON);
                        if (ss) {
                            SidePanelView.this.titleLabel.setIcon(FlippingTitleComponent.CLOSED_ICON);
                        }
                    } else {
                        SidePanelView.this.titleLabel.setIcon(FlippingTitleComponent.CLOSED_ICON);
                    }
                }
                SidePanelView.this.titleLabel.setText(SidePanelView.this.getModel().getTitle());
            }
        };
        // The first callback is deferred, so updateUI and getComponent run only after the subclass
        // constructor has finished.
        model.addSidePanelListener(this.modelListener, true);
        MouseAdapter expandListener = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Reacts on press rather than click, and goes through the model, so the view
                // changes only through the event the model fires.
                model.toggleExpanded();
            }
        };
        this.titleLabel.addMouseListener(expandListener);
        final JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        // The title sits at column 0, anchored west. The empty label in column 1 takes the extra
        // width, which keeps the title at the left.
        mainPanel.add(this.titleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d, 17, 0, new Insets(4, 2, 2, 2), 0, 0));
        mainPanel.add(new ClcFocusLabel(), new GridBagConstraints(1, 0, 1, 1, 1.0d, 0.0d, 17, 2, new Insets(0, 0, 0, 0), 0, 0));
        // Deferred for the same reason as the listener, and queued after it, so the content's
        // visibility is already set when it is added in row 1. The content spans both columns and
        // is indented 7 pixels.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                mainPanel.add(SidePanelView.this.getComponent(), new GridBagConstraints(0, 1, 2, 1, 1.0d, 0.0d, 17, 2, new Insets(0, 7, 0, 0), 0, 0));
                mainPanel.revalidate();
            }
        });
        setLayout(new BorderLayout());
        add(mainPanel);
    }

    public final SidePanelModel getModel() {
        return this.model;
    }

    /**
     * The listener is removed before the model is cleaned up, so nothing the model does during
     * cleanup reaches this view.
     */
    @Override
    public void cleanup() {
        getModel().removeSidePanelListener(this.modelListener);
        getModel().cleanup();
    }
}
