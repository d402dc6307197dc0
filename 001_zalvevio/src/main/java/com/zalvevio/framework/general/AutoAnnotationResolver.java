/*
 * Pairs AutoAnnotationValue with AutoAnnotationObject for the resolver registry, and hands back a
 * new AutoAnnotationObject, built with no arguments, on every getReplaceable call.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation.AutoAnnotationObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.autoannotation.AutoAnnotationValue;
import com.zalvevio.data.persistence.Resolvable;

final class AutoAnnotationResolver implements Resolvable 
{
	public Class<?> getValueObjectClass() 
	{
		return AutoAnnotationValue.class;
	}

	public Replaceable getReplaceable() 
	{
		return new AutoAnnotationObject();
	}

}
