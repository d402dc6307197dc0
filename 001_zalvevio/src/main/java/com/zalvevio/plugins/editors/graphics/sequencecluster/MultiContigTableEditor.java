/*
 * Deprecated list editor for multi contig tables, where the cluster object at an index is the
 * table's observed cluster. The static block decodes two strings with a five-step XOR key: one
 * into the public `PLUGIN_GROUP` and one into the class key that `getClassKey` returns.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table.MultiContigTableIF;
import com.zalvevio.api.free.datatypes.ClcObject;

@Deprecated
public class MultiContigTableEditor extends AbstractSequenceClusterListEditor<MultiContigTableIF>  {
    public MultiContigTableEditor() {
        super(MultiContigTableIF.class);
    }

    @Override
    protected ClcObject getClusterObject(int idx) {
        // `getObservedCluster` supplies the object, so the editor shows whatever the table returns
        // for that index.
        return clusterList.getObservedCluster(idx);
    }

    public static final String PLUGIN_GROUP;
    
    private static final String classKey;

    static {
        String group;
        String key = null;
        String result = "";
        int type = -1;
        mark11: while (true) {
            int v = type;
            char[] p = result.toCharArray();
            int j = 0;
            // each character is decoded while any are left
            if (p.length > 0) do {
                char c = p[j];
                int a;
                switch (j % 5) {
                case 0:
                    a = 25;
                    break;
                case 1:
                    a = 41;
                    break;
                case 2:
                    a = 119;
                    break;
                case 3:
                    a = 2;
                    break;
                default:
                    a = 117;
                    break;
                }
                p[j++] = (char) (c ^ a);
            } while (j < p.length);
            result = new String(p).intern();
            // The first pass has `type` -1, so it skips the switch and sets `key`. The second pass
            // hits case 0, sets `group` and exits, so the class key is decoded before the group.
            switch (v) {
                case 0:
                    group = result;
                    break mark11;
            }
            key = result;
            result = "";
            type = 0;
        }
        PLUGIN_GROUP = group;
        classKey = key;
    }

    @Override
    public String getClassKey() {
        return classKey;
    }
}
