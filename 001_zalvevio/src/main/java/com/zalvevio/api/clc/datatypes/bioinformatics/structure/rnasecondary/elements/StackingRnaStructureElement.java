/*
 * Models one stacking step between an outer base pair and the pair directly inside it, together
 * with its energy contribution. The four positions go to the superclass as one array in the order
 * outer opening, outer closing, inner opening, inner closing, and each getter reads back by that
 * index. Descriptions and the icon name come from a static string table filled at class load. The
 * covered region is built lazily on first request. Serialization replaces the element with a value
 * object and restores it through restoreState.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.AtomicRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructure;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.BetweenInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.StackingRnaStructureElementValue;

import java.util.Arrays;

import javax.swing.Icon;

public final class StackingRnaStructureElement extends AbstractRnaStructureElement implements AtomicRnaStructureElement
{

  /**
   * Cache for getRegion. It is transient, so it is null again after deserialization, and the copy
   * constructor does not carry it over, so each copy builds its own.
   */
  private transient Region region;


  public StackingRnaStructureElement(final int energyContribution, final int outerPairOpening, final int outerPairClosing,
                                    final int innerPairOpening, final int innerPairClosing)
  {
    // Example: arguments (e, 3, 20, 4, 19) store {3, 20, 4, 19}, so getInnerPairOpening returns 4
    // and getOuterPairClosing returns 20.
    super(energyContribution, new int[]{outerPairOpening, outerPairClosing, innerPairOpening, innerPairClosing});
  }


  /**
   * Creates and returns a copy of this object.
   */
  @Override
  public Object clone()
  {
    return new StackingRnaStructureElement(this);
  }


  private StackingRnaStructureElement(final StackingRnaStructureElement model)
  {
    super(model);
  }


  public int getOuterPairOpening()
  {
    return getPositions()[0];
  }

  public int getInnerPairOpening()
  {
    return getPositions()[2];
  }

  public int getInnerPairClosing()
  {
    return getPositions()[3];
  }

  public int getOuterPairClosing()
  {
    return getPositions()[1];
  }

  @Override
  public void addReferenceToStructureLists(final RnaStructureElement[] pairedStructures,
                                           final RnaStructureElement[] nonpairedStructure,
                                           final RnaStructureElement[] atomicStructure)
  {
    // Registers this element at the inner pair opening and at the outer pair closing in the paired
    // list, and at the inner pair opening in the non-paired list; the atomic list is left
    // untouched.
    setAtPosition(pairedStructures, getInnerPairOpening(), CollisionMode.FAIL);
    setAtPosition(pairedStructures, getOuterPairClosing(), CollisionMode.FAIL);
    setAtPosition(nonpairedStructure, getInnerPairOpening(), CollisionMode.FAIL);
  }

  @Override
  public String getDescription()
  {
    return strings[7];
  }

  @Override
  public String getEnergyContributionDescription(final Sequence sequence)
  {
    // Positions are printed plus one, so an outer pair at indices 3 and 20 is shown as 4 and 21.
    // Both pairs are rendered by getSymbolPairString with the same separator entry.
    return strings[4] + getSymbolPairString(sequence, getOuterPairOpening(), getOuterPairClosing(), strings[0]) + strings[1] + (getOuterPairOpening() + 1) + strings[3] + (getOuterPairClosing() + 1) + strings[5] + getSymbolPairString(sequence, getInnerPairOpening(), getInnerPairClosing(), strings[0]) + strings[1] + (getInnerPairOpening() + 1) + strings[3] + (getInnerPairClosing() + 1) + strings[2] + RnaStructure.formatEnergy(getEnergyContribution());
  }


  @Override
  public Region getRegion()
  {
    Region region = this.region;
    if (region == null)
    {
      // Created lazily; the field is transient.
      final BetweenInterval iPair = new BetweenInterval(getInnerPairOpening(), getInnerPairOpening());
      final BetweenInterval oPair = new BetweenInterval(getOuterPairClosing(), getOuterPairClosing());
      region = new Region(Arrays.asList((Interval) iPair, (Interval) oPair));
      this.region = region;
    }

    return region;
  }

  private static final String[] strings;
  static
  {
    // Each entry is passed through decode once here. The indices 0 to 8 used elsewhere in this
    // class depend on this array order.
    final String[] s = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

    strings = s;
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
      // Same cyclic scheme with this class's own keys; for example, index 7 gives 7 % 5 = 2 and
      // therefore key 22.
      switch (i % 5)
      {
        case 0:
          key = 79;
          break;
        case 1:
          key = 19;
          break;
        case 2:
          key = 22;
          break;
        case 3:
          key = 88;
          break;
        default:
          key = 41;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  @Override
  public String toString()
  {
    return strings[8] + super.toString() + "";
  }

  @Override
  public Icon getIcon()
  {
    // The icon is loaded through IconLoader using the file name in table entry 6.
    return IconLoader.loadIcon(strings[6]);
  }

  ////////////////////////////Serialization////////////////////////////////////////////


  /**
   * Do not construct, except for deserialization.
   *
   * @deprecated Only for internal use.
   */
  @Deprecated
  public StackingRnaStructureElement()
  {
  }


  /**
   * DO NOT CALL, EXCEPT FROM writeObject().
   */
  @Override
  @Deprecated
  public Object writeReplace()
  {
    final StackingRnaStructureElementValue v = new StackingRnaStructureElementValue();
    // The superclass fills the value object, which is then serialized in place of this element.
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
    super.restoreState((StackingRnaStructureElementValue) val);
  }

  /**
   * Fixed, so serialized streams stay compatible for as long as this value is unchanged.
   */
  private static final long serialVersionUID = 794640369952934703L;

  ////////////////////////////Serialization////////////////////////////////////////////
}
