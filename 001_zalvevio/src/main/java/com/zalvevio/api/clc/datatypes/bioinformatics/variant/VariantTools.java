/*
 * Computes the strand balance forward/(forward+reverse), folded so that results above 0.5 become 1
 * minus the value.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.variant;

import com.zalvevio.api.free.datatypes.bioinformatics.variant.MappingVariant;

public class VariantTools {
	public static Double getForwardReverseBalance(MappingVariant variant) {
		int linkageGroupFlag = LinkageGroupImpl.linkageGroupFlag;
		Integer i = variant.getForwardCount();

		Integer j = variant.getReverseCount();
		if (linkageGroupFlag == 0) {
			if (i == null) {
				return null;
			}
		}
		if (linkageGroupFlag == 0) {
			if (j == null) {
				return null;
			}
		}
		// The double cast forces floating division. For example, 30 and 10 give 0.75, which folds
		// to 0.25, while 0 and 0 give NaN.
		double framereverse = i / ((double) i + j);

		if (linkageGroupFlag == 0) {
			if ((framereverse > 0.5)) {
				framereverse = 1 - framereverse;
			}
		}
		return framereverse;
	}
}
