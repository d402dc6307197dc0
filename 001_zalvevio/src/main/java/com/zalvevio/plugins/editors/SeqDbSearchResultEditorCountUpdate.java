/*
 * Sets the result editor's count label to a fixed prefix followed by a number. The number is the
 * known hit count, or the table model's current row count when hitCount is -1. Nothing happens
 * while the editor has no table model.
 */
package com.zalvevio.plugins.editors;

class SeqDbSearchResultEditorCountUpdate implements Runnable {
    
    final SeqDbSearchResultEditor outer;
    private static final String rowCountPrefix = decode("");
    
    /** XOR-decodes an obfuscated string constant. */
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its index modulo 5, so the key pattern
        // repeats every five characters; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    @Override
    public void run() {
        if (outer.getTableModel() == null) return;
        // -1 means the total hit count is unknown, so the loaded row count is shown
        if (outer.hitCount == -1) {
            // For example, with 25 rows loaded and an unknown total, the label shows the prefix
            // followed by 25.
            outer.countLabel.setText(rowCountPrefix + "" + outer.getTableModel().getRowCount());
        } else {
            outer.countLabel.setText(rowCountPrefix + outer.hitCount);
        }
    }
    
    SeqDbSearchResultEditorCountUpdate(SeqDbSearchResultEditor editor) {
        outer = editor;
    }
}
