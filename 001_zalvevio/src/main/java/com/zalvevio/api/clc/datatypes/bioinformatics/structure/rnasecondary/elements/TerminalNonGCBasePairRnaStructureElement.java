package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.AtomicRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocatable;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocation;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructure;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.TerminalNonGCBasePairRnaStructureElementValue;

import java.util.Arrays;

import javax.swing.Icon;

/**
   A structure element that represents a terminal non-GC base pair. The two bases of the pair are positioned at the two positions of this StructureElement.
   In addition to the common StructureElement methods, this class features methods to  obtain additional information specific to non-GC terminal pairs.
*/
public final class TerminalNonGCBasePairRnaStructureElement extends AbstractRnaStructureElement implements AtomicRnaStructureElement, Colocatable {
  private static final long serialVersionUID = -7735672745863713547L;

  private transient Region region;

  private static final String[] STRINGS;

  // String constants are stored XOR-encoded and decoded once when the class is loaded.
  static {
    String[] encoded = {"", "", "", "", "", "", "", ""};
    int[] key = {54, 63, 61, 38, 22};
    STRINGS = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
      }
      STRINGS[index] = new String(chars).intern();
    }
  }

  /**
     Constructor for the TerminalNonGCBasePairRnaStructureElement class.
     @param position The position passed on to the base element.
     @param indexOfFirstBase The index of the first of the two bases involved with this TerminalNonGCBasePairRnaStructureElement.
     @param indexOfSecondBase The index of the second of the two bases involved with this TerminalNonGCBasePairRnaStructureElement.
  */
  public TerminalNonGCBasePairRnaStructureElement(int position, int indexOfFirstBase, int indexOfSecondBase) {
    super(position,new int[] {indexOfFirstBase, indexOfSecondBase});
  }

  /**
     Clone constructor.
     @param original The original object.
  */
  private TerminalNonGCBasePairRnaStructureElement(TerminalNonGCBasePairRnaStructureElement original) {
    super(original);
  }

  /**
     Clones this object.
  */
  @Override
  public Object clone() {
    return new TerminalNonGCBasePairRnaStructureElement(this);
  }

  /**
     A method that returns the starting position of the StructureElement.
     @return An int that denotes the starting position of the StructureElement.
  */
  public int getStartPosition() {
    return getPositions()[0];
  }

  /**
     A method that returns the end position of the StructureElement.
     @return An int that denotes the end position of the StructureElement.
  */
  public int getEndPosition() {
    return getPositions()[1];
  }

  /**
     A method that returns the position closest to the 5' end of the the strand.
     @return An int that denotes the first position of the StructureElement.
  */
  public int getFirstPosition() {
    return Math.min(getPositions()[0], getPositions()[1]);
  }

  /**
     A method that returns the position closest to the 3' end of the the strand.
     @return An int that denotes the last position of the StructureElement.
  */
  public int getLastPosition() {
    return Math.max(getPositions()[0], getPositions()[1]);
  }


  /* (non-Javadoc)
     @see com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement#addReferenceToStructureLists
  */
  @Override
  public void addReferenceToStructureLists(RnaStructureElement[] starting, RnaStructureElement[] loop, RnaStructureElement[] ending) {
    setAtResiduePosition(starting, getFirstPosition(), AbstractRnaStructureElement.CollisionMode.COLOCATE_OR_FAIL);
  }

  /**
     A method that returns the region covered by the two bases of the pair.
     @return A Region made of the first and the last position of the StructureElement.
  */
  @Override
  public Region getRegion() {
    if (region==null) {
      Interval intS = new SimpleInterval(getFirstPosition(), getFirstPosition()+1);
      Interval intE = new SimpleInterval(getLastPosition(), getLastPosition()+1);
      region = new Region(Arrays.asList(intS, intE));
    }
    return region;
  }

  /**
     A verbal description of the element.
     @return A String that describes the StructureElement.
  */
  @Override
  public String getDescription() {
    return STRINGS[2];
  }

  /**
     A verbal description of the energy contribution of the structure element.
     @param sequence The sequence from which the RnaStructure originates. It is needed in order to print the symbols of the base pair.
     @return A String describing the energy contributions of this element in the secondary structure.
  */
  @Override
  public String getEnergyContributionDescription(Sequence sequence) {
    return getSymbolPairString(sequence, getFirstPosition(), getLastPosition(), STRINGS[5]) + STRINGS[7]+""+(getFirstPosition()+1)+STRINGS[4]+(getLastPosition()+1)+STRINGS[6]+RnaStructure.formatEnergy(getEnergyContribution());
  }

  /** {@inheritDoc} */
  @Override
  public String getEnergyContributionForColocation(Colocation colocation, Sequence sequence) {
    return STRINGS[3]+RnaStructure.formatEnergy(getEnergyContribution());
  }

  /** {@inheritDoc} */
  @Override
  public String toString() {
    return STRINGS[0]+super.toString()+"";
  }

  /**
     Returns an icon representing the element.
     @return An icon representing the element.
  */
  @Override
  public Icon getIcon() {
    return IconLoader.loadIcon(STRINGS[1]);
  }

  /** Internal constructor. */
  @Deprecated
  public TerminalNonGCBasePairRnaStructureElement() { }

  /** Internal method for object serialization. */
  @Override
  @Deprecated
  public Object writeReplace() {
    TerminalNonGCBasePairRnaStructureElementValue value = new TerminalNonGCBasePairRnaStructureElementValue();
    super.writeReplace(value);
    return value;
  }

  /** Internal method for object deserialization. */
  @Deprecated
  public void restoreState(Object o) {
    TerminalNonGCBasePairRnaStructureElementValue value = (TerminalNonGCBasePairRnaStructureElementValue)o;
    super.restoreState(value);
  }
}
