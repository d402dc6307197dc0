package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

/**
 * A filter that selects {@link InfoProvider}s based on the alphabet type of the {@link SequenceTypeEditor}. 
 */
public final class AlphabetInfoProviderGroupFilter implements InfoProviderGroupFilter {
	private final String prototypeId;
	private final String requiredType;
	private final String excludedType;
	
	/**
	 * Creates an instance of this class.
	 * @param prototypeId The id of the only info provider this filter applies to, or null for all.
	 * @param requiredType The alphabet type the editor must have, or null.
	 * @param excludedType The alphabet type that causes exclusion, used when requiredType is null.
	 */
	public AlphabetInfoProviderGroupFilter(String prototypeId, String requiredType, String excludedType) {
		this.prototypeId = prototypeId;
		this.requiredType = requiredType;
		this.excludedType = excludedType;
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * This implementation compares the alphabet type of the editor with the required or excluded type.
	 * Providers whose id differs from the prototype id are never excluded.
	 */
	public boolean excludeInfoProvider(InfoProvider provider, SequenceTypeEditor editor) {
		String type = prototypeId;
		if(type != null) {
			if(!provider.getId().equals(prototypeId)) return false;
		}
		type = requiredType;
		if(type != null) return !requiredType.equals(editor.getAlphabet().getType());
		type = excludedType;
		return type.equals(editor.getAlphabet().getType());
	}
	
	
	private static final String toStringLabels[];
	
	static{
		String [] tString = new String[2];
		tString[0] = "";
		tString[1] = "";
		
		toStringLabels = tString;
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation lists the prototype id, the required type and the excluded type. 
	 */
	public String toString() {
		return toStringLabels[1] + prototypeId + toStringLabels[0] + requiredType + toStringLabels[0] + excludedType + "";
	}
	
	/**
	 * Creates an Alphabet Info Provider Group Filter that always test positive for proteins.
	 * @return The instance.
	 */
	public static AlphabetInfoProviderGroupFilter createExcludeProteinInstance() {
		return new AlphabetInfoProviderGroupFilter(null, null, AlphabetTools.PROTEINTYPE);
	}
	
	/**
	 * Creates an Alphabet Info Provider Group Filter that always test positive for proteins but only for info providers with the specified id.
	 * @param provider Info provider whose id should be used to only allow this provider to test positive.
	 * @return The instance.
	 */
	public static AlphabetInfoProviderGroupFilter createExcludeProteinInstance(InfoProvider provider) {
		return new AlphabetInfoProviderGroupFilter(provider.getId(), null, AlphabetTools.PROTEINTYPE);
	}
	
	/**
	 * Creates an Alphabet Info Provider Group Filter that always test positive for non-proteins.
	 * @return The instance.
	 */
	public static AlphabetInfoProviderGroupFilter createRequireProteinInstance() {
		return new AlphabetInfoProviderGroupFilter(null, AlphabetTools.PROTEINTYPE, null);
	}
	
	/**
	 * Creates an Alphabet Info Provider Group Filter that always test positive for non-proteins but only for info providers with the specified id.
	 * @param provider Info provider whose id should be used to only allow this provider to test positive for non-proteins.
	 * @return The instance.
	 */
	public static AlphabetInfoProviderGroupFilter createRequireProteinInstance(InfoProvider provider) {
		return new AlphabetInfoProviderGroupFilter(provider.getId(), AlphabetTools.PROTEINTYPE, null);
	}
	
	/**
	 * Creates an Alphabet Info Provider Group Filter that always test positive for non-RNA.
	 * @param provider Info provider whose id should be used to only allow this provider to test positive for non-RNA.
	 * @return The instance.
	 */
	public static AlphabetInfoProviderGroupFilter createRequireRnaInstance(InfoProvider provider) {
		return new AlphabetInfoProviderGroupFilter(provider.getId(), AlphabetTools.RNATYPE, null);
	}
}
