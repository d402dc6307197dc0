package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.variant.LinkageGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.ReferenceSequenceAlteration;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;

import java.util.ArrayList;
import java.util.List;

/**
 * A variant tracklet builder that drops orphan reference variants: variants that only repeat the
 * reference, when no variant of their linkage group alters it. The variants of a linkage group
 * arrive one after another; the others go on to the wrapped builder in the order they came.
 */
public class FilterOrphanReferenceVariants implements VariantTrackletBuilder {

	private final VariantTrackletBuilder builder;
	private final List<Variant> group = new ArrayList<Variant>();
	private String groupId;

	public FilterOrphanReferenceVariants(VariantTrackletBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void add(Variant variant) {
		String id = idOf(variant);
		// A new id, or no id, ends the pending group. Variants of one id that do not arrive
		// together form separate groups.
		if (id == null || !id.equals(groupId)) {
			flush();
		}
		// Set after flush, which resets it.
		groupId = id;
		group.add(variant);
		if (id == null) {
			// A variant with no linkage group is a group of its own. It is passed on at once, or
			// dropped if it only repeats the reference.
			flush();
		}
	}

	@Override
	public VariantTracklet finish() {
		flush();
		return builder.finish();
	}

	@Override
	public void cleanup() {
		// Drops the pending group without passing it on.
		group.clear();
		builder.cleanup();
	}

	private static String idOf(Variant variant) {
		LinkageGroup linkageGroup = variant.getLinkageGroup();
		return linkageGroup == null ? null : linkageGroup.getId();
	}

	private static boolean isReference(Variant variant) {
		return (Object) variant.getSequenceAlteration() instanceof ReferenceSequenceAlteration;
	}

	// Passes on the pending group, without its reference variants when none of it alters the reference.
	private void flush() {
		boolean altered = false;
		for (Variant v : group) {
			if (!isReference(v)) {
				altered = true;
				break;
			}
		}
		for (Variant v : group) {
			if (altered || !isReference(v)) {
				builder.add(v);
			}
		}
		group.clear();
		groupId = null;
	}
}
