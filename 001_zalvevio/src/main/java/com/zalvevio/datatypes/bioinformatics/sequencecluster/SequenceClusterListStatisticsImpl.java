/*
 * Keeps a list of cluster digests for each block, keyed by block cookie. On demand it merges them
 * into global totals: read count, paired count, empty-cluster count and one ordered digest list.
 * Block events only mark the totals stale. The next query rebuilds them in the block order of the
 * attached lazy list, so setBlockChangeSubject must be called before any query. The empty and
 * non-empty views permute the caller's objects using each digest's read count. Persistence keeps
 * only the de novo flag and the block digests, and restoring marks the totals stale.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.math.permutation.PermutationTools;
import com.zalvevio.api.base.util.CollectionTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.lazycontainer.AbstractLazyIoList;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.table.SequenceClusterListStatisticsImplValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>Purpose: To provide ClusterListViews that computes statistics for the control structure and leaves the persistent
 * list as is.</p>
 * <p>Description: Depends on a change subject that can provide a managed list and block identities and on an observer that
 * can update the caches when the blocks change.</p>
 */
class SequenceClusterListStatisticsImpl implements ClusterListView, Replaceable {

  //data members
  private boolean isDeNovoResult;
  /**
   * Insertion-ordered map, but the merge order comes from the attached list, not from this map.
   */
  private Map<String,List<ClusterDigest>> blockDigests;
  private long globalReadCount = 0L;
  private long globalPairedEndCount = 0L;
  private int globalEmptyClusterCount = 0;
  private final List<ClusterDigest> globalDigests = new ArrayList<ClusterDigest>();
  /**
   * Set by every block event and by restoreState; cleared only when updateGlobals finishes a
   * rebuild.
   */
  private boolean updateNeeded;
  /**
   * Transient, so after restoreState it stays null until setBlockChangeSubject is called again.
   */
  private transient AbstractLazyIoList<ClcObject> list;
  private static final String[] TO_STRING_PARTS = { decode(""), decode("") };

