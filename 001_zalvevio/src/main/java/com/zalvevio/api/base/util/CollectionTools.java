package com.zalvevio.api.base.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static class for extracting information from collections of objects. Sometimes only a single aspect of an objects is
 * of concern.
 */
public class CollectionTools {
	private static final String[] messages;
	static {
		// Messages are stored XOR-encoded with a repeating five-value key:
		String[] encoded = { "", "", "" };
		String[] out = new String[3];
		for (int messageIndex = 0; messageIndex < encoded.length; messageIndex++) {
			char[] chars = encoded[messageIndex].toCharArray();
			for (int charIndex = 0; charIndex < chars.length; charIndex++) {
				int codeKey;
				switch (charIndex % 5) {
					case 0:
						codeKey = 41;
						break;
					case 1:
						codeKey = 105;
						break;
					case 2:
						codeKey = 38;
						break;
					case 3:
						codeKey = 95;
						break;
					default:
						codeKey = 78;
						break;
				}
				chars[charIndex] = (char) (chars[charIndex] ^ codeKey);
			}
			out[messageIndex] = new String(chars).intern();
		}
		messages = out;
	}

	private CollectionTools() {
		// Empty
	}

	/**
	 * Change the key in a map from some lets call it "old key" to another called "new key". Performance-wise this is
	 * bad, because is creates a deletion and an insertion, which may require searching through a tree-structure, array
	 * or something similar. This is a shortcut method from when the key of an object is required to change:
	 * <P>
	 * <U>Worst case:</U> <br>
	 * <B>old code:</B><br>
	 * <I>map.put(newkey, value)
	 * map.remove(oldKey)
	 * </PRE><br>
	 * <br>
	 * <br>
	 * <B>new code:</B><br>
	 * <I>(first search is performed to see if oldKey exists, then some map-internal book-cooking, then the new key
	 * record is added and finally the old key is deleted: New code must have two lookups which cost O(2n)) <br>
	 * CollectionTools.changeKey((Map)map, oldKey, newKey)</I>
	 * 
	 */
	public static <K> void changeKey(Map<K, ?> theMap, K oldKey, K newKey) {
		changeKeyInner(theMap, oldKey, newKey);
	}

	private static <K, V> void changeKeyInner(Map<K, V> theMap, K oldKey, K newKey) {
		if (theMap.containsKey(oldKey))
			theMap.put(newKey, theMap.remove(oldKey));
	}

	/**
	 * Copy the values in an object into new objects. This is useful for testing objects for immutability: A semi-sure
	 * test that an object is imutable: create a deep copy of it and see whether the deep copy and the original still
	 * returns equal values.
	 */
	@SuppressWarnings("unchecked")
	public static <K, V> Map<K, V> createDeepCloneOf(Map<K, V> original) {

		// Serialize the map and read it back to get a deep copy of keys and values:
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(baos);
			out.writeObject(original);
			out.close();
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			ObjectInputStream in = new ObjectInputStream(bais);
			Object clone = in.readObject();
			in.close();
			return (Map<K, V>) clone;
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}
	/*
	 * Upcasting lists
	 */

	/**
	 * Return a form of this list that may be upcast in a statically type-safe way.<br>
	 * <br>
	 * Example:<PRE>
	 * List&lt;Number> upCast(List&lt;? extends Number> fields){
	 * return upCastUnmodifiableList(fields);
	 * }
	 * </PRE><br>
	 */
	public static <E> List<E> upcastUnmodifiableList(List<? extends E> list) {
		return Collections.unmodifiableList(list);
	}

	/**
	 * Return a form of this set that may be upcast in a statically type-safe way.<br>
	 * <br>
	 * Example:<PRE>
	 * Set&lt;Number> upCast(Set&lt;? extends Number> fields){
	 * return upCastUnmodifiableSet(fields);
	 * }
	 * </PRE><br>
	 */
	public static <E> Set<E> upcastUnmodifiableSet(Set<? extends E> set) {
		return Collections.unmodifiableSet(set);
	}

	/**
	 * Return a form of this list that may be downcast in a statically type-safe way.<br>
	 * <br>
	 * Example:<PRE>
	 * List&lt;Number> fields = new List&lt;Number>();
	 * fields.add(Integer.valueOf(0));
	 * List&lt;? super Number> get(List&lt;Number> fields){
	 * return downCastList(fields);
	 * }
	 * </PRE><br>
	 * <br>
	 * The semantics of this method is as follows: "What if I wanted to upcast .. in order to hide all inner structure
	 * but not the Objects returned"? So actually the objects are not up or downcast, but the returned list does not
	 * know the structure of the returned list any more.
	 */
	@SuppressWarnings("unchecked")
	public static <E> List<E> downCastList(List<? super E> list) {
		return (List<E>)Collections.unmodifiableList(list);
	}

