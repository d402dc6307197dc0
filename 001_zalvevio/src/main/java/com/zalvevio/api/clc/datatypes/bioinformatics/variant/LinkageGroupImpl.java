/*
 * Identifies a linkage group by a string id alone. create takes a new id from one static
 * IdGenerator, and equals, hashCode and createObject all work from that id. writeReplace copies
 * the id into a LinkageGroupImplValue. The Resolvable supplies a blank instance whose restoreState
 * reads the id back. Within this class, the private constructor is reached only through create,
 * createObject and the resolver.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.variant;

import com.zalvevio.api.base.misc.IdGenerator;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.LinkageGroup;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.variant.LinkageGroupImplValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

public class LinkageGroupImpl implements LinkageGroup, Replaceable {
	/**
	 * Shared by every instance made through create.
	 */
	private static final IdGenerator idGenerator = new IdGenerator(20, IdGenerator.VMID + "");
	private String id;
	private static final String toStringPrefix;

	// Decodes the obfuscated string constant
	static {
		// Builds toStringPrefix by XOR-ing each character with a key chosen by its position modulo
		// 5, then interning the result.
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 22;
					break;
				case 1:
					key = 77;
					break;
				case 2:
					key = 39;
					break;
				case 3:
					key = 114;
					break;
				default:
					key = 38;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		toStringPrefix = new String(chars).intern();
	}

	public static LinkageGroup create() {
		LinkageGroupImpl linkagegroup = new LinkageGroupImpl();
		// The id is set here because the constructor leaves it null.
		linkagegroup.id = idGenerator.getNextId();
		return linkagegroup;
	}

	public String getId() {
		return id.toString();
	}

	public LinkageGroup createObject() {
		LinkageGroupImpl copy = new LinkageGroupImpl();
		// The copy shares the id, so it equals this object and has the same hash code.
		copy.id = id;
		return copy;
	}

	public boolean equals(Object o) {
		// With linkageGroupFlag at 0, a null or other-typed argument returns false before the
		// cast.
		if (linkageGroupFlag == 0) {
			if (!(o instanceof LinkageGroupImpl)) {
				return false;
			}
		}
		LinkageGroupImpl linkageGroupImpl = (LinkageGroupImpl) o;
		return this.id.equals(linkageGroupImpl.id);
	}

	public int hashCode() {
		// Depends only on id, in line with equals.
		return 13 + id.hashCode();
	}

	/** Private constructor. Use create to create new object */
	private LinkageGroupImpl() {}

	public Object writeReplace() throws ObjectStreamException {
		LinkageGroupImplValue value = new LinkageGroupImplValue();
		value.id = this.id;
		return value;
	}

	public void restoreState(Object object) throws ObjectStreamException {
		LinkageGroupImplValue value = (LinkageGroupImplValue) object;
		this.id = value.id;
	}

	public static final Resolvable resolvable = new Resolvable() {
		public Class<?> getValueObjectClass() {
			return LinkageGroupImplValue.class;
		}

		public Replaceable getReplaceable() {
			return new LinkageGroupImpl();
		}
	};

	public String toString() {
		return toStringPrefix + id + "";
	}

	/**
	 * Read here and by VariantTools; their null and type checks run only while it is 0.
	 */
	public static int linkageGroupFlag = 0;

}
