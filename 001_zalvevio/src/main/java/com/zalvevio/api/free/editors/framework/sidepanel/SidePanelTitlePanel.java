/*
 * Title bar whose label the user drags to move the side panel's separate window. A press records
 * where inside the label it happened (px, py). While the panel is undocked, each drag turns the
 * pointer into screen coordinates in loc and moves the window so the grabbed point stays under the
 * cursor. A release repeats that placement and clears isDragging. While the panel is docked, a
 * drag instead shifts px and py by the main frame's location, marks the dock preference undocked
 * and notifies that preference's subscribers. The dock state is read from the preference on every
 * event and never stored here.
 */
package com.zalvevio.api.free.editors.framework.sidepanel;

import com.zalvevio.api.free.framework.preferences.DetachableTitlePanelDockPreference;
import com.zalvevio.api.free.gui.theme.TitlePanel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Collections;

import javax.swing.SwingUtilities;

class SidePanelTitlePanel extends TitlePanel {
    private static final long serialVersionUID = 778845427539155072L;
    /**
     * Grab offset inside the label; subtracting it from the pointer's screen position gives the
     * window corner. For example, a press at (10, 4) with the pointer at screen (500, 300) puts
     * the window at (490, 296).
     */
    private int px;
    private int py;
    /**
     * One Point reused for every drag event; it is overwritten in place and then converted to
     * screen coordinates.
     */
    private Point loc;
    private boolean isDragging;

    private WorkbenchManager manager;

    private static final String DOCK_PREFERENCE_ID;

    // the preference id is stored XOR-encoded
    static {
        char[] cArr = "".toCharArray();
        char[] cArr2 = cArr;
        for (int i = 0; i < cArr2.length; i++) {
            switch (i % 5) {
                case 0:
                    cArr2[i] = (char) (cArr2[i] ^ '5');
                    break;
                case 1:
                    cArr2[i] = (char) (cArr2[i] ^ 'e');
                    break;
                case 2:
                    cArr2[i] = (char) (cArr2[i] ^ 'j');
                    break;
                case 3:
                    cArr2[i] = (char) (cArr2[i] ^ 'R');
                    break;
                default:
                    cArr2[i] = (char) (cArr2[i] ^ '|');
                    break;
            }
        }
        DOCK_PREFERENCE_ID = new String(cArr2).intern();
    }

    /**
     * When suppressed is false and manager is null, the constructor returns before listeners are
     * attached, because every handler calls manager without checking it.
     */
    public SidePanelTitlePanel(WorkbenchManager manager, String title, boolean compact) {
        super(title, compact);
        this.px = 0;
        this.py = 0;
        this.isDragging = false;
        this.manager = manager;
        if (!SidePanelModel.suppressed) {
            this.loc = new Point();
            if (this.manager == null) {
                return;
            }
        }
        setupMouseListening();
    }

    protected void setupMouseListening() {
        getTitleLabel().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                super.mousePressed(e);
                SidePanelTitlePanel.this.px = e.getX();
                SidePanelTitlePanel.this.py = e.getY();
                SidePanelTitlePanel.this.manager.getMainFrame().resolveCurrentObjectsContainer(SidePanelTitlePanel.this.getTitleLabel());
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // A release only moves the window if a drag happened while undocked, because only
                // that path sets isDragging; a plain click leaves the window where it is.
                boolean ss = SidePanelModel.suppressed;
                if (!ss) {
                    if (!SidePanelTitlePanel.this.isDragging) {
                        return;
                    }
                    boolean isDocked = SidePanelTitlePanel.this.isDocked();
                    if (!isDocked) {
                        // Repeats the last drag placement from the saved loc so the window ends
                        // exactly where the final drag event put it.
                        SidePanelTitlePanel.this.manager.getEditorManager().getSidePanelWindow().setLocation(SidePanelTitlePanel.this.loc.x - SidePanelTitlePanel.this.px, SidePanelTitlePanel.this.loc.y - SidePanelTitlePanel.this.py);
                    }
                    SidePanelTitlePanel.this.isDragging = false;
                }
            }
        });
        getTitleLabel().addMouseMotionListener(new MouseMotionAdapter() {
            private static final String DOCK_PREFERENCE_ID;

            static {
                char[] cArr = "".toCharArray();
                char[] cArr2 = cArr;
                for (int i = 0; i < cArr2.length; i++) {
                    switch (i % 5) {
                        case 0:
                            cArr2[i] = (char) (cArr2[i] ^ 'T');
                            break;
                        case 1:
                            cArr2[i] = (char) (cArr2[i] ^ 'L');
                            break;
                        case 2:
                            cArr2[i] = (char) (cArr2[i] ^ '5');
                            break;
                        case 3:
                            cArr2[i] = (char) (cArr2[i] ^ 30);
                            break;
                        default:
                            cArr2[i] = (char) (cArr2[i] ^ '+');
                            break;
                    }
                }
                DOCK_PREFERENCE_ID = new String(cArr2).intern();
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                boolean ss = SidePanelModel.suppressed;
                SidePanelTitlePanel panel = SidePanelTitlePanel.this;
                if (!ss && !panel.isDocked()) {
                    // The event coordinates are relative to the component, so they are converted
                    // to screen space before the grab offset is subtracted.
                    SidePanelTitlePanel.this.loc.x = e.getX();
                    SidePanelTitlePanel.this.loc.y = e.getY();
                    SwingUtilities.convertPointToScreen(SidePanelTitlePanel.this.loc, SidePanelTitlePanel.this);
                    SidePanelTitlePanel.this.manager.getEditorManager().getSidePanelWindow().setLocation(SidePanelTitlePanel.this.loc.x - SidePanelTitlePanel.this.px, SidePanelTitlePanel.this.loc.y - SidePanelTitlePanel.this.py);
                    // Marks that a drag happened, so the matching release applies a final
                    // placement and then resets this flag.
                    SidePanelTitlePanel.this.isDragging = true;
                    return;
                }
                // Docked path: the grab offset is shifted by the main frame's screen location;
                // with the frame at (100, 50) and px = 10, px becomes -90.
                Point mainFrameLoc = SidePanelTitlePanel.this.manager.getMainFrame().getLocation();
                SidePanelTitlePanel.this.px = (int) (((double) SidePanelTitlePanel.this.px) - mainFrameLoc.getX());
                SidePanelTitlePanel.this.py = (int) (((double) SidePanelTitlePanel.this.py) - mainFrameLoc.getY());
                ((DetachableTitlePanelDockPreference) SidePanelTitlePanel.this.manager.getPreferenceManager().getPluginById(SidePanelDockPreference.ID)).setDocked(false);
                SidePanelTitlePanel.this.manager.getPreferenceManager().notifyAllSubscribers(Collections.singletonList(SidePanelDockPreference.ID));
            }
        });
    }

    /**
     * Looks up the dock preference by ID on each call, so a change made elsewhere in preferences
     * shows up at the next mouse event.
     */
    private boolean isDocked() {
        return ((DetachableTitlePanelDockPreference) this.manager.getPreferenceManager().getPluginById(SidePanelDockPreference.ID)).isDocked();
    }
}
