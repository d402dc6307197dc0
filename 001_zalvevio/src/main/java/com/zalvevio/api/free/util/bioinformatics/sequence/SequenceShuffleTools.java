/*
 * Produces randomized versions of a residue sequence in four ways: a plain shuffle delegated to
 * SequenceTools; independent draws from the observed residue frequencies (a zero-order Markov
 * chain); a walk through a first-order Markov chain built from counts of neighbouring pairs; and a
 * shuffle that keeps every neighbouring-pair count exactly. The last three each come as a Sequence
 * form and a byte-array form. The Sequence form edits a copy from createObject inside a no-undo
 * block, strips its features, reports progress to the Activity, and adds a history entry and name
 * suffix taken from the strings table. The byte-array form works on alphabet indices only.
 * Residues are used throughout as indices into arrays sized by the alphabet's sizeFull, so every
 * residue must be below that size.
 */
package com.zalvevio.api.free.util.bioinformatics.sequence;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SequenceShuffleTools
{

    public static final Sequence getShuffledSequence(Sequence sequence, Activity activity) throws InterruptedException {
        // A null Activity selects the SequenceTools overload that takes no progress reporter.
        if (activity != null) {
            return SequenceTools.getShuffled(sequence, activity);
        } else {
            return SequenceTools.getShuffled(sequence);
        }
    }

    public static final byte[] getShuffledSequence(byte[] sequence) throws InterruptedException {
        return SequenceTools.getShuffled(sequence);
    }


    /**
     * Unlike getShuffledSequence, this method calls the activity without a null check, so it needs
     * a non-null Activity. It counts residues and neighbouring pairs on the copy, turns them into
     * frequencies and a pair table, and draws the first residue from the frequencies. The sampler
     * then fills every later position.
     */
    public static final Sequence getSampledSequenceFromFirstOrderMarkovChain(Sequence sequence, Activity activity) throws InterruptedException {
        // The copy is both counted and overwritten; the input sequence is read only for its name.
        Sequence sampledSequence = (Sequence)sequence.createObject();
        HistoryEntry historyEntry = new HistoryEntry(strings[1]);
        Alphabet alphabet = sampledSequence.getAlphabet();

        sampledSequence.startNoUndoBlock();
        sampledSequence.removeAllFeatures();

        activity.setProgress(0.25);
        int[] residueCounts = new int[alphabet.sizeFull()];
        int[][] residuePairCounts = new int[alphabet.sizeFull()][alphabet.sizeFull()];
        int residue1;
        int residue2 = 0;

        for(MovableByteIterator iterator = sampledSequence.getSymbolIterator(); iterator.hasNext(); ) {
            residue1 = residue2;
            residue2 = iterator.next();
            residueCounts[residue2]++;
            residuePairCounts[residue1][residue2]++;

        }
        activity.checkStop();
        activity.setProgress(0.5);
        residuePairCounts[0][sampledSequence.getSymbolIndexAt(0)]--;      //the first residue has no predecessor, so its pair counted above is removed again
        double[] residueFrequency = new double[residueCounts.length];
        double[][] markovChainMatrix = new double[residuePairCounts.length][residuePairCounts.length];

        for(int i=0; i < residueFrequency.length; i++) {
            // Example for the indices 1,2,1,3 (L=4): the counts are 2, 1 and 1, so the frequencies
            // are 0.5, 0.25 and 0.25.
            residueFrequency[i] = (double)residueCounts[i]/(double)sampledSequence.getLength();
            for(int j=0; j < markovChainMatrix[i].length; j++) {
                // Dividing by L-1, the number of neighbouring pairs, gives joint pair frequencies
                // that sum to 1 over the whole table. In the example, (1,2), (2,1) and (1,3) each
                // become 1/3. The sampler later turns each row into conditional probabilities.
                markovChainMatrix[i][j] = (double)residuePairCounts[i][j]/(double)(sampledSequence.getLength() - 1);
            }
        }

        // The second argument is not read by the generator.
        residue2 = generateSymbolFromSingleResidueFrequency(residueFrequency, 0);
        sampledSequence.replaceSymbol((byte)residue2, 0);
        samplingFromFirstOrderMarkovChain(sampledSequence, residueFrequency, markovChainMatrix, (byte)residue2, activity);

        sampledSequence.addHistory(historyEntry);
        sampledSequence.setName(sequence.getName() + strings[0]);
        sampledSequence.endNoUndoBlock();

        return sampledSequence;
    }

    /**
     * This runs the same statistics as the Sequence form, but on a plain array of alphabet indices
     * and without progress or history. It needs at least two residues, because the pair table is
     * divided by length minus one.
     */
    public static final byte[] getSampledSequenceFromFirstOrderMarkovChain(byte[] residues, Alphabet alphabet) throws InterruptedException {
        int sampledSequenceLength = residues.length;
        int[] residueCounts = new int[alphabet.sizeFull()];
        int[][] residuePairCounts = new int[alphabet.sizeFull()][alphabet.sizeFull()];
        int residue1;
        int residue2 = 0;

        for(int i=0; i < residues.length; i++) {
            residue1 = residue2;
            residue2 = residues[i];
            residueCounts[residue2]++;
            residuePairCounts[residue1][residue2]++;

        }
        residuePairCounts[0][residues[0]]--;      //the first residue has no predecessor, so its pair counted above is removed again
        double[] residueFrequency = new double[residueCounts.length];
        double[][] markovChainMatrix = new double[residuePairCounts.length][residuePairCounts.length];

        for(int i=0; i < residueFrequency.length; i++) {
            residueFrequency[i] = (double)residueCounts[i]/(double)sampledSequenceLength;
            for(int j=0; j < markovChainMatrix[i].length; j++) {
                markovChainMatrix[i][j] = (double)residuePairCounts[i][j]/(double)(sampledSequenceLength - 1);
            }
        }

        residue2 = generateSymbolFromSingleResidueFrequency(residueFrequency, 0);
        // The sampler returns a new array; reassigning the parameter leaves the caller's array
        // untouched.
        residues = samplingFromFirstOrderMarkovChain(residues, residueFrequency, markovChainMatrix, (byte)residue2);
        return residues;
    }

    /**
     * Each step divides the current residue's row by that residue's frequency. This gives
     * count(a,b)/count(a) scaled by L/(L-1). With the example 1,2,1,3, row 1 holds 1/3 and 1/3,
     * frequency 0.5, so each scaled entry is 2/3. The row total is 4/3, which equals the
     * correction term. A row sums to count(a) pairs except for the last residue, whose final
     * occurrence has no successor; probabilityTotal accounts for that shortfall.
     */
    private static final void samplingFromFirstOrderMarkovChain(Sequence sampledSequence, double[] residueFrequency, double[][] markovChainMatrix, byte startResidue, Activity activity) throws InterruptedException {
        //normalizedSubSequenceLengthClasslL = number of occurrences of the last residue
        //correction term = L/(L-1) with L = sequence length
        byte classOfLastResidue = sampledSequence.getSymbolIndexAt(sampledSequence.getLength()-1);
        // Frequency times length gives back the count; a last residue seen once gives 0.25 × 4 =
        // 1.
        double normalizedSubSequenceLengthClasslL = residueFrequency[classOfLastResidue] * sampledSequence.getLength();
        // L/(L-1) is 4/3 for L=4; a length of 1 divides by zero here.
        double correctionTerm = (double)sampledSequence.getLength()/(sampledSequence.getLength()-1);
        if(normalizedSubSequenceLengthClasslL == 1) {
            //the last residue occurs only once and has no observed successors, so the residue frequencies are used for its transitions
            for(int i=0; i < markovChainMatrix.length; i++) {
                // This overwrites the row in the matrix the caller passed in.
                markovChainMatrix[classOfLastResidue][i] = residueFrequency[i] * correctionTerm;
            }
        }
        // Positions are gathered here and written to the sequence in one replaceSymbols call after
        // the loop.
        byte[] sampledResidues = new byte[sampledSequence.getLength()];
        sampledResidues[0] = startResidue;

        byte currentResidue = startResidue;
        double probabilityTotal;
        double probCollector;
        double randomNumber;
        for(int position=1; position < sampledSequence.getLength(); position++) {
            //total transition probability out of the current residue
            if(currentResidue == classOfLastResidue && normalizedSubSequenceLengthClasslL != 1) {
                // A last residue seen n times has n-1 successors, so its row total shrinks: with
                // n=2 and L=5 it is 1/2 × 5/4 = 0.625.
                probabilityTotal = (normalizedSubSequenceLengthClasslL-1) / normalizedSubSequenceLengthClasslL * correctionTerm;
            } else {
                probabilityTotal = correctionTerm;
            }
            // The draw is uniform in [0, probabilityTotal), matching the scaled row total, so the
            // scan below stops inside the row.
            randomNumber = Math.random() * probabilityTotal;
            // probCollector is the running sum of scaled row entries. It starts with column 0, and
            // each failed test adds the next column, so column i is picked once the sum through i
            // exceeds the draw. A residue with zero frequency contributes 0 to every column.
            probCollector = (residueFrequency[currentResidue] > 0)? markovChainMatrix[currentResidue][0] / residueFrequency[currentResidue] : 0.0;
            for (int i = 0; i < markovChainMatrix.length; i++) {
                if(randomNumber < probCollector) {
                    sampledResidues[position] = (byte)i;
                    currentResidue = (byte)i;
                    break;
                }
                probCollector += (residueFrequency[currentResidue] > 0)? markovChainMatrix[currentResidue][i+1] / residueFrequency[currentResidue] : 0.0;
            }
        }

        activity.checkStop();
        activity.setProgress(0.75);
        // The whole sampled array replaces positions 0 to length on the copy.
        sampledSequence.replaceSymbols(sampledResidues, 0, sampledSequence.getLength());
        activity.checkStop();
        activity.setProgress(1.0);

    }

    /**
     * Byte-array twin of the sampler above, with the same correction terms and scan but no
     * progress reporting; it returns a fresh array of the same length.
     */
    private static final byte[] samplingFromFirstOrderMarkovChain(byte[] residues, double[] residueFrequency, double[][] markovChainMatrix, byte startResidue) throws InterruptedException {
        //normalizedSubSequenceLengthClasslL = number of occurrences of the last residue
        //correction term = L/(L-1) with L = sequence length
        byte classOfLastResodue = residues[residues.length-1];
        // Count of the last residue, recovered as in the Sequence form.
        double normalizedSubSequenceLengthClasslL = residueFrequency[classOfLastResodue] * residues.length;
        double correctionTerm = (double)residues.length/(residues.length-1);
        if(normalizedSubSequenceLengthClasslL == 1) {
            //the last residue occurs only once and has no observed successors, so the residue frequencies are used for its transitions
            for(int i=0; i < markovChainMatrix.length; i++) {
                markovChainMatrix[classOfLastResodue][i] = residueFrequency[i] * correctionTerm;
            }
        }
        byte[] sampledResidues = new byte[residues.length];
        sampledResidues[0] = startResidue;

        byte currentResidue = startResidue;
        double probabilityTotal;
        double probCollector;
        double randomNumber;
        for(int i=1; i < residues.length; i++) {
            //total transition probability out of the current residue
            if(currentResidue == classOfLastResodue && normalizedSubSequenceLengthClasslL != 1) {
                probabilityTotal = (normalizedSubSequenceLengthClasslL-1) / normalizedSubSequenceLengthClasslL * correctionTerm;
            } else {
                probabilityTotal = correctionTerm;
            }
            randomNumber = Math.random() * probabilityTotal;
            probCollector = (residueFrequency[currentResidue] > 0)? markovChainMatrix[currentResidue][0] / residueFrequency[currentResidue] : 0.0;
            for (int k = 0; k < markovChainMatrix.length; k++) {
                if(randomNumber < probCollector) {
                    sampledResidues[i] = (byte)k;
                    currentResidue = (byte)k;
                    break;
                }
                probCollector += (residueFrequency[currentResidue] > 0)? markovChainMatrix[currentResidue][k+1] / residueFrequency[currentResidue] : 0.0;
            }
        }

        return sampledResidues;

    }

    /**
     * Picks a symbol by walking the cumulative frequencies against one uniform draw. With
     * frequencies {0, 0.5, 0.25, 0.25} and a draw of 0.6: the test fails at 0, the sum grows to
     * 0.5, then to 0.75, and the test passes at index 2. symbolIndex is not used in the body.
     */
    private static final byte generateSymbolFromSingleResidueFrequency(double[] residueFrequency, int symbolIndex) {
        int randomSymbol = -1;
        double randomNumber = Math.random();
        double probCollector = residueFrequency[0];

        for (int i = 0; i < residueFrequency.length; i++) {
            if(randomNumber < probCollector) {
                randomSymbol = i;
                break;
            } else {
                probCollector += residueFrequency[i+1];
            }
        }

        return (byte)randomSymbol;
    }


    // an edge between two consecutive residues in the transition graph
    public static class Edge {
        public static boolean IS_SHARED;
        /**
         * Both ends are alphabet indices: start is the residue and end is the one right after it.
         */
        private final byte start;
        private final byte end;

        public Edge(byte start, byte end) {
            this.start = start;
            this.end = end;
        }

    }

    // shuffle the sequence in such a way that the di-residue frequency vector is the same as the input sequence
    public static final Sequence getDiResidueFrequencyShuffledSequence(Sequence sequence, Activity activity) throws InterruptedException {

        // Builds one list of outgoing pairs per residue and picks, for each residue except the
        // last, a final exit so that the picked exits all lead to the last residue. It puts that
        // exit at the end of the residue's shuffled list, then walks from the first residue,
        // consuming each list in order. Leaving the connecting exit for last keeps the walk from
        // being stranded, so every pair count and both end residues are kept.
        Sequence shuffledSeq = (Sequence)sequence.createObject();

        // create history
        HistoryEntry he = new HistoryEntry(strings[3]);

        // create a list for each base we have and fill with edges
        Alphabet alphabet = shuffledSeq.getAlphabet();
        // For indices 1,2,1,3 the lists become 1: [(1→2),(1→3)], 2: [(2→1)], 3: [].
        List<List<Edge>> edges = new ArrayList<List<Edge>>();
        for(int i = 0; i < alphabet.sizeFull(); i++) {
            edges.add(new ArrayList<Edge>());
        }
        shuffledSeq.startNoUndoBlock();
        shuffledSeq.removeAllFeatures();


        activity.checkStop();
        activity.setProgress(0.2);

        // Each pass turns positions i-1 and i into one edge, for i from 1 to L-1.
        byte currentResidue = shuffledSeq.getSymbolIndexAt(0);
        for (MovableByteIterator mit = shuffledSeq.getSymbolIterator(1, shuffledSeq.getLength()); mit.hasNext();) {
            byte nextResidue = mit.next();
            edges.get(currentResidue).add(new Edge(currentResidue, nextResidue));
            currentResidue = nextResidue;
        }

        activity.checkStop();
        activity.setProgress(0.4);

        // choose a random route to the last residue (one edge for every residue except the last one)
        Map<Byte, Edge> randomEdges = new HashMap<Byte, Edge>();
        // The walk must end on this residue, so it gets no final-exit edge.
        byte lastResidue = shuffledSeq.getSymbolIndexAt(shuffledSeq.getLength()-1);
        boolean isConnected = false;
        // Each round redraws every final exit. In the example, picking 1→2 with 2→1 forms a loop
        // that never reaches 3, so the round is rejected. Picking 1→3 with 2→1 reaches 3 and is
        // accepted.
        while(!isConnected) {
            chooseRandomEdges(edges, randomEdges, lastResidue);
            // check that all residues are connected
            List<Edge> l2 = new ArrayList<Edge>();
            // A fresh list each round, because the check accumulates the edges it reaches into it.
            isConnected = areAllVerticesConnectedToLastResidue(new Byte[] {new Byte(lastResidue) }, randomEdges, l2);
        }

        activity.checkStop();
        activity.setProgress(0.6);

        // put the random routes last and make random choice for the rest
        for(int i = 0; i < alphabet.sizeFull(); i++) {
            // The map has no entry for the last residue or for residues without outgoing pairs, so
            // r is null there.
            Edge r = (Edge)randomEdges.get(new Byte((byte)i));
            List<Edge> li = (List<Edge>)edges.get(i);
            // Edge does not override equals, so remove matches this exact object from the list. A
            // null r removes nothing, and the null is then appended.
            li.remove(r);
            Collections.shuffle(li);
            // With the final exit last, each residue's other pairs are used before the one that
            // leads toward the end.
            li.add(r);
        }

        activity.checkStop();
        activity.setProgress(0.7);

        byte[] shuffledSequence = new byte[shuffledSeq.getLength()];
        // position[r] counts how many of r's list entries the walk has used so far.
        int[] position = new int[shuffledSeq.getAlphabet().sizeFull()];
        shuffledSequence[0] = sequence.getSymbolIndexAt(0);
        byte currentBase = shuffledSequence[0];
        for(int i = 1; i < shuffledSeq.getLength(); i++) {
            // Each step takes the next unused pair of the current residue. In the example this
            // gives 1→2, 2→1, 1→3, rebuilding 1,2,1,3.
            shuffledSequence[i] = ((List<Edge>)edges.get(currentBase)).get(position[currentBase]++).end;
            currentBase = shuffledSequence[i];
        }
        activity.checkStop();
        activity.setProgress(0.9);
        shuffledSeq.replaceSymbols(shuffledSequence, 0, shuffledSeq.getLength());
        activity.checkStop();
        activity.setProgress(1.0);

        // The history entry and name suffix come from slots 3 and 2 of the strings table.
        shuffledSeq.addHistory(he);
        shuffledSeq.setName(sequence.getName()+strings[2]);
        shuffledSeq.endNoUndoBlock();

        return shuffledSeq;
    }

    /**
     * Array form of the pair-preserving shuffle, with the same edge lists, connectivity retry and
     * walk, but no progress reporting.
     */
    public static final byte[] getDiResidueFrequencyShuffledSequence(byte[] residues, Alphabet alphabet) throws InterruptedException {

        List<List<Edge>> edges = new ArrayList<List<Edge>>();
        for(int i = 0; i < alphabet.sizeFull(); i++) {
            edges.add(new ArrayList<Edge>());
        }


        int currentResidue = residues[0];
        for(int i = 1; i < residues.length; i++) {
            byte nextResidue = residues[i];
            edges.get(currentResidue).add(new Edge((byte)currentResidue, nextResidue));
            currentResidue = nextResidue;
        }

        // choose a random route to the last residue (one edge for every residue except the last one)
        Map<Byte, Edge> randomEdges = new HashMap<Byte, Edge>();
        byte lastResidue = residues[residues.length-1];
        boolean isConnected = false;
        while(!isConnected) {
            chooseRandomEdges(edges, randomEdges, lastResidue);
            // check that all residues are connected
            List<Edge> l2 = new ArrayList<Edge>();
            isConnected = areAllVerticesConnectedToLastResidue(new Byte[] {new Byte(lastResidue) }, randomEdges, l2);
        }

        // put the random routes last and make random choice for the rest
        for(byte i = 0; i < alphabet.sizeFull(); i++) {
            // The loop index is a byte, so it is boxed directly as the map key.
            Edge r = (Edge)randomEdges.get(new Byte(i));
            List<Edge> li = (List<Edge>)edges.get(i);
            li.remove(r);
            Collections.shuffle(li);
            li.add(r);
        }

        byte[] shuffledSequence = new byte[residues.length];
        int[] position = new int[alphabet.sizeFull()];
        shuffledSequence[0] = residues[0];
        byte currentBase = shuffledSequence[0];
        for(int i = 1; i < residues.length; i++) {
            shuffledSequence[i] = ((List<Edge>)edges.get(currentBase)).get(position[currentBase]++).end;
            currentBase = shuffledSequence[i];
        }

        return shuffledSequence;
    }

    /**
     * Searches backwards from the last residue. Each call collects the chosen edges whose end is
     * in the current frontier, records them in connections, and passes their starts as the next
     * frontier. When a round adds nothing, the result is true only if every chosen edge was
     * reached. Example: 1→3 is found from {3}, 2→1 from {1}, then nothing more; 2 reached equals 2
     * chosen, so it returns true.
     */
    private static final boolean areAllVerticesConnectedToLastResidue(Byte[] newConnections, Map randomEdges, List connections) {
        List addedConnections = new ArrayList();
        boolean noNewConnections = true;
        for(Iterator i = randomEdges.values().iterator(); i.hasNext();) {
                Edge re = (Edge)i.next();
                for(int j = 0; j < newConnections.length; j++) {
                    if(re.end == (newConnections[j]).byteValue()) {
                        addedConnections.add(new Byte(re.start));
                        connections.add(re);
                        noNewConnections = false;
                        break;
                    }
                }
        }
        if(noNewConnections) {
            return connections.size() == randomEdges.size();
        } else {
            return areAllVerticesConnectedToLastResidue((Byte[])addedConnections.toArray(new Byte[]{}), randomEdges, connections);
        }
    }

    /**
     * Shuffling each list and taking its head picks one uniform random outgoing pair per residue.
     * Entries left from an earlier round are overwritten, because a non-empty list stays
     * non-empty.
     */
    private static final void chooseRandomEdges(List<List<Edge>> edges, Map<Byte, Edge> randomEdges, byte lastResidue) {
        // edges.size() equals the alphabet's sizeFull, and the byte index doubles as the map key.
        for(byte i = 0; i < edges.size(); i++) {
            if(i!=lastResidue) {
                List<Edge> li = edges.get(i);
                if(li.isEmpty()) {
                    // no outgoing edges
                    continue;
                }
                Collections.shuffle(li);
                Edge e = li.get(0);
                randomEdges.put(new Byte(i), e);
            }
        }
    }

    /**
     * Each position is drawn independently from the residue frequencies, so the length is kept,
     * but counts and pair structure match only in expectation.
     */
    public static Sequence getSampledSequenceFromZeroOrderMarkovChain(Sequence sequence, Activity activity) throws InterruptedException {
        Sequence sampledSequence = (Sequence)sequence.createObject();
        HistoryEntry historyEntry = new HistoryEntry(strings[1]);

        sampledSequence.startNoUndoBlock();
        sampledSequence.removeAllFeatures();

        activity.checkStop();
        activity.setProgress(0.25);
        // Counts come from the copy, which starts with the same residues as the input.
        int[] residueCounts = new int[sampledSequence.getAlphabet().sizeFull()];

        for(MovableByteIterator mit = sampledSequence.getSymbolIterator(); mit.hasNext(); ) {
            residueCounts[mit.next()]++;
        }
        activity.checkStop();
        activity.setProgress(0.5);

        double[] residueFrequency = new double[residueCounts.length];
        for(int i=0; i < residueFrequency.length; i++) {
            residueFrequency[i] = (double)residueCounts[i]/(double)sampledSequence.getLength();
        }

        byte[] sampledResidues = new byte[sampledSequence.getLength()];
        for(int i=0; i < sampledSequence.getLength(); i++) {
            // The index passed in is ignored, so all positions use the same distribution.
            sampledResidues[i] = generateSymbolFromSingleResidueFrequency(residueFrequency, i);
        }

        activity.checkStop();
        activity.setProgress(0.75);
        sampledSequence.replaceSymbols(sampledResidues, 0, sampledSequence.getLength());
        activity.checkStop();
        activity.setProgress(1.0);

        sampledSequence.addHistory(historyEntry);
        sampledSequence.setName(sequence.getName() + strings[0]);
        sampledSequence.endNoUndoBlock();

        return sampledSequence;
    }

    /**
     * Array twin of the zero-order sampler; it returns a new array and leaves the input unchanged.
     */
    public static byte[] getSampledSequenceFromZeroOrderMarkovChain(byte[] residues, Alphabet alphabet) throws InterruptedException {
        int sampledSequenceLength = residues.length;
        int[] residueCounts = new int[alphabet.sizeFull()];

        for(int i=0; i < residues.length; i++) {
            residueCounts[residues[i]]++;
        }

        double[] residueFrequency = new double[residueCounts.length];
        for(int i=0; i < residueFrequency.length; i++) {
            residueFrequency[i] = (double)residueCounts[i]/(double)sampledSequenceLength;
        }

        byte[] sampledResidues = new byte[sampledSequenceLength];
        for(int i=0; i < sampledSequenceLength; i++) {
            sampledResidues[i] = generateSymbolFromSingleResidueFrequency(residueFrequency, i);
        }

        return sampledResidues;
    }

    /**
     * Four entries: slots 0 and 2 are appended to result names, and slots 1 and 3 label history
     * entries.
     */
    private static final String[] strings;

    // decodes the hidden strings
    static {
        // A small state loop fills the slots in order 0, 1, 2, 3. Each pass XORs the characters of
        // the current literal with a repeating key, interns the result and stores it, then loads
        // the next literal. Setting l to -1 after slot 3 ends the loop, and the order of the case
        // labels does not change the sequence.
        String[] ag = new String[4];
        int l = 0;
        String s = "";
        while(l>=0) {
            char[] ca = s.toCharArray();
            for(int i = 0; i < ca.length; i++) {
                // Character i uses key position i % 5, so the key repeats every five characters.
                ca[i] ^= stringKey(i % 5);
            }
            s = new String(ca).intern();
            switch(l) {
            case 0: {
                ag[0] = s;
                s = "";
                l=1;
                break;
            }
            case 1: {
                ag[1] = s;
                s = "";
                l=2;
                break;
            }
            case 3: {
                ag[3] = s;
                l=-1;
                break;
            }
            case 2: {
                ag[2] = s;
                s = "";
                l=3;
                break;
            }
            default:
            }
        }
        strings = ag;
    }

    /**
     * Supplies the XOR key value for a key position from 0 to 4; position 4 takes the default
     * branch.
     */
    private static int stringKey(int index) {
        switch(index) {
        case 0:
            return 26;
        case 1:
            return 77;
        case 2:
            return 4;
        case 3:
            return 83;
        default:
            return 65;
        }
    }
}
