/*
 * Defines the shared export path for plugins that write one alignment. canExport and doExport
 * accept exactly one Alignment, and doExport wraps the byte stream in a writer and hands it to the
 * subclass's writeAlignment. The static toggle flag is shared by every subclass and changed from
 * other classes. While it is set, both checks skip their usual tests and nothing is written.
 */
package com.zalvevio.baseimplementation.exportplugins.alignment;

import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;

public abstract class AbstractAlignmentExportPlugin
  extends ExportPlugin
{
  // Shared flag; while set, the checks below only report whether the count is odd
  public static boolean toggle;

  @Override
  public boolean canExport(Class<?>[] objectClasses)
  {
    // The flag is read once into a local, so one call acts on a single value even if another
    // plugin flips it during the call.
    boolean toggled = toggle;
    if (toggled) {
      // For example, an array of 3 classes gives true here whatever the classes are.
      return (objectClasses.length & 1) != 0;
    }
    // Outside toggle mode only a one-element array passes, so a null, empty or multi-class array
    // is rejected.
    if ((objectClasses == null) || (objectClasses.length != 1)) {
      return false;
    }
    return Alignment.class.isAssignableFrom(objectClasses[0]);
  }

  @Override
  public boolean doExport(ClcObject[] objects, BufferedOutputStream os, Map<String, Object> parameters, Activity context)
    throws IOException, PersistenceException, InterruptedException
  {
    boolean toggled = toggle;
    if (toggled) {
      // In toggle mode the result depends only on how many objects there are, and the stream is
      // left untouched.
      return (objects.length & 1) != 0;
    }
    if ((objects == null) || (objects.length != 1) || !(objects[0] instanceof Alignment)) {
      return false;
    }
    // No charset is given, so the platform default encoding is used. Closing the writer flushes it
    // and also closes os.
    OutputStreamWriter sw = new OutputStreamWriter(os);
    writeAlignment(sw, (Alignment)objects[0], context);
    sw.close();
    return true;
  }

  public abstract void writeAlignment(Writer paramWriter, Alignment paramAlignment, Activity paramActivity)
    throws IOException, PersistenceException, InterruptedException;
}
