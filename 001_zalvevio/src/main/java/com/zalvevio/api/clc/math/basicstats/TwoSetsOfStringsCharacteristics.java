/*
 * Sorts two string arrays in place and walks them together in one merge pass, filling four sorted
 * result arrays: the union, the intersection and the elements found in only one of the arrays. The
 * constructor must sort before calling init, since the merge assumes ascending order; the getters
 * then return the stored arrays themselves.
 */
package com.zalvevio.api.clc.math.basicstats;

import java.util.ArrayList;
import java.util.Arrays;

public class TwoSetsOfStringsCharacteristics {

    
    /**
     * Sorts both set1 and set2 in place. The arrays are not copied 
     * @param set1
     * @param set2 
     */
    public TwoSetsOfStringsCharacteristics(String[] set1, String[] set2){
        this.set1 = set1;
        this.set2 = set2;
        // The caller's arrays are sorted too, since they are not copied; a null array throws here.
        Arrays.sort(set1);
        Arrays.sort(set2);
        init();
    }
    
    
    private String[] set1;
    private String[] set2;
    private String[] union;
    private String[] intersection;
    private String[] inSet1ButNotInSet2;
    private String[] inSet2ButNotInSet1;

    
    /**
     * Example: after sorting, set1 [a, b, c] and set2 [c, d] give union [a, b, c, d], intersection
     * [c], only-in-set1 [a, b] and only-in-set2 [d]. Duplicates are not merged: set1 [a, a] and
     * set2 [a] put a once in the intersection and the second a in only-in-set1, so the union holds
     * a twice.
     */
    private void init(){
        ArrayList<String> unionAccumulator = new ArrayList<String>();
        ArrayList<String> intersectionAccumulator = new ArrayList<String>();
        ArrayList<String> onlyInSet1Accumulator = new ArrayList<String>();
        ArrayList<String> onlyInSet2Accumulator = new ArrayList<String>();
        int set1Index = 0;
        int set2Index = 0;
     outermost:   
        while(set1Index < set1.length && set2Index < set2.length){
            if(set1[set1Index].equals(set2[set2Index])){
            	intersectionAccumulator.add(set1[set1Index]);
            	unionAccumulator.add(set1[set1Index]);
                set1Index++;
                set2Index++;
                continue;
            }
            int compare = set1[set1Index].compareTo(set2[set2Index]);
            // Here set1's element is larger, so set2 elements below it exist only in set2; the
            // inner loop stops at the first one not below it, and the outer loop tests that pair
            // again.
            if(compare > 0){
                while(set2Index < set2.length){
                    int comp = set1[set1Index].compareTo(set2[set2Index]);
                    if(comp>0){
                       onlyInSet2Accumulator.add(set2[set2Index]);
                       unionAccumulator.add(set2[set2Index]);
                       set2Index++;
                       continue;
                    }
                    break;
                }
                continue;
            }
            // Here set1's element is smaller; set1 advances past smaller elements, and if it runs
            // out the break below ends the merge.
            while(set1Index < set1.length){
                int comp = set1[set1Index].compareTo(set2[set2Index]);
                if(comp < 0){
                	onlyInSet1Accumulator.add(set1[set1Index]);
                	unionAccumulator.add(set1[set1Index]);
                    set1Index++;
                    continue;
                }
                continue outermost;
            }
            //at this point we must have set1Index == set1.length
            break;
        }
        // The outer loop ends with one index at its array's end, so at most one of these tail
        // loops adds elements.
        while(set1Index < set1.length){
        	onlyInSet1Accumulator.add(set1[set1Index]);
        	unionAccumulator.add(set1[set1Index]);
            set1Index++;
        }
        while(set2Index < set2.length){
        	onlyInSet2Accumulator.add(set2[set2Index]);
        	unionAccumulator.add(set2[set2Index]);
            set2Index++;
        }
        
        union = new String[unionAccumulator.size()];
        for(int i=0;i<union.length;i++)
            union[i] = unionAccumulator.get(i);
        intersection = new String[intersectionAccumulator.size()];
        for(int i=0;i<intersection.length;i++)
            intersection[i] = intersectionAccumulator.get(i);
        inSet1ButNotInSet2 = new String[onlyInSet1Accumulator.size()];
        for(int i=0;i<inSet1ButNotInSet2.length;i++)
            inSet1ButNotInSet2[i] = onlyInSet1Accumulator.get(i);
        inSet2ButNotInSet1 = new String[onlyInSet2Accumulator.size()];
        for(int i=0;i<inSet2ButNotInSet1.length;i++)
        	inSet2ButNotInSet1[i] = onlyInSet2Accumulator.get(i);
    }


	public String[] getSet1() {
		return set1;
	}

	public String[] getSet2() {
		return set2;
	}

	public String[] getUnion() {
		return union;
	}

	public String[] getIntersection() {
		return intersection;
	}

	public String[] getInSet1ButNotInSet2() {
		return inSet1ButNotInSet2;
	}

	public String[] getInSet2ButNotInSet1() {
		return inSet2ButNotInSet1;
	}
  
}
