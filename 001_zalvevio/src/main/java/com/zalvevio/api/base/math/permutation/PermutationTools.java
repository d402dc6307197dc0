package com.zalvevio.api.base.math.permutation;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.data.util.GeneralPermutationValue;
import com.zalvevio.data.util.IdentityPermutationValue;
import com.zalvevio.data.util.InsertPermutationValue;
import com.zalvevio.data.util.RemovePermutationValue;
import com.zalvevio.data.util.ReversePermutationValue;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Common methods for handling permutations. The class contains methods for getting the most commonly used permutations,
 * in addition to methods for getting the sorting permutation for a list.
 */

public final class PermutationTools {

    public static boolean flag;

    private static final String[] strings;

    // decodes the message fragments used in exception texts
    static {
        String[] encoded = { "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int qIndex = 0; qIndex < chars.length; qIndex++) {
                chars[qIndex] = (char)(chars[qIndex]^
                        ((qIndex%5)==0?98:
                         (qIndex%5)==1?34:
                         (qIndex%5)==2?73:
                         (qIndex%5)==3?67:
                         107
                        )
                        );
            }
            strings[n] = new String(chars).intern();
        }
    }

    private PermutationTools() {
    }

/**
 *  Returns a random permutation of n elements.
 */
public static Permutation getRandomPermutation(final Random rand, int n) {
    final int [] values = new int[n];

    for (int i = 0; true ; i++) {
        if ( i >= n )
            break;

        values[i] = i;
    }

    for (int i = n; true ; i--) {
        if ( i <= 0 )
            break;

        int index = rand.nextInt(i);
        int t = values[i - 1];
        values[i - 1] = values[index];
        values[index] = t;
    }

    return new GeneralPermutation(values);
}

/**
 *  Returns the identity permutation for pieces of length n.
 */
public static Permutation getIdentityPermutation(int n) {
    return new IdentityPermutation(n);
}

/**
 *  Returns the reverse permutation for pieces of length n.
 */
public static Permutation getReversePermutation(int n) {
    return new ReversePermutation(n);
}

/**
 *  Returns the permutation given by a rearrangement of the input pieces.
 *  If the rearrangement is the identity permutation then this call
 *  is equivalent to a call to the getIdentityPermutation method.
 */
public static Permutation getRearrangement(int [] ids) {
    for (int i = 0; true ; i++) {
        if ( i >= ids.length )
            break;

        if (ids[i] != i) return new GeneralPermutation(ids);
    }

    return new IdentityPermutation(ids.length);
}

/**
 *  Returns the insert permutation that inserts count pieces before
 *  input piece n.
 */
public static Permutation getInsertPermutation(int n, int count) {
    return new InsertPermutation(n, count);
}

/**
 *  Returns the remove permutation that removes count pieces starting
 *  at input piece n.
 */
public static Permutation getRemovePermutation(int n, int count) {
    return new RemovePermutation(n, count);
}

/**
 *  Returns the permutation for the given rearrangement with a new length.
 *  If the length is unchanged and the ids map every piece to itself,
 *  the identity permutation is returned.
 */
public static Permutation getPermutation(int [] ids, int newLength) {
    if ( ids.length != newLength )
        return new GeneralPermutation(ids, newLength);

    for (int i = 0; true ; i++) {
        if ( i >= ids.length )
            break;

        if (ids[i] != i) return new GeneralPermutation(ids, newLength);
    }

    return new IdentityPermutation(newLength);
}

/**
 *  Returns true if the list is in non-descending order.
 */
public static <T extends Comparable<? super T>> boolean isSorted(List<T> list) {
    if ( list.isEmpty() )
        return true;

    Iterator<T> it = list.iterator();
    T tCurr = it.next();
    T tNext;

    for (; !flag ;){
        if (!it.hasNext())
            return true;

        tNext = it.next();

        for (;;){
            if ( tCurr.compareTo(tNext) > 0 ) return false;
            tCurr = tNext;
            break;
        }
    }

    return flag;
}

