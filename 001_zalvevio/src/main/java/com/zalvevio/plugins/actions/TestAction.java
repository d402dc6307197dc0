/*
 * Registers an action in the debug group and prints a table string to standard output when it is
 * initialised; running the action has no effect.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

public class TestAction extends DefaultClcAction
{
    private static final long serialVersionUID = -7820833183274358414L;
    private static final String[] stringTable;

    static {
        // Three strings are filled at class load; index 0 is the class key, 1 the message printed
        // in init, and 2 the name.
        stringTable = new String[] { decode(""), decode(""), decode("") };
    }

    // Reverses the XOR encoding of the string literals
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key rotates every five characters, chosen by index mod 5.
            switch (i % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 23;
                    break;
            }
            // Each character is XORed with its position's key, and applying the same keys again
            // gives back the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    @Override
    public double getVersion() {
        return 1.0;
    }
    
    @Override
    public String getClassKey() {
        return TestAction.stringTable[0];
    }
    
    @Override
    public String getName() {
        return TestAction.stringTable[2];
    }
    
    @Override
    public boolean isInMenu() {
        return true;
    }
    
    @Override
    public void init(final WorkbenchManager workbenchManager) {
        super.init(workbenchManager);
        // Printed on every init call, before the action joins the debug group.
        System.out.println(TestAction.stringTable[1]);
        StaticActionGroupDefinitions.DEBUG_GROUP.addAction(this);
    }
    
    /**
     * The body is empty, so running the action does nothing, and the declared Exception is never
     * thrown here.
     */
    protected void execute(final ActionEvent actionEvent) throws Exception {
    }
}
