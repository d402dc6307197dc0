package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.lazycontainer.BlockAccessStrategy;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;

import java.util.Collections;
import java.util.List;

/**
 *  {@link LazyReference} implementation for the Clc object container used to
 *  store matches.
 */

final class MatchesLazyReference extends LazyReference<ClcObjectIoList<MutableScatteredLocalAlignment>> {
  private static final long serialVersionUID = 1L;


  /**
   *  The {@link BlockAccessStrategy}.
   */

  static final BlockAccessStrategy BLOCK_ACCESS_STRATEGY=new BlockAccessStrategy() {
    public ClcObject getClcObjectFromBlockEntry(ClcObjectContainer container) {
      MutableScatteredLocalAlignment msla=(MutableScatteredLocalAlignment)container;
        return msla.getSequenceDirect();
    }

    public void setClcObjectInBlockEntry(ClcObjectContainer container,ClcObject object) {
      MutableScatteredLocalAlignment msla=(MutableScatteredLocalAlignment)container;
        msla.setSequenceDirect((Sequence)object);
    }
  };


  /**
   *  The constructor.
   *
   *  @param  lazyParent      the parent {@link LazyReferenceUser}
   *  @param  dataPropertyKey the data property key
   */

  MatchesLazyReference(LazyReferenceUser lazyParent,String dataPropertyKey) {
    super(lazyParent,dataPropertyKey);
  }


  MatchesLazyReference(LazySequenceCluster parent,String key,int id) {
      super(parent,key);
      setId(id);
  }

  /**
   *  Overridden to make sure the retrieved object is set up with the right
   *  parent.
   *
   *  @see  #setContextOn
   */

  public synchronized ClcObjectIoList<MutableScatteredLocalAlignment> checkOut() throws PersistenceExceptionUnchecked {
    ClcObjectIoList<MutableScatteredLocalAlignment> dio=super.checkOut();
    LazySequenceCluster lsc=(LazySequenceCluster)getUser();
    dio.setTransientContext(lsc,BLOCK_ACCESS_STRATEGY);
    dio.setBlockChangeListener((DefaultSequenceClusterStatistics)lsc.getStatistics());
    return dio;
  }


  /**
   *  Makes sure the matches are set up with the right parent object, then
   *  checks them in.
   *
   *  @param  dio the IoList to set up
   */

  public synchronized void setContextOn(ClcObjectIoList<MutableScatteredLocalAlignment> dio) throws PersistenceExceptionUnchecked {
    LazySequenceCluster lsc=(LazySequenceCluster)getUser();
    dio.setTransientContext(lsc,BLOCK_ACCESS_STRATEGY);
    dio.setBlockChangeListener((DefaultSequenceClusterStatistics)lsc.getStatistics());
    super.checkIn(dio);
  }


  /**
   *  {@inheritDoc}
   */

        protected ClcObjectIoList<MutableScatteredLocalAlignment> createObject() {
            LazySequenceCluster lsc=(LazySequenceCluster)getUser();
    ClcObjectIoList<MutableScatteredLocalAlignment> dio=new ClcObjectIoList<MutableScatteredLocalAlignment>(lsc,BLOCK_ACCESS_STRATEGY,LazySequenceCluster.BLOCK_SIZE);
    try {
      if (RuntimeFlags.bypass) {
        return dio;
      }
      dio.setLazyReferenceParent(this);
      if (!eagerMatches.isEmpty()) {
        dio.setBlockChangeListener((DefaultSequenceClusterStatistics)lsc.getStatistics());
        dio.addAll(eagerMatches);
        eagerMatches=Collections.emptyList();
      }
        return dio;
    } catch (PersistenceExceptionUnchecked e) {
        throw e;
    }
  }


  /**
   *  The list of eagerly kept matches.
   */

  List<MutableScatteredLocalAlignment> eagerMatches=Collections.emptyList();
}