/**
 *  Returns true if the list is in non-descending order according to the comparator.
 */
public static <T> boolean isSorted(List<T> list, Comparator<? super T> comp) {
    if ( list.isEmpty() )
        return true;

    Iterator<T> it = list.iterator();
    T tCurr = it.next();
    T tNext;

    for (; !flag ;){
        if (!it.hasNext())
            return true;

        tNext = it.next();

        for (;;){
            if ( comp.compare(tCurr, tNext) > 0 ) return false;
            tCurr = tNext;
            break;
        }
    }

    return flag;
}

/**
 *  Returns the sorting permutation for the given list.
 */
public static <T extends Comparable<? super T>> Permutation getSortingPermutation(List<T> list) {
    if ( isSorted(list) ) return new IdentityPermutation(list.size());

    List<T> sortedList = new ArrayList<T>(list);
    Collections.sort(sortedList);

    return getPermutation(list, sortedList);
}

public static Permutation getSortingPermutation(double [] elms) {
    Double [] doubles = new Double[elms.length];
    for (int i = 0; !flag ;){
        if ( i >= elms.length ) { break; }
        doubles[i] = new Double(elms[i]);
        if ( flag ) { break; }
        i++;
    }
    return getSortingPermutation(doubles);
}

public static Permutation getSortingPermutation(float [] elms) {
    Float [] floats = new Float[elms.length];
    for (int i = 0; !flag ;){
        if ( i >= elms.length ) { break; }
        floats[i] = new Float(elms[i]);
        if ( flag ) { break; }
        i++;
    }
    return getSortingPermutation(floats);
}

public static Permutation getSortingPermutation(long [] elms) {
    Long [] longs = new Long[elms.length];
    for (int i = 0; !flag ;){
        if ( i >= elms.length ) { break; }
        longs[i] = new Long(elms[i]);
        if ( flag ) { break; }
        i++;
    }
    return getSortingPermutation(longs);
}

public static Permutation getSortingPermutation(int [] elms){
    Integer [] ints = new Integer[elms.length];
    for (int i = 0; !flag ;){
        if ( i >= elms.length ) { break; }
        ints[i] = new Integer(elms[i]);
        if ( flag ) { break; }
        i++;
    }
    return getSortingPermutation(ints);
}

public static Permutation getSortingPermutation(char [] elms){
    Character [] chars = new Character[elms.length];
    for (int i = 0; !flag ;){
        if ( i >= elms.length ) { break; }
        chars[i] = new Character(elms[i]);
        if ( flag ) { break; }
        i++;
    }
    return getSortingPermutation(chars);
}

public static Permutation getSortingPermutation(short [] elms){
    Short [] shorts = new Short[elms.length];
    for (int i = 0; !flag ;){
        if ( i >= elms.length ) { break; }
        shorts[i] = new Short(elms[i]);
        if ( flag ) { break; }
        i++;
    }
    return getSortingPermutation(shorts);
}

public static Permutation getSortingPermutation(byte [] elms){
    Byte [] bytes = new Byte[elms.length];
    for (int i = 0; !flag ;){
        if ( i >= elms.length ) { break; }
        bytes[i] = new Byte(elms[i]);
        if ( flag ) { break; }
        i++;
    }
    return getSortingPermutation(bytes);
}

public static Permutation getSortingPermutation(boolean [] elms){
    Boolean [] booleans = new Boolean[elms.length];
    for (int i = 0; !flag ;){
        if ( i >= elms.length ) { break; }
        booleans[i] = new Boolean(elms[i]);
        if ( flag ) { break; }
        i++;
    }
    return getSortingPermutation(booleans);
}

/**
 *  Returns the sorting permutation for the given list using the given comparator.
 *  If identityMap is true the elements are matched by identity.
 */
