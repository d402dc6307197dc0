/*
 * Implements a search value domain that hands validation to a SearchValueDomainValidatorFunction
 * and exposes its comparators, description, optional input guide and optional custom attribute. It
 * is built either from explicit parts or from a CustomAttribute; in the second case a
 * CustomAttributeValidator bound to that attribute does the checking and exactly one comparator is
 * created. writeReplace and restoreState carry the state through a SearchValueDomainValue, where
 * the validator travels only as its class and is rebuilt on restore.
 */
package com.zalvevio.api.free.framework.searching;

import com.zalvevio.api.base.attribute_custom.CustomAttribute;
import com.zalvevio.data.search.SearchValueDomainValue;

import java.io.ObjectStreamException;

class SearchValueDomainImpl implements SearchValueDomain {
	private static final long serialVersionUID = 3724031116358149104L;

	private SearchValueDomainValidatorFunction valFunction;
	private SearchValueComparator[] comparators;
	private String description;
	/**
	 * Marked transient and left out of writeReplace, so a restored instance returns null from
	 * getInputGuide, as does one built from a custom attribute.
	 */
	private transient SearchGuide guide = null;
	private CustomAttribute customAttribute = null;

	
	public SearchValueDomainImpl(
			SearchValueDomainValidatorFunction valFunction,
			SearchValueComparator[] comparators, String description, SearchGuide guide) {
		this.valFunction = valFunction;
		this.comparators = comparators;
		this.description = description;
		this.guide = guide;
	}
	
	/**
	 * Creates a SearchgValueDomain based on a custom Attribute
	 * @param customAttribute
	 */
	public SearchValueDomainImpl(CustomAttribute customAttribute)
	{
		
		// The validator must receive the attribute before it is used; restoreState repeats the
		// same binding after creating a fresh validator.
		this.valFunction = new SearchDefinitions.CustomAttributeValidator();
		((SearchDefinitions.CustomAttributeValidator)this.valFunction).setCustomAttribute(customAttribute);
		this.comparators = new SearchValueComparator[]
		                                             {
				SearchFactory.createSearchValueComparator(STRINGS[0], STRINGS[1])
		                                             };
		
		this.description = customAttribute.getDescription();
		this.customAttribute = customAttribute;
	}


	public boolean validates(SearchValue searchTerm) {
		return this.valFunction.validate(searchTerm);
	}

	public SearchValueComparator[] getComparators() {
		return this.comparators;
	}

	public SearchGuide getInputGuide() {
		return this.guide;
	}
	
	public String getDescription() {
		return this.description;
	}
	
	public Object writeReplace() throws ObjectStreamException {
		
		SearchValueDomainValue v = new SearchValueDomainValue();
		v.description = description;
		// Only the validator's class is stored, so state held inside a validator, other than the
		// rebound custom attribute, is not carried over; restoreState re-creates it by reflection.
		v.validatorFunction = valFunction.getClass();
		v.comparators = comparators;
		v.customAttribute = this.customAttribute;
		return v;
	}

	public void restoreState(Object state) throws ObjectStreamException {
		
			SearchValueDomainValue sv  = (SearchValueDomainValue) state;
			
			this.description = sv.description;

			this.comparators = new SearchValueComparator[sv.comparators.length];
			for(int i = 0 ; i < sv.comparators.length; ++i)
			{
				this.comparators[i]  = (SearchValueComparator) sv.comparators[i];
			}
			try {
				// Class.newInstance needs an accessible no-argument constructor; if it fails, the
				// exception is printed and the method returns with description and comparators
				// already set.
				this.valFunction = (SearchValueDomainValidatorFunction) sv.validatorFunction.newInstance();
				if(this.valFunction instanceof SearchDefinitions.CustomAttributeValidator)
				{
					CustomAttribute customAttribute = (CustomAttribute) sv.customAttribute;
					((SearchDefinitions.CustomAttributeValidator)this.valFunction).setCustomAttribute(customAttribute);
					this.customAttribute = customAttribute;
				}
				
			} catch (InstantiationException e) {
				e.printStackTrace();
				return;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return;
			}
			
	}

	public CustomAttribute getCustomAttribute()
	{
		return this.customAttribute;
	}
	
	public boolean isBasedOnCustomAttribute()
	{
		// Non-null only after the custom-attribute constructor, or after a restore whose validator
		// is a CustomAttributeValidator.
		return this.customAttribute!=null;
	}
	
	/**
	 * Removes the XOR mask from each string
	 */
	private static String[] decode(String... masked)
	{
		int[] key = {2, 68, 93, 125, 96};
		String[] result = new String[masked.length];
		for(int i = 0; i < masked.length; ++i)
		{
			char[] chars = masked[i].toCharArray();
			for(int j = 0; j < chars.length; ++j)
			{
				chars[j] = (char) (chars[j] ^ key[j % 5]);
			}
			result[i] = new String(chars).intern();
		}
		return result;
	}
	
	private final static String[] STRINGS = decode("", "");
}
