/*
 * Invoked by the busy task, it creates a memory handler for the workbench manager and passes it a
 * current-objects adder built from this task. The handler name comes from a static field set at
 * class load.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.free.util.MemoryUtil;

class MultiSelectCurrentObjectsMemoryTask

    implements Runnable

{

    final MultiSelectCurrentObjectsBusyTask outer;

    MultiSelectCurrentObjectsMemoryTask(MultiSelectCurrentObjectsBusyTask outer)
    {
        this.outer = outer;
    }

    @Override
    public void run()

    {
        // The double outer hop goes from busy task to scheduler, so the manager here is the one
        // the scheduler was constructed with.
        MemoryUtil.createMemoryHandler(outer.outer.manager, memoryHandlerName)
            .handle(new MultiSelectCurrentObjectsAdder(this));
    }

    private static final String memoryHandlerName;

    /**
     * Uses the same per-character XOR as the busy message, with a key cycling every five positions
     * and its own key values.
     */
    static 
    {
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            final int keyValue;
            switch (i % 5)
            {
                case 0:
                    keyValue = 95;
                    break;
                case 1:
                    keyValue = 26;
                    break;
                case 2:
                    keyValue = 62;
                    break;
                case 3:
                    keyValue = 123;
                    break;
                default:
                    keyValue = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ keyValue);
        }
        memoryHandlerName = new String(chars).intern();
    }

  
}
