package com.zalvevio.api.base.algorithm.parameter;

/**
 * A named group of parameters; the wizards show the keys of one group together.
 * Groups may be nested: a group with a parent is shown below its parent.
 */
public final class ParameterGroup
{
	/** The group of keys that were put in no group. */
	public static final ParameterGroup NULL = new ParameterGroup("", "", null);

	/** Options that control which outputs are made. */
	public static final ParameterGroup OUTPUT_OPTIONS = new ParameterGroup("output_options", "", null);

	/** How the results are handled (opened or saved). */
	public static final ParameterGroup RESULT_HANDLING = new ParameterGroup("result_handling", "", null);

	private final String id;
	private final String title;
	private final ParameterGroup parent;

	/**
	 * The id must not be null, since equals and hashCode dereference it.
	 */
	public ParameterGroup(final String id, final String title, final ParameterGroup parent)
	{
		this.id = id;
		this.title = title;
		this.parent = parent;
	}

	public String getId()
	{
		return id;
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * @return the enclosing group, or null for a top level group
	 */
	public ParameterGroup getParent()
	{
		return parent;
	}

	@Override
	public boolean equals(final Object o)
	{
		// Only the id counts. Groups with the same id but different titles or parents are equal
		// and act as one key in sets and maps.
		return o instanceof ParameterGroup && ((ParameterGroup) o).id.equals(id);
	}

	@Override
	public int hashCode()
	{
		return id.hashCode();
	}

	@Override
	public String toString()
	{
		return title;
	}
}
