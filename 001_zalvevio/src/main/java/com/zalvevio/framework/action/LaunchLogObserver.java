/*
 * Writes one entry to the manager's action log when a launch completes, using a name that is built
 * once in the static initializer. The observer holds only a manager reference and keeps no state
 * between calls.
 */
package com.zalvevio.framework.action;

import com.zalvevio.api.base.session.LaunchObserver;

class LaunchLogObserver
    implements LaunchObserver
{
    final DefaultActionManager manager;
    /**
     * Assigned exactly once in the static block below and shared by every instance.
     */
    private static final String LAUNCH_NAME;

    static 
    {
        // Builds the name by XORing each source character with a mask that depends on its
        // position, then interns the result.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int limit = length;
        char[] buffer = chars;
        int mode;
        // A one-character input goes straight to the transform step; otherwise the loop first
        // checks whether every position has been done.
        if (length == 1) {
            mode = 0;
        } else {
            mode = 1;
        }
        while (true) {
            if (mode == 0) {
                char[] target = buffer;
                int index = pos;
                while (true) {
                    char ch = target[index];
                    int mask;
                    // The mask repeats every five positions, for example pos 6 gives 6 % 5 = 1 and
                    // mask 41.
                    switch (pos % 5) {
                        case 0:
                            mask = 81;
                            break;
                        case 1:
                            mask = 41;
                            break;
                        case 2:
                            mask = 85;
                            break;
                        case 3:
                            mask = 116;
                            break;
                        default:
                            mask = 103;
                            break;
                    }
                    target[index] = (char) (ch ^ mask);
                    pos++;
                    if (limit != 0) {
                        break;
                    }
                    target = buffer;
                    index = limit;
                }
                mode = 1;
                continue;
            }
            // When pos reaches the character count, the transformed buffer becomes the constant
            // and the loop ends.
            if (limit <= pos) {
                String value = new String(buffer).intern();
                LAUNCH_NAME = value;
                break;
            }
            mode = 0;
        }
    }

    LaunchLogObserver(DefaultActionManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void launchingIsDone()
    {
        // Runs once the launch has finished and logs it under the fixed name.
        manager.logAction(LAUNCH_NAME);
    }
}
