/*
 * Takes a fixed snapshot of an assembly cluster's summary figures (lengths, read counts, coverage
 * and reference identity), so these can be compared, hashed and serialized without the cluster.
 * Three factories build it: one from a real cluster, and two for a reference sequence with no
 * reads, which differ only in whether the reference fields are filled. A null referenceName marks
 * a de novo digest, and that choice drives getConsensusLength and asChromosome. Serialization goes
 * through ClusterDigestValue via writeReplace, and restoreState fills an instance made by the
 * package-private no-argument constructor.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.table.ClusterDigestValue;

import java.io.ObjectStreamException;

/**
 * Condensed information on an {@code AssemblySequenceCluster}.
 */
final class ClusterDigest implements Replaceable
{
  /**
   * Reads every figure from asc once; later changes to the cluster do not reach the digest.
   */
  static public ClusterDigest of(AssemblySequenceCluster asc)
  {
    return new ClusterDigest(asc);
  }

  /**
   * For a mapping reference with no reads: counts and coverage are zero, the consensus length is
   * unknown, and the reference fields come from refSequence.
   */
  static public ClusterDigest ofEmptyReadMapping(Sequence refSequence)
  {
    return new ClusterDigest(refSequence, false);
  }

  /**
   * Same as ofEmptyReadMapping, except the reference fields stay null, so isDeNovo returns true.
   */
  static public ClusterDigest ofEmptyDeNovo(Sequence refSequence)
  {
    return new ClusterDigest(refSequence, true);
  }

  /**
   * For de novo results, the consensus length and all reference fields stay null. The paired count
   * is the grouped basic sequence count for type REGULAR with argument 2.
   */
  private ClusterDigest(AssemblySequenceCluster asc)
  {
    this(
      asc.getName(),
      asc.getMainSequenceLength(),
      asc.isDeNovoResult() ? null : asc.getConsensus().getSequence().getLength(),
      asc.getMatchCount(),
      asc.getBasicSequenceAccessor().getGroupedBasicSequenceCount(SequenceType.REGULAR, 2),
      asc.getAverageCoverage(),
      asc.isDeNovoResult() ? null : asc.getMainSequence().getName(),
      asc.isDeNovoResult() ? null : asc.getMainSequence().getCommonName(),
      asc.isDeNovoResult() ? null : asc.getMainSequence().getLatinName());
  }

  /**
   * The name and length always come from refSequence; the deNovo flag only decides whether the
   * reference fields are copied.
   */
  private ClusterDigest(Sequence refSequence, boolean deNovo)
  {
    this(
      refSequence.getName(),
      refSequence.getLength(),
      null,
      0L,
      0L,
      0,
      deNovo ? null : refSequence.getName(),
      deNovo ? null : refSequence.getCommonName(),
      deNovo ? null : refSequence.getLatinName());
  }

  private ClusterDigest(
    String name,
    int mainLength,
    Integer consensusLength,
    long matchCount,
    long pairedMatchCount,
    double averageCoverage,
    String referenceName,
    String referenceSpeciesCommon,
    String referenceSpeciesLatin)
  {
    this.name = name;
    this.mainLength = mainLength;
    this.consensusLength = consensusLength;
    // The stored read count includes the paired count: 100 matches and 40 paired give readCount
    // 140, while pairedMatchCount stays 40.
    this.readCount = matchCount + pairedMatchCount;
    this.pairedMatchCount = pairedMatchCount;
    this.averageCoverage = averageCoverage;
    this.referenceName = referenceName;
    this.referenceSpeciesCommon = referenceSpeciesCommon;
    this.referenceSpeciesLatin = referenceSpeciesLatin;
  }

  /**
   * True exactly when no reference name was stored, which is how the de novo constructor paths
   * build the digest.
   */
  public boolean isDeNovo()
  {
    return referenceName == null;
  }

  public Chromosome asChromosome()
  {
    if (referenceName != null)
      return new Chromosome(referenceName, mainLength);
    // The check is endsWith, so the last occurrence of strings[2] is the trailing one, and only
    // that suffix is removed: a name equal to X followed by strings[2] gives X. Names without the
    // suffix are used whole.
    String reName = name.endsWith(strings[2]) ? name.substring(0, name.lastIndexOf(strings[2])) : name;
    return new Chromosome(reName, mainLength);
  }

  public String name;
  public int mainLength;
  /**
   * Null for de novo digests and empty read mappings, so reads go through getConsensusLength.
   */
  private Integer consensusLength;
  public long readCount;
  public long pairedMatchCount;
  public double averageCoverage;
  public String referenceName;
  public String referenceSpeciesCommon;
  public String referenceSpeciesLatin;

  public int getConsensusLength()
  {
    // De novo digests report the main length. Otherwise the stored length is used, or 0 when it is
    // unknown, as for an empty read mapping.
    return isDeNovo() ? mainLength : (consensusLength != null) ? consensusLength : 0;
  }