	/**
	 * Return a form of this set that may be downcast in a statically type-safe way.<br>
	 * <br>
	 * Example:<PRE>
	 * Set&lt;Number> fields = new Set&lt;Number>();
	 * fields.add(Integer.valueOf(0));
	 * Set&lt;? super Number> get(Set&lt;Number> fields){
	 * return downCastSet(fields);
	 * }
	 * </PRE><br>
	 * <br>
	 * The set itself is returned, not an unmodifiable view.
	 */
	@SuppressWarnings("unchecked")
	public static <E> Set<E> downCastSet(Set<? super E> set) {
		return (Set<E>) set;
	}

	/*
	 * Index by value Index by some characteristic of the objects in a list
	 */

	/**
	 * The result of (list.get(key).equals(list.get(mappedTo))) is always guaranteed to be true. When several equal
	 * objects exist, then the highest index is pointed to.
	 */
	public static <E> Map<E, Integer> indexListEquals(List<? extends E> list) {
		Map<E, Integer> map = new LinkedHashMap<E, Integer>(list.size());
		for (int index = 0; index < list.size(); index++) {
			map.put(list.get(index), Integer.valueOf(index));
		}
		return map;
	}

	/**
	 * Create a map as a look-up function from Object to Integer. For each Object in the list (meaning each element x in
	 * the list) genereate a map with key == x and value = list.indexOf(x). For long lists, this method is O(n) (where
	 * {@link List#indexOf(Object)} is O(n)). The effect is as if all objects in the list also had a attribute with information about
	 * the objects index.
	 */
	public static <E> Map<E, Integer> indexListIdentity(List<? extends E> list) {
		Map<E, Integer> map = new IdentityHashMap<E, Integer>(list.size());
		for (int index = 0; index < list.size(); index++) {
			map.put(list.get(index), Integer.valueOf(index));
		}
		return map;
	}

	/**
	 * Index a list by some characteristic of the objects in the list. Hence a map with elements as keys is generated.
	 */
	public static <E, K> Map<K, Integer> indexListBy(List<E> list, Mapper<E, K> elementOfListToKey) {
		Map<K, Integer> map = new LinkedHashMap<K, Integer>(list.size());
		for (int index = 0; index < list.size(); index++) {
			final E element = list.get(index);
			final K key = elementOfListToKey.getMappingOf(element);
			Integer eixstingValue = map.put(key, Integer.valueOf(index));
			if (eixstingValue != null)
				throw new IllegalArgumentException(messages[1] + eixstingValue + messages[2] + index
						+ messages[0] + key);
		}
		return map;
	}

	/*
	 * Group elements in collections based on one of their characteristics
	 */

	/**
	 * The resulting map points to groups of objects that share a common property.<br>
	 * Note that it is currently {@link Map}: Keyed based on equality (and not identity).
	 */
	public static <E, K> Map<K, List<E>> groupIntoListsBy(Collection<E> list, Mapper<E, K> elementOfListToKey) {
		Map<K, List<E>> map = new LinkedHashMap<K, List<E>>();
		for (E element : list) {
			final K key = elementOfListToKey.getMappingOf(element);
			List<E> valueList = map.get(key);
			if (valueList == null) {
				valueList = new ArrayList<E>();
				map.put(key, valueList);
			}
			valueList.add(element);
		}
		return map;
	}

	/**
	 * The resulting map points to groups of objects that share a common property.<br>
	 * Note that it is currently {@link Map}: Keyed based on equality (and not identity).
	 */
	public static <E, K> Map<K, Set<E>> groupIntoSetsBy(Collection<E> list, Mapper<E, K> elementOfListToKey) {
		Map<K, Set<E>> map = new LinkedHashMap<K, Set<E>>();
		for (E element : list) {
			final K key = elementOfListToKey.getMappingOf(element);
			Set<E> valueList = map.get(key);
			if (valueList == null) {
				valueList = new LinkedHashSet<E>();
				map.put(key, valueList);
			}
			valueList.add(element);
		}
		return map;
	}

	/*
	 * Find particular characteristics of elements in a collection:
	 */
	public static int countNonNullOccurrences(Collection<?> collection) {
		return collection.size() - countOccurrences(collection, null);
	}

	/**
	 * Count the occurrences of the specified object in this collection.
	 */
	public static <E> int countOccurrences(Collection<? extends E> collection, E element) {
		int count = 0;
		for (E elm : collection) {
			if (elm == element) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Count the occurrence of elements equal to the specified object.
	 */
	public static <E> int countEqualOccurrences(Collection<? extends E> collection, E element) {
		if (element == null)
			return countOccurrences(collection, null);

		int count = 0;
		for (E elm : collection) {
			if (element.equals(elm)) {
				count++;
			}
		}
		return count;
	}
}
