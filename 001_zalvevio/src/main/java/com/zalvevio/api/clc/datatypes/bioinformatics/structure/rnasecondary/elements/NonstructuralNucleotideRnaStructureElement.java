/*
 * Represents one unpaired nucleotide position as an RNA structure element and keeps all of its
 * state in the unpaired-nucleotide superclass. Copies are made through a private copy constructor.
 * For Java serialization, writeReplace swaps the element for a value object, and restoreState
 * loads that value object back after reading.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.data.bioinformatics.structure.rnasecondary.NonstructuralNucleotideRnaStructureElementValue;

public final class NonstructuralNucleotideRnaStructureElement extends AbstractUnpairedNucleotideRnaStructureElement
{


  static
  {
    // The toString prefix is computed once, when the class is initialised; the blank static final
    // field declared further down must be assigned exactly once, here.
    text = decode("");
  }

  /**
   * Decodes a string that is stored XOR-obfuscated with a five-character key.
   */
  private static String decode(final String encoded)
  {
    final char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      final int key;
      // The key cycles with the character index, so indices 0 and 5 both use 120 and index 3 uses
      // 90; applying the same XOR a second time restores the input.
      switch (i % 5)
      {
        case 0:
          key = 120;
          break;
        case 1:
          key = 23;
          break;
        case 2:
          key = 23;
          break;
        case 3:
          key = 90;
          break;
        default:
          key = 15;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning makes equal results share one String instance.
    return new String(chars).intern();
  }

  public NonstructuralNucleotideRnaStructureElement(final int position)
  {
    super(0, position);
  }


  /**
   * Creates and returns a copy of this object.
   */
  @Override
  public Object clone()
  {
    return new NonstructuralNucleotideRnaStructureElement(this);
  }


  private NonstructuralNucleotideRnaStructureElement(final NonstructuralNucleotideRnaStructureElement model)
  {
    super(model);
  }

  @Override
  public String toString()
  {
    return text + super.toString() + "";
  }

  ////////////////////////////Serialization////////////////////////////////////////////

  private final static String text;

  /**
   * Do not construct, except for deserialization.
   *
   * @deprecated Only for internal use.
   */
  @Deprecated
  public NonstructuralNucleotideRnaStructureElement()
  {
  }


  /**
   * DO NOT CALL, EXCEPT FROM writeObject().
   */
  @Override
  @Deprecated
  public Object writeReplace()
  {
    final NonstructuralNucleotideRnaStructureElementValue v = new NonstructuralNucleotideRnaStructureElementValue();
    // The superclass copies its fields into the value object, and serialization then writes that
    // object in place of this element.
    super.writeReplace(v);
    return v;
  }

  /**
   * DO NOT CALL, EXCEPT FROM readObject().
   */
  @Deprecated
  public void restoreState(final Object val)
  {
    // Any other argument type fails at this cast with a ClassCastException.
    super.restoreState((NonstructuralNucleotideRnaStructureElementValue) val);
  }

  /**
   * Fixed, so streams written by this class stay readable for as long as this value is unchanged.
   */
  private static final long serialVersionUID = -5497368464894370972L;

  ////////////////////////////Serialization////////////////////////////////////////////
}
