/*
 * Interfaces for arrays of each primitive type and of objects. The typed subinterfaces narrow the
 * return types that Base declares. Data is reached through sessions: createSession covers the
 * whole array, and its overload takes a batch position and size. Every session offers indexed get
 * and set, copying to and from plain Java arrays, iteration and aggregates keyed by Aggregate, and
 * close ends it. Numeric sessions add in-place add, mult and div, which Boolean and Object
 * sessions lack. Base extends Cleanupable, and its dispose method is deprecated.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.base.math.misc.Aggregate;
import com.zalvevio.api.base.misc.Cleanupable;

import java.util.Map;

public interface IoArray {

	/**
	 * T is the Java array type, such as int[], that sessions convert to and from. The Cloneable
	 * bound accepts it because every Java array implements Cloneable.
	 */
	interface Base<T extends Cloneable> extends Cleanupable {
		
		public int length();
		
		@Deprecated
		public void dispose();
		
		/**
		 * Copies length elements from srcPos of this array into dest starting at destPos. The
		 * signature ties dest to the same array type.
		 */
		public void arrayCopy(int srcPos, Base<T> dest, int destPos, int length);
		
		public Session.Base<T> createSession();
		
		/**
		 * Opens a session for the batch given by batchPos and batchSize, instead of the whole
		 * array.
		 */
		public Session.Base<T> createSession(int batchPos, int batchSize);
		
	}
	
	interface Byte extends Base<byte []> {
		
		public Session.Byte createSession();
		
		public Session.Byte createSession(int batchPos, int batchSize);
		
	}
	
	interface Boolean extends Base<boolean []> {
		
		public Session.Boolean createSession();
		
		public Session.Boolean createSession(int batchPos, int batchSize);
		
	}	
	
	interface Short extends Base<short []> {
		
		public Session.Short createSession();
		
		public Session.Short createSession(int batchPos, int batchSize);
		
	}
	
	interface Char extends Base<char []> {
		
		public Session.Char createSession();
		
		public Session.Char createSession(int batchPos, int batchSize);
		
	}
	
	interface Int extends Base<int []> {
		
		public Session.Int createSession();
		
		public Session.Int createSession(int batchPos, int batchSize);
		
	}
	
	interface Long extends Base<long []> {
	
		public Session.Long createSession();
		
		public Session.Long createSession(int batchPos, int batchSize);
	
	}
	
	interface Float extends Base<float []> {
	
		public Session.Float createSession();
		
		public Session.Float createSession(int batchPos, int batchSize);
	
	}	
	
	public interface Double extends Base<double []> {
	
		public Session.Double createSession();
		
		public Session.Double createSession(int batchPos, int batchSize);
	
	}
	
	public interface Object<T> extends Base<T []> {
		
		public Session.Object<T> createSession();
		
		public Session.Object<T> createSession(int batchPos, int batchSize);
		
	}
	
	static interface Session {
				
		interface Base<T extends Cloneable> extends Iterable<T> {
			
			public IoArray.Base<T> getIoArray();
			
			public void close();
			
			public int length();
			
			/**
			 * Returns the plain Java array type T, such as int[], rather than Object[].
			 */
			public T toArray();

			/**
			 * Copies out of the session into the dest array. The overload below copies the other
			 * way, from the src array into the session at destPos.
			 */
			public void arrayCopy(int srcPos, T dest, int destPos, int length);
			
			public void arrayCopy(T src, int srcPos, int destPos, int length);
			
			public Map<Aggregate, Number> getAggregates();
			
		}
		
		interface Byte extends Base<byte []> {
			
			public IoArray.Byte getIoArray();
			
			public byte get(int index);
			
			public void set(int index, byte value);
			
			/**
			 * Byte, Short and Char sessions take int operands for add, mult and div, while Long,
			 * Float and Double sessions take operands of their own type.
			 */
			public void add(int index, int value);
			
			public void mult(int index, int value);
			
			public void div(int index, int value);
			
		}
		
		interface Boolean extends Base<boolean []> {
			
			public IoArray.Boolean getIoArray();
			
			public boolean get(int index);
			
			public void set(int index, boolean value);
						
		}
		
		interface Short extends Base<short []> {
			
			public IoArray.Short getIoArray();
			
			public short get(int index);
			
			public void set(int index, short value);
			
			public void add(int index, int value);
			
			public void mult(int index, int value);
			
			public void div(int index, int value);
			
		}
		
		interface Char extends Base<char []> {
			
			public IoArray.Char getIoArray();
			
			public char get(int index);
			
			public void set(int index, char value);
			
			public void add(int index, int value);
			
			public void mult(int index, int value);
			
			public void div(int index, int value);
			
		}
		
		interface Int extends Base<int []> {
			
			public IoArray.Int getIoArray();
			
			public int get(int index);
			
			public void set(int index, int value);
			
			public void add(int index, int value);
			
			public void mult(int index, int value);
			
			public void div(int index, int value);
			
		}
		
		interface Long extends Base<long []> {
			
			public IoArray.Long getIoArray();
			
			public long get(int index);
			
			public void set(int index, long value);
			
			public void add(int index, long value);
			
			public void mult(int index, long value);
			
			public void div(int index, long value);
			
		}
		
		interface Float extends Base<float []> {
			
			public IoArray.Float getIoArray();
			
			public float get(int index);
			
			public void set(int index, float value);
			
			public void add(int index, float value);
			
			public void mult(int index, float value);
			
			public void div(int index, float value);
			
		}
		
		interface Double extends Base<double []> {
			
			public IoArray.Double getIoArray();
			
			public double get(int index);
			
			public void set(int index, double value);
			
			public void add(int index, double value);
			
			public void mult(int index, double value);
			
			public void div(int index, double value);
			
		}
		
		/**
		 * Like Boolean, object sessions offer only get and set, with no arithmetic.
		 */
		interface Object<E> extends Base<E []> {
			
			public IoArray.Object<E> getIoArray();
			
			public E get(int index);
			
			public void set(int index, E value);
						
		}
		
	}
}
