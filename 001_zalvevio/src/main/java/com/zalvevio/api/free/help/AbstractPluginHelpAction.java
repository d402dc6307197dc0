/*
 * Menu action that opens a plugin's JavaHelp set at a topic chosen by the subclass. init registers
 * the action in the plugin help sub-group. execute loads the help set named by getHelpSetName
 * through the plugin class loader, shows it centred on screen and jumps to getHelpID. The action
 * appears only in menus, never in the toolbar, and applies to any selection.
 */
package com.zalvevio.api.free.help;

import com.zalvevio.api.base.plugin.PluginManager;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.JComponent;

public abstract class AbstractPluginHelpAction extends ClcAction {
    private static final long serialVersionUID = -5304520543661352517L;
    public static final String PLUGIN_GROUP;
    public static int guardCount;
    /**
     * Filled by the static block. Entry 4 is used for the icon, entries 2 and 1 for the help
     * display, and entries 3 and 0 for the error dialog.
     */
    private static final String[] helpStrings;

    static {
        PLUGIN_GROUP = decode("");
        String[] strings = new String[5];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        helpStrings = strings;
    }

    // XOR-decodes a string constant
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = 0;
        // Each char is XORed with a key chosen by its index mod 5, so the keys repeat every five
        // characters.
        if (chars.length > 0) do {
            int key;
            switch (i % 5) {
                case 0: {
                    key = 72;
                    break;
                }
                case 1: {
                    key = 111;
                    break;
                }
                case 2: {
                    key = 48;
                    break;
                }
                case 3: {
                    key = 104;
                    break;
                }
                default: {
                    key = 102;
                }
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars).intern();
    }

    @Override
    public final boolean isInMenu() {
        return true;
    }

    @Override
    public final boolean isInToolBar() {
        return false;
    }

    @Override
    public final JComponent getToolbarComponent() {
        return null;
    }

    @Override
    public ClcIcon createIcon() {
        return new DefaultClcIcon(helpStrings[4]);
    }

    @Override
    public final boolean appliesTo(Class[] classArray) {
        return true;
    }

    @Override
    public int getPreferredMenuLocation() {
        return 10;
    }

    public AbstractPluginHelpAction() {
    }

    @Override
    public void init(WorkbenchManager manager) {
        int n = guardCount;
        super.init(manager);
        // Each init call adds this action to the shared plugin help sub-group.
        StaticActionGroupDefinitions.HELP_PLUGIN_ACTION_SUB_GROUP.addAction(this);
        if (ClcAction.sequence != 0) {
            AbstractPluginHelpAction.guardCount = ++n;
        }
    }

    protected abstract String getHelpSetName();

    @Override
    protected final void execute(ActionEvent actionEvent) {
        int n = guardCount;
        // The same plugin class loader both finds the help set URL and loads the help set, so the
        // set must be reachable from plugin classes.
        URL url = HelpSet.findHelpSet(PluginManager.getClassLoader(), this.getHelpSetName());
        try {
            HelpSet helpSet = new HelpSet(PluginManager.getClassLoader(), url);
            HelpBroker helpBroker = helpSet.createHelpBroker();
            helpBroker.setSize(new Dimension(800, 600));
            Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
            // Centres the 800x600 window. On a 1920x1080 screen the top-left corner is (960-400,
            // 540-300) = (560, 240).
            helpBroker.setLocation(new Point((int)(dimension.getWidth() / 2.0 - 400.0), (int)(dimension.getHeight() / 2.0 - 300.0)));
            helpBroker.showID(this.getHelpID(), helpStrings[2], helpStrings[1]);
        }
        catch (HelpSetException e) {
            ClcMessages.showError(this.manager.getMainFrame(), helpStrings[3], helpStrings[0]);
        }
        if (n != 0) {
            int sequence = ClcAction.sequence;
            ClcAction.sequence = ++sequence;
        }
    }

    protected abstract String getHelpID();
}
