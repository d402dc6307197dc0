/*
 * Holds a sequence's editable feature container lazily: on demand it creates a container sized to
 * the sequence length, and it decides which containers to treat lazily by comparing their feature
 * count with FeatureBlockSettings.key.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.lazyreference.ConditionalLazyReference;
import com.zalvevio.datatypes.bioinformatics.sequence.feature.EditableFeatureContainer;
import com.zalvevio.datatypes.bioinformatics.sequence.feature.LazyFullFeatureContainer;

final class FeatureLazyReference extends ConditionalLazyReference<EditableFeatureContainer> {
  private static final long serialVersionUID = 1L;

  FeatureLazyReference(AbstractSmartContainerSequence seq, String id) {
    super(seq, id);
  }

  FeatureLazyReference(AbstractSmartContainerSequence seq, String id, int oldCount, boolean dirty, EditableFeatureContainer value) {
    // Passes a known count, dirty flag and value through to the base class along with the owner
    // and id.
    super(seq, id, oldCount, dirty, value);
  }

  @Override
  protected EditableFeatureContainer createObject() {
    // The owner is cast back to AbstractSmartContainerSequence, the type both constructors take,
    // so its length can be read.
    return new LazyFullFeatureContainer(((AbstractSmartContainerSequence) getUser()).length);
  }

  /** Containers whose feature count reaches the threshold are handled lazily. */
  @Override
  protected boolean handleLazily(EditableFeatureContainer obj) {
    // When DefaultSequenceFactory.guard is false, a null container counts as 0 features, so with
    // key 1 this returns false; when guard is true, the count is read from obj directly.
    return FeatureBlockSettings.key <= ((!DefaultSequenceFactory.guard) ? ((obj != null) ? obj.getFeatureCount(null) : 0) : obj.getFeatureCount(null));
  }
}