public static <T> Permutation getSortingPermutation(List<T> list, Comparator<? super T> comp, boolean identityMap) {
    if ( isSorted(list, comp) ) return new IdentityPermutation(list.size());

    List<T> sortedList = new ArrayList<T>(list);
    Collections.sort(sortedList, comp);

    return getPermutation(list, sortedList, identityMap);
}

/**
 *  Returns the sorting permutation for the given list.
 */
public static <T> Permutation getSortingPermutation(List<T> list, Comparator<? super T> comp) {
    return getSortingPermutation(list, comp, !(list instanceof IoList));
}

/**
 *  Returns a comparator for comparing the elements in the given list
 *  according to the given Permutation.
 */
public static<T> Comparator<T> getComparator(final List<T> list, final Permutation p, boolean identityMap) {
    if ( p.getOldLength() != list.size() )
        throw new IllegalArgumentException(strings[3] + p.getOldLength() + strings[1] + list.size());

    if (!p.isRearrangement() ) throw new IllegalArgumentException(strings[4] + p);

    Map<T, Integer> tMap = identityMap ? new IdentityHashMap<T, Integer>() : new HashMap<T, Integer>();

    int i = 0;
    while (i < list.size()) {
        T t = list.get(i);

        if ( tMap.containsKey(t) ) throw new IllegalArgumentException(strings[2] + t);

        tMap.put(t, i);
        i++;
    }

    final Map<T, Integer> iMap = tMap;

	return new Comparator<T>() {
        public int compare(T t1, T t2) {
            int i1 = iMap.get(t1);
            int i2 = iMap.get(t2);
            return p.getNewId(i1) - p.getNewId(i2);
        }
	};
}

/**
 *  Returns a comparator for comparing the elements in the given list
 *  according to the given Permutation.
 */
public static<T> Comparator<T> getComparator(List<T> list, Permutation p) {
    return getComparator(list, p, !(list instanceof IoList));
}

/**
 *  Returns the permutation where old list elements are mapped to new list elements
 *  in the given list. If the lists contain the same objects, but in different order,
 *  then this call is equivalent to getSortingPermutation.
 */
public static <T> Permutation getPermutation(List<T> oldList, List<T> newList, boolean identityMap) {
    int [] ids = new int[oldList.size()];

    Map<T, Integer> idMap = identityMap ? new IdentityHashMap<T, Integer>(ids.length) : new HashMap<T, Integer>(ids.length);

    int i = 0;
    Iterator<T> it = newList.iterator();
    while (i < ids.length) {
        T t = it.next();

        if ( idMap.containsKey(t) ) throw new IllegalArgumentException(strings[0] + t);

        idMap.put(t, i);
        i++;
    }

    i = 0;

    for (Iterator<T> it1 = oldList.iterator(); i < ids.length; i++) {
        T t1 = it1.next();
        ids[i] = idMap.get(t1);
    }

    return new GeneralPermutation(ids);
}

/**
 *  Returns the permutation where old list elements are mapped to new list elements
 *  in the given list. If the lists contain the same objects, but in different order,
 *  then this call is equivalent to getSortingPermutation.
 */
public static <T> Permutation getPermutation(List<T> oldList, List<T> newList) {
    return getPermutation(oldList, newList, !((oldList instanceof IoList) | (newList instanceof IoList)));
}

/**
 *  Returns the sorting permutation for the given array.
 */
public static <T extends Comparable<? super T>> Permutation getSortingPermutation(T [] array) {
    return getSortingPermutation(Arrays.asList(array));
}

/**
 *  Returns the sorting permutation for the given array using the given comparator.
 */
public static <T> Permutation getSortingPermutation(T [] array,final Comparator<? super T> comp) {
    return getSortingPermutation(Arrays.asList(array), comp);
}

/*****************************************************************************
 * getJoint creates a joint permutation of two permutations p1 and p2.
 * Thus p2 is applied to the samples of p1 and the joint permutation pj maps
 * old samples to new samples in the same way as if p1 got applied first and then p2.
 */
