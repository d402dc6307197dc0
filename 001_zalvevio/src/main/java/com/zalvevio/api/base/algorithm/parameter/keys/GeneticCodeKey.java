/*
 * A String-valued key whose genetic code can also be set and read as a TranslationTableEntry or as
 * an int code number.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.translation.TranslationTableEntry;

public abstract interface GeneticCodeKey extends Key<String>
{
  public abstract void putCode(TranslationTableEntry paramTranslationTableEntry);

  public abstract void putCodeNumber(int paramInt);

  public abstract TranslationTableEntry getCode();

  public abstract TranslationTableEntry getCodeNotNull();

  public abstract int getCodeNumber();
}
