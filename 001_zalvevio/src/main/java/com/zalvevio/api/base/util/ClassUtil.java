package com.zalvevio.api.base.util;

import java.lang.reflect.Array;

/**
 * Some code common to several classes referenced by the API.<br>
 * Do not use this class otherwise.
 */
public final class ClassUtil {

	private ClassUtil() {
	}

	/**
	 * Does the instance extend or implement one of the listed classes
	 * 
	 * @return true, if at least one listed class could be cast to the instance
	 *         in a meaningful way
	 */
	public static boolean isInstanceOfSomeClasses(Class<?>[] clses, Object instance) {
		for (int cls_index = 0; cls_index < clses.length; cls_index++) {
			if (clses[cls_index].isInstance(instance))
				return true;
		}
		return false;
	}

	/**
	 * Does a class extend or implement one of the listed classes
	 * 
	 * @return true, if the class is a subClass, if the class is the same as one of the listed classes or
	 * 			if the class implements one of the listed classes
	 */
	public static boolean isClassOfSomeClasses(Class<?>[] clses, Class<?> clazz) {
		for (int cls_index = 0; cls_index < clses.length; cls_index++) {
			if (clses[cls_index].isAssignableFrom(clazz))
				return true;
		}
		return false;
	}
	
	/**
	 * Are all instances of a list of classes extending or implementing one of the listed base classes
	 */
	public static boolean isInstanceOfSomeClasses(Class<?>[] legalClasses, Object[] instances) {
		for (Object instance : instances) {
			if (!isInstanceOfSomeClasses(legalClasses, instance))
				return false;
		}
		return true;
	}

	/**
	 * Creates an array of {@link Class} from an array of {@link Object}
	 */
	public static Class<?>[] getClasses(Object[] objects) {
		if (objects == null)
			return null;

		Class<?>[] classes = new Class[objects.length];
		for (int element_index = 0; element_index < objects.length; element_index++) {
			Object instance = objects[element_index];
			classes[element_index] = instance.getClass();
		}
		return classes;
	}

	/**
	 * Performs a runtime cast of an {@link Object[]} instance
	 */
	public static Object arrayCast(Class<?> elementsType, Object[] array) {
		Object arr = Array.newInstance(elementsType, array.length);
		if (arr.getClass().isInstance(array)) {
			return array;
		}
		for (int index = 0; index < array.length; index++) {
			Array.set(arr, index, array[index]);
		}
		return arr;
	}
}
