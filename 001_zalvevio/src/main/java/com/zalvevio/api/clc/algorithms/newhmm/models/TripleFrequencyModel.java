/*
 * Holds a three-dimensional frequency table plus a transient expectation-maximization count table
 * of the same shape, and supplies the probability provider and calculator that match a data
 * object. getCompatibleCalculator builds on getCompatibleProbabilityProvider, so a type rejected
 * there also makes calculator creation throw. For serialization, writeReplace substitutes a
 * TripleFrequencyModelValue carrying only the name and frequency table, and both restoreState and
 * readObject rebuild the count table. Text output and the class key come from a string table
 * filled by a static initializer.
 */
package com.zalvevio.api.clc.algorithms.newhmm.models;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.DistributionDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.GraphDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.LabelDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequenceDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.SimpleCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.SimpleGraphCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.FastLabelTriplePositionProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.FastSequenceTriplePositionProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.TriplePositionProbabilityProvider;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.probabilitymodels.TripleFrequencyModelValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/** 
 * This class wraps a model probability representation.
 *
 *
 * @see TriplePositionProbabilityProvider
 ***********************************************************************************************************************
 */
public class TripleFrequencyModel extends AbstractModelDescription 
                  implements ProbabilityProviderModelDescription, Replaceable
{

  private static final long serialVersionUID = -7194808421205184071L;
  
  private double[][][] frequency;
  /**
   * Transient, so every path that sets frequency (constructor, readObject, restoreState)
   * reallocates it as a zero-filled array of frequency's shape.
   */
  private transient double expMaxCounts[][][];

  /**
   * Leaves both tables null until restoreState supplies frequency.
   */
  public TripleFrequencyModel()
  {
  } 
  
  /**
   * Constructs a model based on a raw array of frequencies
   *
   * @param frequency the frequency table of this model
   */
  public TripleFrequencyModel(double[][][] frequency)
  {
    this.frequency = frequency;
    // The count shape is read from the first row and first column, so frequency needs at least one
    // entry in its first two dimensions.
    this.expMaxCounts = new double[frequency.length][frequency[0].length][frequency[0][0].length];
  }

  public double[][][] getFrequency()
  {
    return frequency;
  }

  public double[][][] getExpMaxCounts()
  {
    return expMaxCounts;
  }


  @Override
  public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject)
  {
    try
    {
      // Graph data objects get the graph calculator and all other types fall through to
      // SimpleCalculator; either way the provider comes from getCompatibleProbabilityProvider,
      // whose IllegalArgumentException reaches the caller.
      if (dataObject instanceof GraphDataObject)
      {
        return new SimpleGraphCalculator(getCompatibleProbabilityProvider(dataObject));
      }
    }
    catch (IllegalArgumentException e)
    {
      throw e;
    }

    return new SimpleCalculator(getCompatibleProbabilityProvider(dataObject));

  }

  @Override
  public ProbabilityProvider getCompatibleProbabilityProvider(SequentialDataObject dataObject)
  {
    if (dataObject instanceof SequenceDataObject)
    {
      return new FastSequenceTriplePositionProbabilityProvider(this);
    }

    if (dataObject instanceof LabelDataObject)
    {
      return new FastLabelTriplePositionProbabilityProvider(this);
    }

    // distribution data objects and a missing data object use the general provider
    if (!(dataObject instanceof DistributionDataObject) && dataObject != null)
    {
      // Any other non-null type is rejected, with stringTable[4] followed by the offending class
      // as the message.
      throw new IllegalArgumentException(stringTable[4] + dataObject.getClass());
    }

    return new TriplePositionProbabilityProvider(this);
  }

  private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
  {
    stream.defaultReadObject();
    // defaultReadObject restores frequency but leaves the transient counts null, so they are
    // reallocated here.
    this.expMaxCounts = new double[frequency.length][frequency[0].length][frequency[0][0].length];
  }

  @Override
  public String toString(int depth)
  {
    StringBuffer buffer = new StringBuffer();
    NumberFormat format = new DecimalFormat(stringTable[3]);
    this.indent(buffer, depth);
    buffer.append(stringTable[2]);

    // Values are written flat in i, j, c order, each formatted with the pattern in stringTable[3]
    // and followed by a space, so a 2x2x2 table yields eight numbers on one line.
    for (int i = 0; i < frequency.length; ++i)
    {
      for (int j = 0; j < frequency[i].length; ++j)
      {
        for (int c = 0; c < frequency[i][j].length; ++c)
        {
          buffer.append(format.format(frequency[i][j][c]));
          buffer.append(" ");
        }
      }
    }

    buffer.append("");
    buffer.append(Platform.getLineSeparator());
    return buffer.toString();
  }

  protected void indent(StringBuffer buffer, int depth)
  {
    for (int i = 0; i < depth; ++i)
    {
      buffer.append(stringTable[1]);
    }

  }

  @Override
  public Object writeReplace() throws ObjectStreamException
  {
    // Serialization writes this value object in place of the model; because it carries only the
    // name and frequencies, expMaxCounts is never persisted.
    TripleFrequencyModelValue value = new TripleFrequencyModelValue();
    value.name = this.getName();
    value.frequency = frequency;
    return value;
  }

  public void restoreState(Object state) throws ObjectStreamException
  {
    TripleFrequencyModelValue restore = (TripleFrequencyModelValue)state;
    this.frequency = restore.frequency;
    this.setName(restore.name);
    this.expMaxCounts = new double[frequency.length][frequency[0].length][frequency[0][0].length];
  }

  @Override
  public String getClassKey()
  {
    return stringTable[0];
  }

  private static final String[] stringTable;
  static
  {
    // Filled once at class initialization, before any instance method can read it.
    String[] table = new String[5];
    table[0] = decode("");
    table[1] = decode("");
    table[2] = decode("");
    table[3] = decode("");
    table[4] = decode("");
    stringTable = table;
  }

  /**
   * Reverses the XOR masking applied to the string constants.
   */
  private static String decode(String masked)
  {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; ++i)
    {
      int key;
      // Each character is XORed with one of five keys chosen by its index modulo 5, so the key
      // sequence repeats every five characters, and applying the same key again undoes it.
      switch (i % 5)
      {
      case 0:
        key = 117;
        break;
      case 1:
        key = 69;
        break;
      case 2:
        key = 74;
        break;
      case 3:
        key = 2;
        break;
      default:
        key = 91;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interned so equal decoded constants share one String instance.
    return new String(chars).intern();
  }
}
