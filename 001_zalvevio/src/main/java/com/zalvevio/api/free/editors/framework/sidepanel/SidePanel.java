/*
 * Lays out an editor's side panel as a vertical GridBag stack: a title panel at row 0, a toolbar
 * at row 1, and at row 2 a scroller whose inner ViewsPanel holds the added SidePanelViews. Each
 * added view is followed by a one-pixel gray separator, and a stretchy filler stays below the last
 * one. The SidePanelGroup is the shared state: it supplies the manager, context and popup actions,
 * and each view is registered with it as it is added. Closing from the title panel saves the
 * docked preference through the group's context and then calls the subclass hook closePressed.
 */
package com.zalvevio.api.free.editors.framework.sidepanel;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.gui.focus.ClcFocusLabel;
import com.zalvevio.api.free.gui.focus.ClcFocusPanel;
import com.zalvevio.api.free.gui.focus.ClcFocusScrollPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public abstract class SidePanel extends ClcFocusPanel implements Cleanupable {

	private static final long serialVersionUID = -908488697638463620L;

    /**
     * Cleans up only the shared group; none of this panel's own components are released here.
     */
    public void cleanup() {
        sidePanelGroup.cleanup();
    }

    public SidePanel(final SidePanelGroup sidePanelGroup, final Editor editor) {
        super();
        // The static flag is read once, so the sequence bump at the end uses the value seen at the
        // start.
        final boolean _suppressed = SidePanelModel.suppressed;
        setName(NAME);
        this.sidePanelGroup = sidePanelGroup;
        setLayout(new GridBagLayout());
        SidePanelToolbar sptb = new SidePanelToolbar(sidePanelGroup);
        // The group decorates the toolbar before it is placed at row 1.
        sidePanelGroup.decorateToolbar(sptb);
        // The title is the editor's side title followed by titleSuffix. Overriding close() makes
        // closing from the title panel also run doClose, after super.close().
        prefTitlePanel = new SidePanelTitlePanel(sidePanelGroup.getManager(), editor.getSideTitle()+titleSuffix, true) {
			private static final long serialVersionUID = -3483736256250769129L;


			protected void close() {
                super.close();
                SidePanel.this.doClose();
            }
        };
        scroller = new ClcFocusScrollPane() {
			private static final long serialVersionUID = -4953726648098526486L;

			// The border is first painted in the panel's own background colour, then a gray line
			// is drawn across the top, so only a top edge shows.
			protected void paintBorder(Graphics g) {
                g.setColor(SidePanel.this.getBackground());
                g.drawRect(0, 0, scroller.getWidth(), scroller.getHeight());
                g.setColor(Color.gray);
                ((Graphics2D) g).drawLine(0, 0, scroller.getWidth(), 0);
            }

            // Returning false lets revalidate calls inside the scroller climb past the scroll
            // pane, so the whole side panel lays out again when a view changes size.
            public boolean isValidateRoot() {
                return false;
            }
        };

        // With no horizontal scrollbar, views get only the viewport's width.
        scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scroller.stableWidthFix();

        // Rows 0 and 1 have weighty 0; only the scroller at row 2 has weighty 1, so it takes all
        // the remaining height.
        add(prefTitlePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(sptb, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Holds each view's expanded state between the two visits below.
        final Map<SidePanelView, Boolean> sidePanelCache = new HashMap<SidePanelView, Boolean>();

        // Runs later on the event thread. It sets every view the group holds at that moment to
        // expanded, then sets each back to its cached value, so a collapsed view receives true and
        // then false. Views added after this runs are not touched.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                sidePanelGroup.visitAllSidePanelViews(new SidePanelVisitor() {
                    public void visit(SidePanelView view) {
                        sidePanelCache.put(view, view.getModel().getExpanded());
                        view.getModel().setExpanded(true);
                    }
                });

                sidePanelGroup.visitAllSidePanelViews(new SidePanelVisitor() {
                    public void visit(SidePanelView view) {
                        view.getModel().setExpanded(sidePanelCache.get(view));
                    }
                });
            }
        });

        viewsPanel = new ViewsPanel();
        viewsPanel.setLayout(new GridBagLayout());
        scroller.getViewport().add(viewsPanel);
        // Deferred to the event thread. The block increment becomes the editor model view's
        // preferred height, so one page step scrolls by that many pixels. When suppressed is
        // false, a cleaned-up editor ends the task early, and the unit increment is set to 16
        // pixels.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (!SidePanelModel.suppressed) {
                    if (editor.isCleanedUp()) return;
                    scroller.getVerticalScrollBar().setUnitIncrement(16);
                }
                scroller.getVerticalScrollBar().setBlockIncrement((int) editor.getModelView().getPreferredSize().getHeight());
            }
        });

        add(scroller, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));


        // Checks both press and release because platforms differ in which of them reports the
        // popup trigger. The event's x and y are used directly as positions on prefTitlePanel.
        MouseAdapter popupML = new MouseAdapter() {
            public void mousePressed(final MouseEvent event) {
                if (event.isPopupTrigger()) popup(event);
            }
            public void mouseReleased(final MouseEvent event) {
                if (event.isPopupTrigger()) popup(event);
            }
            private void popup(final MouseEvent event) {
                sidePanelGroup.getActions().getPopup().
                        show(prefTitlePanel, event.getX(), event.getY());
            }
        };
        prefTitlePanel.addTitleMouseListener(popupML);  
        if (_suppressed) ClcAction.sequence++;
    }

    /**
     * The preference is saved before closePressed, so the subclass already sees it set to true.
     */
    public final void doClose() {
        sidePanelGroup.getSidePanelContext().setSidePanelDockedPreference(true);
        closePressed();
    }

    protected abstract void closePressed();

    public final SidePanelGroup getSidePanelGroup() {
        return sidePanelGroup;
    }

    /**
     * Each call appends the view at row 2k and its separator at row 2k+1, counting from k = 0. The
     * filler then moves to row 2n+1 for n views, leaving row 2n empty. For example, after one view
     * the filler sits at row 3.
     */
    public final void addSidePanelView(final SidePanelView view) throws SidePanelException {


        // Every model change revalidates the inner panel and this panel, so an expand or collapse
        // resizes the scroller's content.
        view.getModel().addSidePanelListener(new SidePanelListener() {
            public void modelChanged(SidePanelModel sidePanelModel, SidePanelEvent sidePanelEvent) {
                viewsPanel.revalidate();
                SidePanel.this.revalidate();
            }},
            true);

        // The filler comes out first so it can go back in after the new rows. On the first call it
        // is not yet a child, and removing it then has no effect.
        viewsPanel.remove(filler);
        // The insets are reset because the separator step below leaves an 8-pixel left indent in
        // gc.
        gc.insets = new Insets(1, 1, 0, 1);
        // If this call throws, the method stops after the listener is attached and the filler
        // removed, and before the view is added to the panel.
        sidePanelGroup.addSidePanelView(view);
        viewsPanel.add(view, gc);
        gc.gridy++;

        JPanel panel = new JPanel();
        panel.setBackground(Color.gray);
        panel.setBorder(BorderFactory.createEtchedBorder());
        // Separators are indented 8 pixels on the left, which views are not.
        gc.insets = new Insets(1, 8, 0, 1);
        viewsPanel.add(panel, gc);
        gc.gridy++;

        // Update the height to one pixel
        Dimension d = panel.getPreferredSize();
        // Only the height is forced; GridBag stretches the width because fill is HORIZONTAL.
        d.height = 1;
        panel.setPreferredSize(d);

        fillerC.gridy = gc.gridy + 1; // Add in empty space at the end
        viewsPanel.add(filler, fillerC);

        revalidate(); // force a re-layout

    }

    public final void setTitleVisible(boolean show){
        prefTitlePanel.setVisible(show);
    }

    /**
     * One reusable constraints object: gridy advances by two for each view, and insets switch
     * between the view and separator values. Reuse works because GridBagLayout copies the
     * constraints when a component is added.
     */
    private GridBagConstraints gc = new GridBagConstraints(0, 0,
                                                          1, 1,
                                                          1.0, 0.0,
                                                          GridBagConstraints.WEST,
                                                          GridBagConstraints.HORIZONTAL,
                                                          new Insets(1, 1, 0, 1),
                                                          0, 0);

    /**
     * Weighty 1 gives the filler all the spare height, so the views stay packed at the top.
     */
    private GridBagConstraints fillerC = new GridBagConstraints(0, 0,
                                                          1, 1,
                                                          1.0, 1.0,
                                                          GridBagConstraints.WEST,
                                                          GridBagConstraints.BOTH,
                                                          new Insets(0, 0, 0, 0),
                                                          0, 0);


    private ViewsPanel viewsPanel;

    private SidePanelGroup sidePanelGroup;

    /**
     * A blank label that stays the last child of viewsPanel after every add.
     */
    private ClcFocusLabel  filler = new ClcFocusLabel();

    private SidePanelTitlePanel prefTitlePanel;

    private ClcFocusScrollPane scroller;

    private static final String titleSuffix;

    /**
     * Set as this component's Swing name in the constructor.
     */
    public static final String NAME;

    public static final String FACTORY_SETTINGS;

    static {
        titleSuffix = decode("");
        FACTORY_SETTINGS = decode("");
        NAME = decode("");
    }

    // Reverses the XOR masking of the string constants
    private static String decode(String s) {
        // XORs each character with one of five fixed keys, chosen by its index mod 5, so the keys
        // repeat every five characters. The result is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * An empty subclass, used only as the scroller's view; its layout is set in the constructor.
     */
    private class ViewsPanel extends ClcFocusPanel {
        private static final long serialVersionUID = 9181950454918820839L;
    }
}
