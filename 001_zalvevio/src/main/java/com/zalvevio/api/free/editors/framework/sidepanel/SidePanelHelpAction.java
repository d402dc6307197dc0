/*
 * Opens help for the editor of a side panel group. It tries, in turn, the editor's plugin broker
 * with the plugin help id, then the context's broker with the editor's getClcHelpId value resolved
 * through HelpFetcher, and finally JavaHelp's context-sensitive display for the event source. The
 * static SidePanelModel.suppressed flag, read once at the start, changes which of these steps run.
 */
package com.zalvevio.api.free.editors.framework.sidepanel;

import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.framework.help.HelpFetcher;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

import java.awt.event.ActionEvent;

import javax.help.CSH;
import javax.help.HelpBroker;

class SidePanelHelpAction extends DefaultClcAction {

	private static final long serialVersionUID = -7166695158421966951L;

	/**
	 * The group supplies the editor whose help ids and plugin broker are checked; the context
	 * supplies the fallback broker.
	 */
	final SidePanelGroup group;
    final SidePanelContext context;

    SidePanelHelpAction(final SidePanelGroup group,
                           final SidePanelContext context) {
        super();
        this.group = group;
        this.context = context;
    }

    public String getName() {
        return strings[2];
    }

    public ClcIcon createIcon() {
        return new DefaultClcIcon(strings[4]);
    }

    public String getClassKey() {
        return strings[3];
    }

    public double getVersion() {
        return 1;
    }

    protected void execute(ActionEvent e) {
        final boolean _suppressed = SidePanelModel.suppressed;
        HelpBroker hb = this.group.editor.getPluginHelpBroker();
        // With suppressed false, a plugin broker together with a plugin id shows that id and ends
        // the method here.
        if (!_suppressed) {
            if (hb != null && this.group.editor.getPluginHelpId() != null) {
                group.editor.getPluginHelpBroker().showID(group.editor.getPluginHelpId(), strings[1], strings[0]);
                return;
            }
            // From here on, hb is the context's broker, which both later steps also use.
            hb = context.getHelpBroker();
        }
        if (hb != null && (_suppressed || group.editor.getClcHelpId() != null)) {
            context.getHelpBroker().showID(HelpFetcher.fetchHelpReference(group.editor.getClcHelpId()),
                    strings[1], strings[0]);
            if (!_suppressed) return;
        }
        // Last step: DisplayHelpFromSource finds the help target from the component that fired e.
        new CSH.DisplayHelpFromSource(context.getHelpBroker()).actionPerformed(e);
    }

    // Reverses the XOR masking of the string constants
    private static String decode(String s) {
        // Uses the same five-position XOR cycle as SidePanel but with its own keys, and also
        // interns the result.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Built once when the class loads. Entries 0 and 1 are passed to showID as its last two
     * arguments, entry 2 is the name, entry 3 is the class key and entry 4 is the icon.
     */
    private final static String[] strings = {decode(""), decode(""), decode(""), decode(""), decode("")};
    }
