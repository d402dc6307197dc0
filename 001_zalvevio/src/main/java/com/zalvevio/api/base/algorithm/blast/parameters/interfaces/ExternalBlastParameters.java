/*
 * Extends the common BLAST settings with human-repeat masking, masking for lookup, an Entrez query
 * given as a predefined choice or free text, and a database name, alongside a map of external
 * commands.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.interfaces;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;

public interface ExternalBlastParameters extends BlastParameters, ExternalCommandable
{
	@Override
	public abstract void setToDefault();

	public abstract void setMaskHumanRepeats(boolean maskHumanRepeats);

	public abstract boolean isMaskHumanRepeats();

	public abstract void setMaskForLookup(boolean maskForLookup);

	public abstract boolean isMaskForLookup();
	
	public abstract void setEntrezQuery(BlastParameterDefinitions.PredefinedQuery _query);

	public abstract void setEntrezQuery(String query);

	public abstract String getEntrezQuery();

	public abstract void setDatabase(String database);

	public abstract String getDatabase();
}
