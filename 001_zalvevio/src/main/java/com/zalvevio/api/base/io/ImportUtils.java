package com.zalvevio.api.base.io;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.History;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class ImportUtils {

    // Stored XOR-encoded and decoded once when the class is loaded
    private static final String[] STRINGS = {decode(""), decode("")};

    /**
     * Utility function to add a history entry about the origin of
     * an object that was imported from a file. If the latest entry is
     * less than two minutes old, the path is added to that entry instead.
     */
    public static void addOriginHistoryEntry(File path,
            ClcObject object) {
        History history = object.getHistory();
        HistoryEntry entry = new HistoryEntry(STRINGS[1]);
        entry.addParameterEntry(STRINGS[0], path.getPath());
        List<HistoryEntry> entryList = history.getEntries();
        if (entryList.isEmpty()) {
            history.addEntry(entry);
            return;
        }
        HistoryEntry last = entryList.get(entryList.size() - 1);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, -2);
        if (cal.getTime().after(last.getDate())) {
            history.addEntry(entry);
        } else {
            last.addParameterEntry(STRINGS[0], path.getPath());
        }
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