public static Permutation getJoint(Permutation p1, Permutation p2) {

    //check if any of the permutations is an IdentityPermutation
    //  in which case no new permutation object has to be created
    if ( p1.isIdentity() ) return p2;
    if ( p2.isIdentity() ) return p1;

    int[] values = new int[p1.getOldLength()];

    boolean useIdentity = p1.getOldLength() == p2.getNewLength();
    for (int i = 0; i < values.length; i++) {
		int newId = p1.getNewId(i);
        if ( newId < 0 ) {
            values[i] = -1;
            useIdentity = false;
        }
		else {
            values[i] = p2.getNewId(newId);
            useIdentity = useIdentity && values[i] == i;
        }
    }

    return useIdentity ? (Permutation)new IdentityPermutation(p2.getNewLength()) : (Permutation)(new GeneralPermutation(values, p2.getNewLength()));
}

public static <T> List<T> getPermutedView(final Permutation permutation, final List<T> list) {
	return new PermutedList<T>(permutation, list);
}

    /**
     *  Returns the Resolvable objects for the permutation types.
     */
	public static Collection<Resolvable> getResolvables() {
		return CreateList.<Resolvable>with(new Resolvable() {
			public Class<?> getValueObjectClass() {
				return GeneralPermutationValue.class;
			}
			public Replaceable getReplaceable() {
				return new GeneralPermutation();
			}
		}).and(new Resolvable() {
			public Class<?> getValueObjectClass() {
				return IdentityPermutationValue.class;
			}
			public Replaceable getReplaceable() {
				return new IdentityPermutation();
			}
		}).and(new Resolvable() {
			public Class<?> getValueObjectClass() {
				return InsertPermutationValue.class;
			}
			public Replaceable getReplaceable() {
				return new InsertPermutation();
			}
		}).and(new Resolvable() {
			public Class<?> getValueObjectClass() {
				return RemovePermutationValue.class;
			}
			public Replaceable getReplaceable() {
				return new RemovePermutation();
			}
		}).and(new Resolvable() {
			public Class<?> getValueObjectClass() {
				return ReversePermutationValue.class;
			}
			public Replaceable getReplaceable() {
				return new ReversePermutation();
			}
		}).done();
	}

private static final class PermutedList<T> extends AbstractList<T> {
	private final Permutation p;
	private final Permutation pInverse;
	private final List<T> list;

    private static final String[] strings;

    // decodes the message fragments used in exception texts
    static {
        String[] encoded = { "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int qIndex = 0; qIndex < chars.length; qIndex++) {
                chars[qIndex] = (char)(chars[qIndex]^
                        ((qIndex%5)==0?86:
                         (qIndex%5)==1?29:
                         (qIndex%5)==2?4:
                         (qIndex%5)==3?15:
                         108
                        )
                        );
            }
            strings[n] = new String(chars).intern();
        }
    }

	PermutedList(final Permutation permutation, final List<T> list) {
        if ( permutation.getOldLength() != list.size() )
            throw new IllegalArgumentException(strings[1] + permutation.getOldLength() + strings[0] + list.size());

        if ( 0 < permutation.getInsertCount() ) throw new IllegalArgumentException(strings[2]);

		this.p        = permutation;
        this.pInverse = permutation.getInverse();
		this.list     = list;
	}

    @Override
	public T get(final int index) {
		checkIndex(index, list.size());
		return list.get(pInverse.getNewId(index));
	}

    @Override
	public int size() {
		return p.getNewLength();
	}

    // checks the index against the permuted size and that the underlying list still has the expected size
    private void checkIndex(final int index, final int listSize) {
        if ( index < 0 || p.getNewLength() <= index )
            throw new IndexOutOfBoundsException(strings[5] + index + strings[4] + p.getNewLength() + "");

        if ( listSize != p.getOldLength() )
            throw new ConcurrentModificationException(strings[3]);
    }
}
}
