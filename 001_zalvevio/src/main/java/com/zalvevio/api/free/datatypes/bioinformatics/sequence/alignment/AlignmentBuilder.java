package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
 * A builder for {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment Alignment} objects. 
 * 
 * 
 * To build up an {@code Alignment} object use the {@link #finish()} method as in the following example
 * <pre>{@code AlignmentBuilder builder; 
 * builder.init(DNAAlphabet.getInstance()); 
 * builder.setName(0, "Seq1"); 
 * builder.addInfo(0, "ATAA--A-TGG...GC");
 * builder.setName(1, "Seq2"); 
 * builder.addInfo(1, "ATCA--A-GGG...GC"); 
 * Alignment alignment = builder.finish(); 
 * }</pre> 
 * Using the {@code AlignmentBuilder} is easy, but it is mandatory to use the {@code init} method prior to the other methods. 
 * Therefore, it is strongly recommended to use the {@link AlignmentFactory}, which allow for all of the above to be done in 
 * one line.<br><br> 
 * 
 * <b>It is recommended to use the {@link AlignmentFactory}</b>. 
 * 
 * @see com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment Alignment
 * @see com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentBuilder AlignmentBuilder
 * @see com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentFactory AlignmentFactory
 */
public interface AlignmentBuilder
{
  /**
   * Initializes the {@code AlignmentBuilder} to build a a new {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment Alignment} 
   * object where all the sequences in the {@code alignment} to be build are based on {@code alphabet}.
   * <br>To build up an {@code Alignment} object use the {@link #finish()} method as in the following example
   * 
   * <pre>{@code 
   * // Build the Alignment object with the Alphabet and sequences
   * AlignmentBuilder builder = new SimpleAlignmentBuilder();
   * builder.init(DNAAlphabet.getInstance()); // Initialize the builder for a DNAAlphabet alignment
   * builder.setName(0,"A+-G-");		// Sets the name of element 0 to “A+-G-“
   * builder.addInfo(0,"ATC-GC.*");		// Adds the resdiues ATC-GC in the columns after the just set name
   * builder.setName(1,"TG+-+-");
   * builder.addInfo(1,"...TGTG.."); 
   * builder.setName(2,"T*--..");
   * builder.addInfo(2,"ATGG-A.GG");
   * Alignment alignment = builder.finish();
   * }</pre>
   * Using the {@code AlignmentBuilder} is easy, but it is mandatory to use the {@code init} method prior to the other methods. 
   * Therefore, it is strongly recommended to use the {@link AlignmentFactory}, which allow for all of the above to be done in 
   * one line.<br><br>
   * 
   * <b>It is recommended to use the {@link AlignmentFactory}</b>. 
   * 
   * @param alphabet the alphabet of all sequences in the alignment to be built
   * @see com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment Alignment
   * @see com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentBuilder AlignmentBuilder
   * @see com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentFactory AlignmentFactory
   * @throws NullPointerException if the{@code alphabet} is {@code null}
   */
  
  void init(Alphabet alphabet); 

  /**
   * Sets the name of the sequence in column {@code sequenceIndex}.  
   * 
   * @param sequenceIndex		The index of the sequence in the alignment
   * @param name		The name of the sequence 
   * @throws NullPointerException if the {@code init} method was not used prior to this call
   * @throws IllegalArgumentException if <code>sequenceIndex < 0</code>
   */
  
  
  void setName(int sequenceIndex, String name);

  /**
   * Adds the sequence residues to the build-up sequence in column {@code sequenceIndex}. 
   * 
   * @param sequenceIndex	The index of the sequence in the alignment
   * @param residues				The residues to be added. May include gap symbols if appropriate.
   * @throws NullPointerException if the {@code init} method was not used prior to this call
   * @throws IllegalArgumentException if <code>sequenceIndex < 0</code> or <code>alignment.sequenceLength < 0</code>.
   * @throws CorruptDataException if a symbol in <code>residues</code> is illegal.
   */
  void addInfo(int sequenceIndex, String residues);

  /**
   * Adds the sequence residues to the build-up sequence in column {@code sequenceIndex}. 
   * 
   * @param sequenceIndex	The index of the sequence in the alignment
   * @param residues				The residues to be added. May include gap symbols if appropriate.
   * @param gapSymbol               the gap symbol to use when possible.  
   * @throws NullPointerException if the {@code init} method was not used prior to this call
   * @throws IllegalArgumentException if <code>sequenceIndex < 0</code> or <code>alignment.sequenceLength < 0</code>.
   * @throws CorruptDataException if a symbol in <code>residues</code> is illegal.
   */

  
  void addInfo(int sequenceIndex, String residues, char gapSymbol);
  /**
   * Builds and returns the Alignment with all the sequences set up to this point. 
   * 
   * <br><b>The finish method will throw an {@link IllegalArgumentException} if all sequences are not equal in length</b>. 
   * 
   * @return The final {@code Alignment} build from the sequences set up prior to the action of the finish method. 
   * @throws NullPointerException if the {@code init} method was not used prior to this call
   * @throws IllegalArgumentException if the sequences used in the build of the mAlignment have different lengths
   */ 
  Alignment finish();
}
