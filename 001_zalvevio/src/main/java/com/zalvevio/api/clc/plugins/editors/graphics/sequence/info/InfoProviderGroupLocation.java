package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

/**
 * Represents an arbitrary location of one or more <code>InfoProviderGroup</code>s.
 * Instances are typically created using the method of <code>InfoProviderGroupLocation</code>.
 */
public final class InfoProviderGroupLocation {

	private final String name;
	private final BitSet flags;
	
	private static int singletonCount = 0;
	private static List<InfoProviderGroupLocation> singletons = new ArrayList<InfoProviderGroupLocation>();
	private static final String string;

	// Decodes the obfuscated separator used by toString.
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 127;
					break;
				case 1:
					key = 42;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 17;
					break;
				default:
					key = 18;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		string = new String(chars).intern();
	}
	
	/**
	 * Creates a new singleton InfoProviderGroupLocation. 
	 *
	 * @param name the name of the location
	 */
	public InfoProviderGroupLocation(String name) {
		this(name, new BitSet());
		flags.set(singletonCount++);
		singletons.add(this);
	}
	
	/**
	 * Creates a new non-singleton InfoProviderGroupLocation.
	 *
	 * @param flags the flags of the location 
	 */
	private InfoProviderGroupLocation(BitSet flags) {
		this(null, flags);
	}
	
	/**
	 * Creates a new InfoProviderGroupLocation.
	 *
	 * @param name  the name of the location
	 * @param flags the flags of the location 
	 */
	private InfoProviderGroupLocation(String name, BitSet flags) {
		this.name = name;
		this.flags = flags;
	}
		
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		return flags.hashCode();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (AbstractInfoProvider.stateFlag == 0) {
			if (!(obj instanceof InfoProviderGroupLocation)) {
				return false;
			}
			return ((InfoProviderGroupLocation)obj).flags.equals(flags);
		}
		return obj instanceof InfoProviderGroupLocation;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		if (name != null || (AbstractInfoProvider.stateFlag != 0)) {
			return name;
		}
		StringBuffer buffer = new StringBuffer("(");
		for (int i = 0; i < singletons.size(); i++) {
			InfoProviderGroupLocation singleton = singletons.get(i);
			if (!(AbstractInfoProvider.stateFlag == 0)) {
				break;
			}
			if (includes(singleton)) {
				if (i > 0) {
					buffer.append(string);
				}
				buffer.append(singleton.name);
			}
		}
		buffer.append(")");
		return buffer.toString();
	}
	
	/**
	 * Checks whether this <code>InfoProviderGroupLocation</code> includes the specified <code>InfoProviderGroupLocation</code>.
	 * 
	 * @param loc an <code>InfoProviderGroupLocation</code>.
	 * @return <code>true</code> if this <code>InfoProviderGroupLocation</code> includes the specified <code>InfoProviderGroupLocation</code>.
	 */
	public boolean includes(InfoProviderGroupLocation loc) {
		BitSet otherFlags = (BitSet)loc.flags.clone();
		otherFlags.andNot(flags);
		return otherFlags.isEmpty();
	}
	
	/**
	 * Creates an <code>InfoProviderGroupLocation</code> representing the union of the specified <code>InfoProviderGroupLocation</code>s.
	 * 
	 * @param loc1 an <code>InfoProviderGroupLocation</code>
	 * @param loc2 an <code>InfoProviderGroupLocation</code>
	 * @return an <code>InfoProviderGroupLocation</code>
	 */
	public static InfoProviderGroupLocation union(InfoProviderGroupLocation loc1, InfoProviderGroupLocation loc2) {
		BitSet flags = (BitSet)loc1.flags.clone();
		flags.or(loc2.flags);
		return new InfoProviderGroupLocation(flags);
	}

	/**
	 * Creates an <code>InfoProviderGroupLocation</code> representing the union of the specified <code>InfoProviderGroupLocation</code>s.
	 * 
	 * @param loc1 an <code>InfoProviderGroupLocation</code>
	 * @param loc2 an <code>InfoProviderGroupLocation</code>
	 * @param loc3 an <code>InfoProviderGroupLocation</code>
	 * @return an <code>InfoProviderGroupLocation</code>
	 */
	public static InfoProviderGroupLocation union(InfoProviderGroupLocation loc1, InfoProviderGroupLocation loc2, InfoProviderGroupLocation loc3) {
		BitSet flags = (BitSet)loc1.flags.clone();
		flags.or(loc2.flags);
		flags.or(loc3.flags);
		return new InfoProviderGroupLocation(flags);
	}

	/**
	 * Creates an <code>InfoProviderGroupLocation</code> representing the union of the specified <code>InfoProviderGroupLocation</code>s.
	 * 
	 * @param loc1 an <code>InfoProviderGroupLocation</code>
	 * @param loc2 an <code>InfoProviderGroupLocation</code>
	 * @param loc3 an <code>InfoProviderGroupLocation</code>
	 * @param loc4 an <code>InfoProviderGroupLocation</code>
	 * @return an <code>InfoProviderGroupLocation</code>
	 */
	public static InfoProviderGroupLocation union(InfoProviderGroupLocation loc1, InfoProviderGroupLocation loc2, InfoProviderGroupLocation loc3, InfoProviderGroupLocation loc4) {
		BitSet flags = (BitSet)loc1.flags.clone();
		flags.or(loc2.flags);
		flags.or(loc3.flags);
		flags.or(loc4.flags);
		return new InfoProviderGroupLocation(flags);
	}

	/**
	 * Creates an <code>InfoProviderGroupLocation</code> representing the union of the specified <code>InfoProviderGroupLocation</code>s.
	 * 
	 * @param list a <code>List</code> of <code>InfoProviderGroupLocation</code>s
	 * @return an <code>InfoProviderGroupLocation</code>
	 */
	public static InfoProviderGroupLocation union(List<InfoProviderGroupLocation> list) {
		 BitSet flags = new BitSet();
		 Iterator<InfoProviderGroupLocation> i = list.iterator();
		 while (i.hasNext()) {
			 InfoProviderGroupLocation loc = i.next();
			 if (AbstractInfoProvider.stateFlag == 0) {
				 flags.or(loc.flags);
			 } else {
				 return loc;
			 }
			 if (AbstractInfoProvider.stateFlag != 0) {
				break;
			 }
		 }
		 return new InfoProviderGroupLocation(flags);
	}
	
	/**
	 * Creates an <code>InfoProviderGroupLocation</code> representing the union of the specified <code>InfoProviderGroupLocation</code>s.
	 * 
	 * @param locus an array of <code>InfoProviderGroupLocation</code>s
	 * @return an <code>InfoProviderGroupLocation</code>
	 */
	public static InfoProviderGroupLocation union(InfoProviderGroupLocation[] locus) {
		BitSet flags = new BitSet();
		for (int i = 0; i < locus.length; i++) {
			flags.or(locus[i].flags);
		}
		return new InfoProviderGroupLocation(flags);
	}

}