  // strings are stored XOR-masked with a repeating five-value key
  private static String decode(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 33; break;
        case 1: key = 50; break;
        case 2: key = 33; break;
        case 3: key = 33; break;
        default: key = 63; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  //construction
  SequenceClusterListStatisticsImpl(boolean isDeNovoResult) {
    blockDigests = new LinkedHashMap<String, List<ClusterDigest>>();
    this.isDeNovoResult = isDeNovoResult;
  }

  public boolean isDeNovoResult() {
    return isDeNovoResult;
  }

  public boolean knowsPairedEndCount() {
    return true;
  }

  public synchronized int size() {
    updateGlobals();
    return globalDigests.size();
  }

  public synchronized int getEmptyClusterCount() {
    updateGlobals();
    return globalEmptyClusterCount;
  }

  public synchronized long getPairedEndCount() {
    updateGlobals();
    return globalPairedEndCount;
  }

  public synchronized long getMatchCount() {
    updateGlobals();
    // Matches are the reads that are not paired: 100 reads with 30 paired gives 70.
    return globalReadCount - globalPairedEndCount;
  }

  public synchronized ClusterDigest getDigest(int clusterIndex) {
    updateGlobals();
    return globalDigests.get(clusterIndex);
  }

  public synchronized List<Sequence> getEmptyClusterView(List<ClcObject> objectsFromTheList) {
    updateGlobals();
    if (globalEmptyClusterCount==0)
      return Collections.emptyList();
    else
      return CollectionTools.downCastList(getPermutedView(objectsFromTheList, false));
  }

  public synchronized List<AssemblySequenceCluster> getNonEmptyClusterView(List<ClcObject> objectsFromTheList) {
    updateGlobals();
    // The shortcut assumes the caller's list has one object per merged digest; if every cluster is
    // empty, nothing is left to view.
    if (globalEmptyClusterCount==objectsFromTheList.size())
      return Collections.emptyList();
    else
      return CollectionTools.downCastList(getPermutedView(objectsFromTheList, true));
  }

  private List<ClcObject> getPermutedView(List<ClcObject> objectsFromWhichToPermute, boolean keepNonEmpty) {
    // p[i] gives the new position of object i, or -1 to drop it. For read counts 0, 5, 0, 7 with
    // keepNonEmpty true, p is [-1, 0, -1, 1] and n is 2, so the view holds objects 1 and 3. The
    // caller's list must not be longer than globalDigests and must be in the same order.
    int[] p = new int[objectsFromWhichToPermute.size()];
    int n = 0;
    for (int i=0; i<p.length; ++i)
      if (keepNonEmpty == (globalDigests.get(i).readCount!=0))
        p[i] = n++;
      else
        p[i] = -1;

    return PermutationTools.getPermutedView(PermutationTools.getPermutation(p,n), objectsFromWhichToPermute);
  }

  //block change processing
  public synchronized void setBlockChangeSubject(AbstractLazyIoList<ClcObject> list) {
    this.list = list;
  }

  public synchronized void blockDiscarded(String blockCookie) {
    blockDigests.remove(blockCookie);
    updateNeeded = true;
  }

  public synchronized void blockChanged(String blockCookie, List<ClcObject> objectsFromTheList) {
    // Objects that are not clusters are cast to Sequence and get an empty digest; the de novo flag
    // picks which kind.
    List<ClusterDigest> ld = new ArrayList<ClusterDigest>(objectsFromTheList.size());
    for (ClcObject o: objectsFromTheList)
      if (o instanceof AssemblySequenceCluster)
        ld.add(ClusterDigest.of((AssemblySequenceCluster)o));
      else if (isDeNovoResult)
        ld.add(ClusterDigest.ofEmptyDeNovo((Sequence)o));
      else
        ld.add(ClusterDigest.ofEmptyReadMapping((Sequence)o));
    synchronized (this) {
      blockDigests.put(blockCookie, ld);
      updateNeeded = true;
    }
  }

  public synchronized void blocksChanged(Iterator<Pair<String, List<ClcObject>>> block2list) {
    // Clearing first means any block missing from the iterator loses its digests.
    blockDigests.clear();
    while(block2list.hasNext()) {
      Pair<String, List<ClcObject>> pair = block2list.next();
      blockChanged(pair.left(), pair.right());
    }
    updateNeeded = true;
  }

  public synchronized void blockReceivedNewID(String oldBlockCookie, String newBlockCookie) {
    // Re-keying keeps the digests of a block whose cookie changed.
    CollectionTools.changeKey(blockDigests, oldBlockCookie, newBlockCookie);
    updateNeeded = true;
  }

  //update globals
  private void updateGlobals() {
    if (!updateNeeded)
      return;
    globalReadCount = 0L;
    globalPairedEndCount = 0L;
    globalEmptyClusterCount = 0;
    globalDigests.clear();
    // The list's block sizes give the order and the set of blocks that count. It throws if no list
    // has been attached.
    for (String blockCookie: (Set<String>) (Set) list.getBlockSizes().keySet()) {
      List<ClusterDigest> cds = blockDigests.get(blockCookie);
      // A block the list knows but has no digests for adds nothing; digests for blocks the list
      // does not know are ignored.
      if (cds==null)
        continue;
      for (ClusterDigest cd: cds) {
        globalReadCount += cd.readCount;
        globalPairedEndCount += cd.pairedMatchCount;
        if (cd.readCount==0)
          ++globalEmptyClusterCount;
      }
      globalDigests.addAll(cds);
    }
    updateNeeded = false;
  }

  //utilities
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof SequenceClusterListStatisticsImpl)) return false;
    SequenceClusterListStatisticsImpl o = (SequenceClusterListStatisticsImpl)obj;
    if (isDeNovoResult != o.isDeNovoResult)
      return false;
    ArrayList<ClusterDigest> l1,l2;
    // Each side is updated and copied under its own lock, so the two locks are never held at once.
    // Equality depends on the de novo flag and the merged digest order, not on the block keys.
    synchronized (this) {
      updateGlobals();
      l1 = new ArrayList<ClusterDigest>(globalDigests);
    }
    synchronized (o) {
      o.updateGlobals();
      l2 = new ArrayList<ClusterDigest>(o.globalDigests);
    }
    return l1.equals(l2);
  }

  public int hashCode() {
    // Uses the same inputs as equals, so equal objects hash alike.
    int h = 31*19 + (isDeNovoResult ? 1 : 0);
    synchronized (this) {
      updateGlobals();
      return 31*h + globalDigests.hashCode();
    }
  }

  public String toString() {
    synchronized (this) {
      updateGlobals();
      return TO_STRING_PARTS[1]+isDeNovoResult+TO_STRING_PARTS[0]+globalDigests.toString()+"";
    }
  }

  //persistence
  SequenceClusterListStatisticsImpl() { // for persistence only
  }

  public void restoreState(Object value) throws ObjectStreamException {
    SequenceClusterListStatisticsImplValue v = (SequenceClusterListStatisticsImplValue)value;
    // The totals are rebuilt from the restored map once the list is attached again.
    isDeNovoResult = v.isDeNovo;
    blockDigests = (Map) v.clusterDigests;
    updateNeeded = true;
  }

  public Object writeReplace() throws ObjectStreamException {
    SequenceClusterListStatisticsImplValue v = new SequenceClusterListStatisticsImplValue();
    v.isDeNovo = isDeNovoResult;
    // The value refers to the same map object rather than a copy.
    v.clusterDigests = blockDigests;
    return v;
  }

}
