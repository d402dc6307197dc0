/*
 * Walks the columns of a cluster's global alignment, one site per next() call, and returns a
 * two-row byte array: row 0 holds residue indices and row 1 quality bytes, with one entry for each
 * match intersecting that site. Matches with no covering child or with a negative minimum child
 * distance are left out. The constructor only sets hasNext. next() computes the column, advances
 * site, then refreshes hasNext from site < gaLength, and moveTo jumps to any site through the same
 * refresh.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.util.iterator.MovableObjectIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

class ResidueQualityScoreIterator implements MovableObjectIterator<byte[][]>{
	SequenceCluster contig;
	GlobalAlignment globalAlignment;
	QualityScoreRetriever qr;
	int gaLength;
	int site=0;
    byte[][] next=null;
	boolean hasNext=false;
	public ResidueQualityScoreIterator(SequenceCluster contig,QualityScoreRetriever qr){
		this.qr=qr;
		this.contig=contig;
		globalAlignment=this.contig.getGlobalAlignment();
		gaLength=globalAlignment.getLength(false);
		updateNext();
	}
	@Override
	public boolean hasNext() {
		return hasNext;
	}
	private void calculateNext() {
		DoubleInt di=globalAlignment.getIntersectingMatches(false, site, site+1);
		byte[][] tempRes=new byte[2][di.n2-di.n1+1];
		int count=0;
		for(int a=di.n1;a<=di.n2;a++){
			int readIndex=globalAlignment.findCoveringChild(false, a, site, site+1, 0);
			if(readIndex>=0 && globalAlignment.getMinimumChildDistance(false, a)>=0){
				BasicSequence bs=contig.getMatch(a).getBasicSequence();
				int readSite=globalAlignment.getMatchPosition(false, a, readIndex, site);
				if(readSite>=0){
					byte quality=qr.getQualityScoreByte(bs, readSite);
					byte residue=bs.getResidueIndexAt(readSite);
					tempRes[0][a-di.n1]=residue;
					tempRes[1][a-di.n1]=quality;
				}else{
					tempRes[0][a-di.n1]=-1;
					// A covering match with no read position at this site gets residue -1 and
					// quality 64.
					tempRes[1][a-di.n1]=63+1;
				}
			}
			else{
                // -2 marks matches that are skipped in the result
                tempRes[0][a-di.n1]=-2;
				count++;
			}
		}
        // Compaction example: five intersecting matches with two marked -2 yield arrays of length
        // three, in their original order.
        if(count>0){
            next=new byte[2][tempRes[0].length-count];
            int g=0;
            for(int a=0;a<tempRes[0].length;a++){
                if(tempRes[0][a]==-2)
                    continue;
                next[0][g]=tempRes[0][a];
                next[1][g]=tempRes[1][a];
                g++;
            }
        }
        else{
            next=tempRes;
        }

		site++;
	}
	private void updateNext() {
		next=null;
		if(site<gaLength){
			hasNext=true;
		}
		else{
			hasNext=false;
		}
	}

	@Override
	public int getPosition() {
		// site was already incremented by calculateNext, so the last returned column is site-1.
		return site-1;
	}
	@Override
	public void moveTo(int position) {
		this.site=position;
		updateNext();
	}
	@Override
	public byte[][] next() {
		calculateNext();
		byte[][] n=next;
		updateNext();
		return n;
	}
	@Override
	public void remove() {
		throw new IllegalArgumentException("");
	}

}
