/*
 * Collects every ClcObject posted as workflow output into a list that callers read back through
 * getCollected. startPosting resets the list and endPosting marks the handler finished, after
 * which a new startPosting throws, so a handler can begin no further round once ended.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.algorithm.AbstractOutputDataHandler;
import com.zalvevio.api.base.algorithm.CollectingOutputDataHandler;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.List;

class CollectedOutputHandler
        extends AbstractOutputDataHandler<ClcObject>
        implements CollectingOutputDataHandler<ClcObject, List<ClcObject>> {

    /**
     * Starts as an empty list, so posts that arrive before startPosting are kept until
     * startPosting replaces the list and drops them.
     */
    private List<ClcObject> collected = new ArrayList();

    private boolean ended = false;

    private static final String strings;

    // XOR-decodes the obfuscated string constant
    static {
        char[] ch = "".toCharArray();
        for (int i = 0; i < ch.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 79;
                    break;
                case 1:
                    mask = 102;
                    break;
                case 2:
                    mask = 77;
                    break;
                case 3:
                    mask = 68;
                    break;
                default:
                    mask = 121;
                    break;
            }
            ch[i] = (char) (ch[i] ^ mask);
        }
        strings = new String(ch).intern();
    }


    /**
     * Throws once endPosting has run. Otherwise it swaps in a fresh list, so a caller holding the
     * list from an earlier getCollected keeps the old contents.
     */
    public void startPosting() {
        if (this.ended) {
            throw new RuntimeException(strings);
        }
        this.collected = new ArrayList();
    }

    @Override
    public void postOutputObject(ClcObject object) {
        this.collected.add(object);
    }

    /**
     * Only sets the flag. Posting and reading still work afterwards; the flag just blocks a later
     * startPosting.
     */
    public void endPosting() {
        this.ended = true;
    }

    public void cleanup() {
    }

    /**
     * Returns the live list rather than a copy, so objects posted later show up in the list the
     * caller already holds.
     */
    @Override
    public List<ClcObject> getCollected() {
        return this.collected;
    }


}
