/*
 * Accepts any file name except one that begins with a dot; the directory argument is ignored.
 */
package com.zalvevio.baseimplementation;

import java.io.File;
import java.io.FilenameFilter;

class VisibleFileFilter implements FilenameFilter
{
    final ImportTask owner;
    
    VisibleFileFilter(final ImportTask owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean accept(final File file, final String s) {
        // rejects names starting with a dot
        int indexOf = s.indexOf(46);
        if (!Resolver.flag) {
            if (indexOf == 0) {
                return false;
            }
            indexOf = 1;
        }
        // With Resolver.flag false, indexOf is 1 here, so names such as a.txt or readme return
        // true.
        return (indexOf & 0x1) != 0x0;
    }
}
