/*
 * Adds a debug menu entry that, when run, asks the global lazy-reference cache singleton to print
 * its contents. init registers the action in the debug top group. The getters supply the name,
 * tooltip and class key from lookupStrings. The static block fills lookupStrings when the class
 * loads, before any getter can run. The action offers itself for any selection and stays out of
 * the toolbar.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.lazyreference.GlobalLazyReferenceCache;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

@SuppressWarnings("serial")
public class PrintCacheContentsAction extends ClcAction {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean appliesTo(Class<?>[] classes) {
        return true;
    }

    @Override
    public void init(WorkbenchManager manager_) {
        super.init(manager_);

        StaticActionGroupDefinitions.DEBUG_TOP_GROUP.addAction(this);
    }

    public ClcIcon createIcon() {
        return EmptyIcon.getInstance();
    }

    @Override
    public String getToolTip() {
        // The tooltip, name and class key take indexes 0, 1 and 2 of the three decoded entries.
        return lookupStrings[0];
    }

    @Override
    public String getName() {
        return lookupStrings[1];
    }

    @Override
    public double getVersion() {
        return 1;
    }

    @Override
    public String getClassKey() {
        return lookupStrings[2];
    }
    
    @Override
    public int getPreferredMenuLocation() {
        // PrintHistoryAction also returns 10 as its preferred location.
        return 10;
    }

    public boolean isInToolBar() {
        return false;
    }

    @Override
    public boolean isInMenu() {
        return true;
    }

    protected void execute(ActionEvent ae) throws Exception {
        // Neither the event nor the current selection is used; all the work happens in the cache's
        // printContents.
        GlobalLazyReferenceCache.getInstance().printContents();
    }

    public JComponent getToolbarComponent() {
        return null;
    }

    
    private static final String [] lookupStrings;
    static {
        {
            // The strings are stored XOR-encoded and decoded once when the class loads
            String []encodedStrings = { "", "", "" };
            // The decoded copy is built in a separate array of the same length, so each input
            // string maps to the entry at the same index.
            String []tempLookupStrings = new String[encodedStrings.length];
            for (int index = 0; index < encodedStrings.length; index++) {
                char[] chars = encodedStrings[index].toCharArray();
                // Each character is XORed with one of five keys chosen by its position mod 5.
                // Positions 0, 5 and 10 share a key, and position 7 gives 7 % 5 = 2, so it takes
                // the case-2 key.
                for (int pos = 0; pos < chars.length; pos++) {
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 107;
                            break;
                        case 1:
                            key = 72;
                            break;
                        case 2:
                            key = 3;
                            break;
                        case 3:
                            key = 31;
                            break;
                        default:
                            key = 96;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                }
                // intern() makes the stored entry the pooled canonical instance of the decoded
                // text.
                tempLookupStrings[index] = new String(chars).intern();
            }
            // The final field is assigned only after every entry is decoded, so it never holds a
            // partly filled array.
            lookupStrings = tempLookupStrings;
        }
    }
}
