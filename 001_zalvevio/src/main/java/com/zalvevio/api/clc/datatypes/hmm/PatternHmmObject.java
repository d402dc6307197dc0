/*
 * HMM object for pattern models whose serialized form is a PatternHmmValue. The alphabet size is
 * found by walking outer state 3 to an inner HMM and reading its state 1 frequency array. A size
 * of 4 selects the subtype, icon and class key.
 */
package com.zalvevio.api.clc.datatypes.hmm;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.HmmIF;
import com.zalvevio.api.clc.algorithms.newhmm.models.CompoundModel;
import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;
import com.zalvevio.data.bioinformatics.hmm.PatternHmmValue;

import java.io.ObjectStreamException;

import javax.swing.Icon;

public class PatternHmmObject  extends GeneralHmmObject
{

  public PatternHmmObject()
  {
  }

  public PatternHmmObject(HmmIF hmm)
  {
    super(hmm);
  }

  @Override
  public void restoreState(Object source) throws ObjectStreamException
  {
    try
    {
      super.restoreState(source);
      // The subtype is not part of the serialized value, so it is derived again after the HMM is
      // restored. The catch rethrows the exception unchanged.
      getObjectHolder().setSubType(getAlphaSize() == 4 ? STRINGS[3] : STRINGS[2]);
    }
    catch(ObjectStreamException ose)
    {
      throw ose;
    }
  }

  @Override
  public Object writeReplace() throws ObjectStreamException
  {
    PatternHmmValue result = new PatternHmmValue();
    super.writeReplace(result);
    return result;
  }

  @Override
  public Icon getIcon()
  {
    // Picks the first icon only when the subtype equals STRINGS[3], which restoreState sets for an
    // alphabet size of 4.
    String iconName = STRINGS[3].equals(getObjectHolder().getSubType()) ? STRINGS[4] : STRINGS[5];
    return IconLoader.loadIcon(iconName);
  }

  @Override
  public String getClassKey()
  {
    // A null HMM returns the same key as an alphabet of size 4. This check also keeps getAlphaSize
    // from dereferencing null.
    String result = getHmm() == null ? STRINGS[1] :
                    getAlphaSize() == 4 ? STRINGS[1] : STRINGS[0];
    return result;
  }

  private int getAlphaSize()
  {
    // Follows the same path as the HmmTableModel constructor and throws ClassCastException if any
    // level has a different model type.
    SingleFrequencyModel sfm = (SingleFrequencyModel)((CompoundModel)((HmmIF)getHmm().getState(3).getModel()).getState(1).getModel()).getModels()[0];
    return sfm.getFrequency().length;
  }

  /**
   * Package-private, so the HmmTableModel constructor can write it.
   */
  int alphabetSize;
  private static final String[] STRINGS =
  {
    decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
  };

  // Strings are stored XOR-masked with a five-character key.
  private static String decode(String masked)
  {
    char[] chars = masked.toCharArray();
    for(int i = 0; i < chars.length; i++)
    {
      int key;
      switch(i % 5)
      {
        case 0:
          key = 36; break;
        case 1:
          key = 47; break;
        case 2:
          key = 81; break;
        case 3:
          key = 77; break;
        default:
          key = 107; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