  @Override
  public int hashCode()
  {
    // Mixes the same nine fields with the same null handling as equals, so equal digests hash
    // alike. Each long is folded high half into low half, the same way Long.hashCode does it.
    int hash = 19;
    hash = 31 * hash + name.hashCode();
    hash = 31 * hash + mainLength;
    hash = 31 * hash + Null.hashCode(consensusLength);
    hash = 31 * hash + (int)(readCount ^ (readCount >>> 32));
    hash = 31 * hash + (int)(pairedMatchCount ^ (pairedMatchCount >>> 32));
    hash = 31 * hash + Double.valueOf(averageCoverage).hashCode();
    hash = 31 * hash + Null.hashCode(referenceName);
    hash = 31 * hash + Null.hashCode(referenceSpeciesCommon);
    hash = 31 * hash + Null.hashCode(referenceSpeciesLatin);
    return hash;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (!(obj instanceof ClusterDigest))
      return false;
    ClusterDigest other = (ClusterDigest)obj;
    // name is dereferenced directly, so the name field must be non-null here and in hashCode.
    if (!(name.equals(other.name)))
      return false;
    if (mainLength != other.mainLength)
      return false;
    if (!Null.equals(consensusLength, other.consensusLength))
      return false;
    if (readCount != other.readCount)
      return false;
    if (pairedMatchCount != other.pairedMatchCount)
      return false;
    if (averageCoverage != other.averageCoverage)
      return false;
    if (!Null.equals(referenceName, other.referenceName))
      return false;
    if (!Null.equals(referenceSpeciesCommon, other.referenceSpeciesCommon))
      return false;
    if (!Null.equals(referenceSpeciesLatin, other.referenceSpeciesLatin))
      return false;
    return true;
  }

  @Override
  public String toString()
  {
    // Lists the fields in constructor order, starting with strings[1] and separated by strings[0];
    // null fields print as null.
    return strings[1] + name + strings[0] + mainLength + strings[0] + consensusLength + strings[0] + readCount + strings[0] + pairedMatchCount + strings[0] + averageCoverage + strings[0] + referenceName + strings[0] + referenceSpeciesCommon + strings[0] + referenceSpeciesLatin + "";
  }

  //----------------------------------------
  // Support for writeReplace() methods
  //----------------------------------------
  ClusterDigest()
  {
  }

  /**
   * Copies every field onto an instance made by the no-argument constructor; a state of any other
   * type fails the cast with ClassCastException.
   */
  public void restoreState(Object state) throws ObjectStreamException
  {
    ClusterDigestValue value = (ClusterDigestValue)state;
    name = value.name;
    mainLength = value.mainLength;
    consensusLength = value.consensusLength;
    readCount = value.readCount;
    pairedMatchCount = value.pairedMatchCount;
    averageCoverage = value.averageCoverage;
    referenceName = value.referenceName;
    referenceSpeciesCommon = value.referenceSpeciesCommon;
    referenceSpeciesLatin = value.referenceSpeciesLatin;
  }

  @Override
  public Object writeReplace() throws ObjectStreamException
  {
    // Stores all nine fields, including a null consensusLength, so a restored digest equals the
    // original and has the same hash.
    ClusterDigestValue value = new ClusterDigestValue();
    value.name = name;
    value.mainLength = mainLength;
    value.consensusLength = consensusLength;
    value.readCount = readCount;
    value.pairedMatchCount = pairedMatchCount;
    value.averageCoverage = averageCoverage;
    value.referenceName = referenceName;
    value.referenceSpeciesCommon = referenceSpeciesCommon;
    value.referenceSpeciesLatin = referenceSpeciesLatin;
    return value;
  }

  /**
   * Entry 0 separates the fields in toString, entry 1 starts it, and entry 2 is the suffix that
   * asChromosome removes from de novo names.
   */
  private static final String[] strings;

  // Decodes the separators and suffix used above into strings
  static
  {
    String[] decoded = new String[3];
    String[] target = decoded;
    int index = 0;
    String encoded = "";
    int step = -1;
    outer: while (true)
    {
      int currentStep = step;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int end = length;
      char[] buffer = chars;
      int done;
      if (length == 1)
      {
        done = 0;
      }
      else
      {
        done = 1;
      }
      while (true)
      {
        if (done == 0)
        {
          char[] work = buffer;
          int at = pos;
          while (true)
          {
            char c = work[at];
            int key;
            switch (pos % 5)
            {
              case 0:
                key = 19;
                break;
              case 1:
                key = 66;
                break;
              case 2:
                key = 80;
                break;
              case 3:
                key = 30;
                break;
              default:
                key = 25;
                break;
            }
            work[at] = (char) (c ^ key);
            pos++;
            if (end != 0)
            {
              break;
            }
            work = buffer;
            at = end;
          }
          done = 1;
          continue;
        }
        if (end <= pos)
        {
          String value = new String(buffer).intern();
          switch (currentStep)
          {
            case 0:
              target[index] = value;
              target = decoded;
              index = 2;
              encoded = "";
              step = 1;
              continue outer;
            case 1:
              target[index] = value;
              strings = decoded;
              break outer;
            default:
              target[index] = value;
              target = decoded;
              index = 1;
              encoded = "";
              step = 0;
              continue outer;
          }
        }
        done = 0;
      }
    }
  }
}
