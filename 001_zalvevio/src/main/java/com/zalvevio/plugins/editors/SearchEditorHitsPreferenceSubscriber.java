/*
 * Keeps the search editor's page size in step with the hits-per-page preference. When preferences
 * are applied, it looks up the plugin registered under this subscriber's plugin ID, reads its
 * hits-per-page value and passes it to the editor's page controller.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.api.free.framework.preferences.PreferenceSubscriber;
import com.zalvevio.plugins.preferences.SearchHitsPreference;

class SearchEditorHitsPreferenceSubscriber extends PreferenceSubscriber {
    
    private static final String preferenceId = decode("");
    
    final SearchEditor editor;
    
    SearchEditorHitsPreferenceSubscriber(SearchEditor editor, String id) {
        super(id);
        this.editor = editor;
    }
    
    /** XOR-decodes an obfuscated string constant. */
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its index modulo 5, so the key pattern
        // repeats every five characters; the result is interned, so equal constants share one
        // instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    protected void preferencesApplied() {
        // The cast assumes the plugin found under getPluginID() is a SearchHitsPreference; any
        // other type throws ClassCastException.
        int pageSize = ((SearchHitsPreference)editor.manager.getPreferenceManager().getPluginById(getPluginID())).getHitsPerPage();
        editor.pageController.setPageSize(pageSize);
    }
}
