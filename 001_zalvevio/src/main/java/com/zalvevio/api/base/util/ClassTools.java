package com.zalvevio.api.base.util;

import java.util.ArrayList;
import java.util.List;

/**
 * See which classes extend or implements other class/interfaces.
 */
public class ClassTools {

	private ClassTools() {
	}

	/**
	 * See if some object is an instance of any in the list of classes
	 */
	public static boolean isInstanceOfAny(Object object, Class<?>... classes) {
		for (Class<?> c : classes) {
			if (c.isInstance(object))
				return true;
		}
		return false;
	}

	/**
	 * See if some object is an instance of any in the list of classes
	 */
	public static boolean isInstanceOfAny(Object object,
			Iterable<Class<?>> classes) {
		for (Class<?> c : classes) {
			if (c.isInstance(object))
				return true;
		}
		return false;
	}

	/**
	 * Goes down the inheritance tree to see if the classe implement any
	 * interfaces. If 'iface' is found, then the inheritance graph is trimmed
	 * further to a more specialised interface if 'iface' is extented somewhere
	 * along the inheritance graph of the class. This trimming does not extend
	 * to the children of a super class.
	 */
	public static final Class<?> getMostPreciseInterface(
			Class<?> aClass,
			Class<?> iface)
	{
		return getMostPreciseInterface(aClass, iface, true);
	}

	public static final List<Class<?>> getInterfacesBetween(Class<?> aClass,
			Class<?> iface)
	{
		if (!iface.isAssignableFrom(aClass))
			throw new IllegalArgumentException();
		List<Class<?>> iFaces = new ArrayList<Class<?>>();
		Class<?> currentInterface = getMostPreciseInterface(aClass, iface, true);
		while (currentInterface != null) {
			iFaces.add(currentInterface);
			currentInterface = getMostPreciseInterface(currentInterface,
					iface, false);
		}
		return iFaces;
	}

	/**
	 * @param checkforWhetherIfaceIsImplementedOrExtended
	 *            if true, aClass itself is returned when it is iface or an
	 *            interface; otherwise only its superclass and interfaces are
	 *            inspected.
	 */
	private static final Class<?> getMostPreciseInterface(
			Class<?> aClass,
			Class<?> iface,
			boolean checkforWhetherIfaceIsImplementedOrExtended)
	{
		if (!iface.isAssignableFrom(aClass)) {
			throw new IllegalArgumentException();
		}

		Class<?> mostPreciseSuperClass;
		if (checkforWhetherIfaceIsImplementedOrExtended){
			mostPreciseSuperClass = (aClass == iface) ? aClass
					: (aClass.isInterface() ? aClass : null);
			if (mostPreciseSuperClass != null) {
				return mostPreciseSuperClass;
			}
		}

		mostPreciseSuperClass = null;

		
		// Superclasses:
		Class<?> superClass = aClass.getSuperclass();
		if (superClass != null && iface.isAssignableFrom(superClass)) {
			mostPreciseSuperClass = getMostPreciseInterface(superClass, iface);
		}
		
		// Interfaces:
		Class<?>[] ifaces = aClass.getInterfaces();
		for(Class<?> interfaceCandidate : ifaces){
			if (!iface.isAssignableFrom(interfaceCandidate)) {
				continue;
			}
			if (mostPreciseSuperClass == null){
				mostPreciseSuperClass = interfaceCandidate;
			} else if (mostPreciseSuperClass.isAssignableFrom(interfaceCandidate)){
				mostPreciseSuperClass = interfaceCandidate;
			} else if (!interfaceCandidate.isAssignableFrom(mostPreciseSuperClass)) {
				return null;
			}
		}
		return mostPreciseSuperClass;
	}
}
