package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.HashMap;
import java.util.Map;

/**
 * This interface is implemented by classes that have or can calculate an
 * estimate of their memory size.
 *
 * This will be used by the {@link LazyReference} to judge the objects impact on the
 * available memory for the java virtual machine.
 *
 *
 */
public interface SizeEstimateable
{
	/**
	 * Returns an estimate of this object's size in bytes.
	 * @return An estimate of this object's size in bytes.
	 */
	public int getEstimatedSizeInBytes();

	/**
	 * Describes a unit of storage space, used to quantify how much a storage
	 * space need or does exceed a certain limit. These should only be used
	 * as summands as the bytesPerUnit varies with the underlying architecture.
	 * However, to generate options for the user, such units apply generally.
	 *
	 *
	 */
	public static final class SizeUnit
	{
		private static final String[] labels = new String[]{
			"", "", "", "", "", "", "", "", "", "", ""
		};
		private static final int SIZE_OF_REFERENCE = Platform.is64BitArch() ? 8 : 4;
		private static final int SIZE_OF_OBJECT = Platform.is64BitArch() ? 200 : 150;
		private static final int SIZE_OF_CLC_OBJECT = Platform.is64BitArch() ? 800 : 600;
		private static final Map<Class<?>,SizeUnit> CLASS_MAP = new HashMap<Class<?>, SizeUnit>();
		public static final SizeUnit BOOLEAN         = new SizeUnit(labels[4], boolean.class, 1);
		public static final SizeUnit BYTES           = new SizeUnit(labels[8], byte.class, 1);
		public static final SizeUnit SHORTS          = new SizeUnit(labels[9], short.class, 2);
		public static final SizeUnit CHARS           = new SizeUnit(labels[7], char.class, 2);
		public static final SizeUnit INTS            = new SizeUnit(labels[3], int.class, 4);
		public static final SizeUnit LONGS           = new SizeUnit(labels[6], long.class, 8);
		public static final SizeUnit FLOATS          = new SizeUnit(labels[0], float.class, 4);
		public static final SizeUnit DOUBLES         = new SizeUnit(labels[10], double.class, 8);
		public static final SizeUnit REFERENCES      = new SizeUnit(labels[2], null, SIZE_OF_REFERENCE);
		public static final SizeUnit OBJECTS         = new SizeUnit(labels[5], Object.class, SIZE_OF_OBJECT);
		public static final SizeUnit CLC_OBJECTS     = new SizeUnit(labels[1], ClcObject.class, SIZE_OF_CLC_OBJECT);

		private final String name;
		private final int bytesPerUnit;

		public static SizeUnit getFromClass(Class<?> c)
		{
			SizeUnit su = CLASS_MAP.get(c);
			if (su == null)
			{
				return OBJECTS;
			}
			return su;
		}

		private SizeUnit(String name, Class<?> c, int bytesPerUnit)
		{
			this.name = name;
			this.bytesPerUnit = bytesPerUnit;
			if (c != null)
			{
				CLASS_MAP.put(c, this);
			}
		}

		public int toBytes(int n)
		{
			return n * bytesPerUnit;
		}

		@Override
		public String toString()
		{
			return name;
		}
	}
}
