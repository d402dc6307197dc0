package com.zalvevio.api.free.datatypes.project;

import com.zalvevio.api.base.icon.IconFetcher;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;

import java.io.File;

import javax.swing.Icon;

/**
 * This class is used when the ClcObject was not found on disk, but the filename was recognised
 */
public class UnknownClcFileObject extends FileObject {


  //Constants:
  private static final long serialVersionUID = 1534574812724724466L;
  private transient ClcObjectHolder originalHolder;

//Constructors:

  /**
   * Constructor.
   *
   * @param file the file that with unknown content
   * @param originalHolder the holder of the original object, may be null
   */
  public UnknownClcFileObject(File file, ClcObjectHolder originalHolder) {
    super(file);
    this.originalHolder = originalHolder;
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public String getDescription() {
    if (originalHolder == null) {
      return strings[2] + file.getAbsolutePath() + strings[0];
    }
    return getName() + strings[1];
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Icon getIcon() {
    return IconFetcher.fetchIcon(null);
  }


  /**
   * Returns the holder of the original object.
   */
  public ClcObjectHolder getOriginalHolder() {
    return originalHolder;
  }

  //Attributes:
  static private final String strings[];

  static {
    String obfuscated[] = new String[]{
      "",
      "",
      ""
    };
    int n = obfuscated.length;
    strings = new String[n];
    for (int i = 0; i < n; i++) {
      char[] cs = obfuscated[i].toCharArray();
      for (int j = 0; j < cs.length; j++) {
        int interval;
        switch (j % 5) {
          case 0: {
            interval = 96;
            break;
          }
          case 1: {
            interval = 60;
            break;
          }
          case 2: {
            interval = 104;
            break;
          }
          case 3: {
            interval = 6;
            break;
          }
          default: {
            interval = 87;
            break;
          }
        }
        cs[j] = (char) (cs[j] ^ interval);
      }
      strings[i] = new String(cs).intern();
    }
  }
}
