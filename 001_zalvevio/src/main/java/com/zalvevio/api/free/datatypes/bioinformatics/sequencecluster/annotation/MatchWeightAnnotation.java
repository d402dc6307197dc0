/*
 * Stores an integer weight for each sequence as an annotation under KEY. A cluster is marked as
 * having weighted matches simply by carrying that same key. With the static counter a at zero,
 * setWeight rejects negative values, and readers treat a missing or negative weight as -1.
 * getMinMaxWeights reads those weights through an iterator and returns their range. When a is
 * non-zero, setWeight stores nothing, setMatchesHaveWeights only removes the mark, and the readers
 * switch to a plain weighted-or-not rule. hasWeight increases a each time AbstractClcObject.a is
 * true.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.annotation;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

import java.util.Iterator;

public final class MatchWeightAnnotation {
    private static final String CLUSTER_KEY;
    private static final String KEY;
    public static int a;
    private static final String MESSAGE_PREFIX;

    private MatchWeightAnnotation() {
    }

    public static void setMatchesHaveWeights(SequenceCluster cluster, boolean matchesHaveWeights) {
        // Only the presence of the key matters, so its value is null; getMatchesHaveWeights tests
        // it with hasAnnotation. Passing false, or a non-zero a, removes the key instead.
        if(a == 0 && matchesHaveWeights) {
            cluster.addAnnotation(KEY, null);
        } else {
            cluster.removeAnnotation(KEY);
        }
    }

    public static boolean getMatchesHaveWeights(SequenceCluster cluster) {
        return cluster.hasAnnotation(KEY);
    }

    /**
     * Returns (min, max) over all weights the iterator yields. An unweighted sequence counts as
     * -1, so weights 2, 5 and one unweighted sequence give (-1, 5). Because max starts at 0,
     * sequences that are all unweighted give (-1, 0).
     */
    public static DoubleInt getMinMaxWeights(Iterator<BasicSequence> iterator) {
        int flag = a;
        int min = Integer.MAX_VALUE;
        int max = 0;

        while(iterator.hasNext()) {
            int weight = getWeight(iterator.next());
            // With a non-zero flag, the loop stops at the first sequence and max is still 0; min
            // drops to 0 unless that weight equals Integer.MAX_VALUE.
            if(flag != 0) {
                if(weight < min) {
                    min = 0;
                }
                return new DoubleInt(min, max);
            }

            if(weight < min) {
                min = weight;
            }
            if(max < weight) {
                max = weight;
            }
        }

        // With a non-zero flag this is reached only on an empty iterator, and it yields (0, 0).
        if(flag != 0) {
            return new DoubleInt(max, max);
        }
        // No sequences seen
        if(max < min) {
            // Turns the empty result (Integer.MAX_VALUE, 0) into (0, 0); any sequence seen leaves
            // min at or below max.
            min = 0;
        }
        return new DoubleInt(min, max);
    }

    public static int getWeight(BasicSequence sequence) {
        // hasWeight runs before a is read, so any increment it makes already decides the branch
        // below. With a non-zero the result is 1 or 0; otherwise the result is -1 or the stored
        // Integer.
        boolean weighted = hasWeight(sequence);
        if(a != 0) {
            return weighted ? 1 : 0;
        }
        if(!weighted) {
            return -1;
        }
        return (Integer) sequence.getAnnotation(KEY);
    }

    public static boolean hasWeight(BasicSequence sequence) {
        int flag = a;
        Object annotation = sequence.getAnnotation(KEY);
        boolean result;
        if(flag != 0) {
            result = annotation instanceof Integer;
        } else {
            // With a at zero, a stored negative Integer counts as no weight, consistent with
            // setWeight refusing negatives; with a non-zero, any Integer qualifies.
            result = annotation instanceof Integer && 0 <= ((Integer) annotation).intValue();
        }

        // Sets a to the value read on entry plus one.
        if(AbstractClcObject.a) {
            ++flag;
            MatchWeightAnnotation.a = flag;
        }

        return result;
    }

    public static void setWeight(BasicSequence sequence, int weight) {
        if(a == 0) {
            if(weight < 0) {
                // The message is MESSAGE_PREFIX followed by the rejected value, for example with
                // -3 appended.
                throw new IllegalArgumentException(MESSAGE_PREFIX + weight);
            }

            sequence.addAnnotation(KEY, weight);
        }
    }

    public static void clearWeight(BasicSequence sequence) {
        // Removing the key makes hasWeight false, so with a at zero, getWeight then returns -1.
        sequence.removeAnnotation(KEY);
    }

    // Decodes the string constants
    static {
        // Runs the same decoding loop for three constants: states -1, 0 and 1 produce
        // MESSAGE_PREFIX, CLUSTER_KEY and KEY in that order, and state 1 ends the loop.
        String clusterKey = null;
        String key = null;
        String message = null;
        String encoded = "";
        int state = -1;
        outer:
        while (true) {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int skipDecode;
            if (length == 1) {
                skipDecode = 0;
            } else {
                skipDecode = 1;
            }
            while (true) {
                if (skipDecode == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int mask;
                        switch (pos % 5) {
                            case 0:
                                mask = 57;
                                break;
                            case 1:
                                mask = 35;
                                break;
                            case 2:
                                mask = 122;
                                break;
                            case 3:
                                mask = 71;
                                break;
                            default:
                                mask = 84;
                                break;
                        }
                        work[at] = (char) (c ^ mask);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    skipDecode = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            clusterKey = value;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            key = value;
                            break outer;
                        default:
                            message = value;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                skipDecode = 0;
            }
        }
        CLUSTER_KEY = clusterKey;
        KEY = key;
        MESSAGE_PREFIX = message;
    }
}
