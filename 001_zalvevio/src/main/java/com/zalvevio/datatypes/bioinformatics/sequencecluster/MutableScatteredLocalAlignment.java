package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectPlaceHolder;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;

/**
 *  A mutable, scattered {@link LocalAlignment}.
 */

public interface MutableScatteredLocalAlignment extends LocalAlignment,LocalAlignmentView,SizeEstimateable,ClcObjectPlaceHolder {

  /**
   *  This method gets the parent sequence directly.
   *
   *  @return   the parent sequence
   */

  Sequence getSequenceDirect();


  /**
   *  Sets the parent sequence into the alignment.
   */

  void setSequenceDirect(Sequence seq);


  /**
   *  Creates a similar object. In practice, shall return a
   *  new object of the same type.
   *
   *  @return the new object
   */   

  MutableScatteredLocalAlignment createObject();


  /**
   *  Sets the container object.
   *
   *  @param  container the parent container
   *  @param  add true if the match is added or removed
   */

  void setContainerObject(ClcObject container,boolean add);


  /**
   *  Sets the parent sequence.
   *
   *  @param  sequence  the new parent sequence
   */

  void setSequence(BasicSequence sequence);


  /**
   *  Sets the number of alignments found for this match.
   *
   *  @param  count the found multimatch count
   */

  void setMultiMatchCount(int count);


  /**
   *  Sets the index of this alignment.
   *
   *  @param index  the new index
   */

  void setIndex(int index);


  /**
   *  Sets the read group index of this match.
   *
   *  @param  readGroupIndex  the new read group index
   */

  void setReadGroupIndex(int readGroupIndex);


  /**
   *  Gets the index of this alignment.
   *
   *  @return the index
   */

  int getIndex();


  /**
   *  Gets a child local alignment.
   *
   *  @param  index the child index
   *  @return       the child local alignment
   */

  LocalAlignmentView getChildLocalAlignment(int index);


  /**
   *  Realigns this local alignment to a list of different child local alignments.
   *
   *  @param  alignments  the child alignments, in ascending order
   *  @param  errors    the errors array, that will be filled with values, one for each child alignment
   *  @return         the replacement parent alignment
   */

  MutableScatteredLocalAlignment realign(BasicLocalAlignment alignments[],int errors[]);


  /**
   *  Reverses the orientation of this alignment.
   *
   *  @param  offset    the index of the first match
   *  @param  size    the number of matches
   *  @param  mPositions  the array of all main positions
   */

  void reverse(int offset,int size,int[] mPositions);
}
