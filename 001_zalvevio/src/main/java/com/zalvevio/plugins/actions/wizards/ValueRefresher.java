/*
 * Deferred task queued by refresh that copies saved values into the wizard's rows by position. Row
 * i receives the second element of savedValues entry i. It reads the wizard's package-private rows
 * and savedValues fields directly. It needs at least as many saved pairs as rows, or the lookup
 * throws. When a text field receives a value equal to a fixed string, its whole text is selected,
 * so typing replaces it.
 */
package com.zalvevio.plugins.actions.wizards;

import java.util.ArrayList;

class ValueRefresher implements Runnable {
    final SearchWizard wizard;

    ValueRefresher(SearchWizard wizard) {
        this.wizard = wizard;
    }

    public void run() {
        int flag = SearchWizard.switchFlag;
        int index = 0;

        while (index < this.wizard.rows.size()) {
            String value = (String) ((ArrayList) this.wizard.savedValues.get(index)).get(1);
            SearchWizard.ValueEditor editor = ((SearchWizard.SearchRow) this.wizard.rows.get(index)).getValueEditor();
            editor.setValue(value);
            if (flag == 0) {
                // The selection runs from 0 to the value's length, so the whole text is
                // highlighted; combo editors are left as setValue chose them.
                if (editor instanceof SearchWizard.ValueTextField && value.equals(strings)) {
                    ((SearchWizard.ValueTextField) editor).setSelectionStart(0);
                    ((SearchWizard.ValueTextField) editor).setSelectionEnd(value.length());
                }

                ++index;
            }

            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Comparison text for the selection rule, built once when the class loads.
     */
    private static final String strings;

    // Decodes the XOR-obfuscated string constant.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < length);
        strings = new String(chars).intern();
    }
}
