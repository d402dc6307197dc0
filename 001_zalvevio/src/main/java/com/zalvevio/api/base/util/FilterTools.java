package com.zalvevio.api.base.util;

public class FilterTools
{
	///
	/// constructor
	/// 
	
	private FilterTools()
	{
		// don't allow instantiation
	}
	
	///
	/// returns a new filter that has no filtering depending on token type
	/// 
	public static <T> Filter<T> noFilter(Class<T> type)
	{
		return (Filter<T>) Filter.INCLUDE_ALL;
	}

	/**
	 * returns a new filter that has no filtering depending on token type
	 *
	 * @return new filter
	 */
	public static <T> Filter<T> noFilter()
	{
		return (Filter<T>) Filter.INCLUDE_ALL;
	}

	/// 
	/// combines two existing filters into one filter that will
	/// first check filter 1 and then check filter 2
	/// 
	
	public static <T> Filter<T> andFilter(Filter<T> filter1, Filter<T> filter2)
	{
		return andFilter((new Filter[] { filter1, filter2 }));
	}
	
	public static <T> Filter<T> andFilter(final Filter<T>... filters)
	{
		return new Filter<T>()	{
			public boolean doesInclude(T value)	{
				for(Filter f : filters)
					if( ! f.doesInclude(value))
						return false;
				return true;
			}
		};
	}
	
	/// 
	/// returns a filter combining two filters, so that it accepts 
	/// the union of the two filters
	/// 
	public static <T> Filter<T> orFilter(Filter<T> filter1, Filter<T> filter2)
	{
		return orFilter((new Filter[] {filter1, filter2 }));
	}
	
	public static <T> Filter<T> orFilter(final Filter<T>... filters)
	{
		return new Filter<T>()	{
			public boolean doesInclude(T value)	{
				for(Filter f : filters)
					if(f.doesInclude(value))
						return true;
				return false;
			}
		};
	}
	
	///
	/// returns a filter that includes exactly what the given filter
	/// excludes
	/// 
	public static <T> Filter<T> notFilter(final Filter<T> filter)
	{
		return new Filter<T>()	{
			public boolean doesInclude(T value)	{
				return ! filter.doesInclude(value);
			}
		};
	}
	
	///
	/// creates a filter that only includes objects that are equal to the given
	/// object.
	/// 
	public static <T> Filter<T> containsFilter(final T toCompare)
	{
		return new Filter<T>()	{
			public boolean doesInclude(T value)	{
				if(toCompare == null)
					return value == null;
				return toCompare.equals(value);
			}
		};
	}
}
