/*
 * Collects the settings for an enum-valued key and builds it. The constructor records the enum
 * class and installs the enum string mapper as the display formatter. done() then passes this
 * builder's state to EnumKeyImpl.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.util.MapperTools;

import java.util.Arrays;

public final class EnumKeyBuilder<E extends Enum<E>> extends AbstractKeyBuilder<E, EnumKeyBuilder<E>>
{
  final Class<E> enumType;

  public EnumKeyBuilder(AlgoParameters parameters, String theUniqueKey, Class<E> enumType)
  {
    super(parameters, theUniqueKey);
    this.userFormatter = MapperTools.enumStringMapper();
    this.enumType = enumType;
  }

  @Override
  public EnumKeyBuilder<E> defaultsTo(E... defaultValues) {
    // The clone detaches the defaults from the caller's array, since Arrays.asList is backed by
    // the array it wraps.
    this.defaultValues = Arrays.asList(defaultValues.clone());
    return this;
  }

  public EnumKey<E> done()
  {
    return new EnumKeyImpl(this);
  }
}
