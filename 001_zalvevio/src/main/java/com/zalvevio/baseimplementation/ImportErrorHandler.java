/*
 * Callbacks for handling an import error tied to a file, filtering candidate files and showing a
 * plugin's warning list; implementations define what the boolean results mean.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.io.ImportPlugin;

import java.io.File;
import java.util.List;

public abstract interface ImportErrorHandler
{
  public abstract boolean handleImportError(Exception paramException,
      File paramFile, String paramString);

  public abstract boolean acceptFile(File paramFile);

  public abstract void showWarnings(List<String> paramList,
      ImportPlugin paramImportPlugin);
}
