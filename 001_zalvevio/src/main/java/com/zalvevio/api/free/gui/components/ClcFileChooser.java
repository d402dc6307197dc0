/*
 * Extends JFileChooser so that, in cloud mode as reported by ProgramInfo, navigation and chosen
 * files stay inside the cloud roots. setCurrentDirectory redirects any directory outside the roots
 * to the first root. approveSelection refuses a selection that holds a file outside the roots,
 * shows a warning built from the messages table and leaves the dialog open. Outside cloud mode
 * both methods behave like the plain JFileChooser ones.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.free.gui.dialog.ClcMessages;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

public class ClcFileChooser extends JFileChooser {
  
  public ClcFileChooser(javax.swing.filechooser.FileSystemView fsv) {super(fsv);}
  
  /**
   * Only this constructor picks the view itself: a CloudFileSystemView for the path in cloud mode,
   * otherwise the platform's default view.
   */
  public ClcFileChooser(java.lang.String currentDirectoryPath) {super(currentDirectoryPath, ProgramInfo.isCloud() ? new CloudFileSystemView(currentDirectoryPath) : FileSystemView.getFileSystemView());}
  
  public ClcFileChooser() {super();}
  
  public ClcFileChooser(java.lang.String currentDirectoryPath, javax.swing.filechooser.FileSystemView fsv) {super(currentDirectoryPath, fsv);}
  
  public ClcFileChooser(java.io.File currentDirectory) {super(currentDirectory);}
  
  public ClcFileChooser(File currentDirectory, SimpleFileSystemView fsv) {super(currentDirectory, fsv);}
  
  public ClcFileChooser(File currentDirectory, FileSystemView fsv) {super(currentDirectory, fsv);}
  
  public void setCurrentDirectory(File dir) {
    if (ProgramInfo.isCloud()) {
      if (!CloudFileSystemView.isFileWithinRoots(dir)) {
        // CLOUD_ROOTS must hold at least one entry, or this fallback fails.
        dir = CloudFileSystemView.CLOUD_ROOTS[0];
      }
    }
    super.setCurrentDirectory(dir);
  }
  
  /**
   * Text for the warning in approveSelection, decoded once when the class loads.
   */
  private final static String[] messages = {
    /* 0*/decode(""),
    /* 1*/decode("")
  };

  /* Decodes an XOR-encoded string constant */
  private static String decode(final String encoded) {
    // Same cycling XOR scheme as elsewhere, but with its own five keys.
    final char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
        case 0: key = 95; break;
        case 1: key = 37; break;
        case 2: key = 80; break;
        case 3: key = 22; break;
        default: key = 112; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  public void approveSelection() {
    if (ProgramInfo.isCloud()) {
      boolean ok;
      // With multi-selection, every selected file is checked, and a single file outside the roots
      // rejects the whole selection.
      if (isMultiSelectionEnabled()) {
        ok = true;
        for (final File f : getSelectedFiles()) {
          if (!CloudFileSystemView.isFileWithinRoots(f)) {
            ok = false;
          }
        }
      } else {
          ok = CloudFileSystemView.isFileWithinRoots(getSelectedFile());   
      }
      if (!ok) {
        ClcMessages.showWarning(getParent(), messages[1], messages[0]);
        // Returning before super.approveSelection keeps the chooser open so another file can be
        // picked.
        return; 
      }
    }
	super.approveSelection();
  }
}
