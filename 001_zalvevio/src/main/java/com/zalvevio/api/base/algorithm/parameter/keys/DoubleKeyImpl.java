/*
 * Checks Double parameter values against optional lower and upper bounds, each of which may be
 * inclusive or exclusive, and reports the first bound a value breaks to a
 * ParameterValidationHandler. Reading and writing go through the shared parameters store under
 * uniqueKey. Each write rebuilds the stored parameter from the key's descriptions, mandatory flag
 * and a value definition carrying the same bounds. NUMBER_MAPPER turns doubles into display text,
 * with a separate format for infinite and NaN values.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.ParameterValidationHandler;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.Mapper;

import java.text.NumberFormat;
import java.util.List;

final class DoubleKeyImpl extends AbstractKey<Double> implements DoubleKey
{
  // Strings are stored XOR-masked and unmasked when the class is loaded.
  private static final int[] MESSAGE_MASK = { 85, 19, 48, 19, 57 };
  private static final int[] FORMAT_MASK = { 121, 37, 39, 64, 74 };

  private static final String[] MESSAGES = {
    decode("", MESSAGE_MASK),
    decode("", MESSAGE_MASK),
    decode("", MESSAGE_MASK),
    decode("", MESSAGE_MASK),
    decode("", MESSAGE_MASK),
    decode("", MESSAGE_MASK),
    decode("", MESSAGE_MASK),
    decode("", MESSAGE_MASK)
  };

  private static final String NON_FINITE_FORMAT = decode("", FORMAT_MASK);

  /**
   * Each character is XORed with the mask entry at its index modulo the mask length, so with a
   * five-entry mask the sixth character reuses mask[0]; the result is interned.
   */
  private static String decode(String masked, int[] mask)
  {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] ^ mask[i % mask.length]);
    }
    return new String(chars).intern();
  }

  /**
   * The value must be non-null, since isNaN is called on it directly. NaN returns at once without
   * any message. The four checks run in a fixed order: inclusive min, exclusive min, inclusive
   * max, exclusive max. Each branch returns after posting, so at most one message is posted per
   * call.
   */
  protected void validateNotNull(Double value, ParameterValidationHandler errorHandler, ApplicationContext context)
  {
    if (value.isNaN()) return;
    double doubleValue = value.doubleValue();

    // Inclusive lower bound: with min 1.0, a value of 0.5 fails (0.5 < 1.0) and gets MESSAGES[2]
    // formatted with 1.0, while exactly 1.0 passes.
    if ((this.min != null) && (this.minInclusive)) {
      if (doubleValue < this.min.doubleValue()) {
        // A bound of zero selects a message that takes no bound argument. Double.equals compares
        // bit patterns, so a min of -0.0 does not match here and takes the formatted message
        // instead.
        if (this.min.equals(Double.valueOf(0.0D))) {
          errorHandler.postInvalidParameter(MESSAGES[1], this);
          return;
        }
        errorHandler.postInvalidParameter(String.format(MESSAGES[2], new Object[] { this.min }), this);
        return;
      }
    }
    if ((this.min != null) && (!this.minInclusive)) {
      // Exclusive lower bound: the bound value itself fails, so with min 0.0 exclusive a value of
      // 0.0 posts MESSAGES[6].
      if (doubleValue <= this.min.doubleValue()) {
        if (this.min.equals(Double.valueOf(0.0D))) {
          errorHandler.postInvalidParameter(MESSAGES[6], this);
          return;
        }
        errorHandler.postInvalidParameter(String.format(MESSAGES[5], new Object[] { this.min }), this);
        return;
      }
    }
    if ((this.max != null) && (this.maxInclusive)) {
      // Inclusive upper bound: with max 10.0, a value of 10.5 posts MESSAGES[0] formatted with
      // 10.0, and 10.0 passes.
      if (doubleValue > this.max.doubleValue()) {
        if (this.max.equals(Double.valueOf(0.0D))) {
          errorHandler.postInvalidParameter(MESSAGES[3], this);
          return;
        }
        errorHandler.postInvalidParameter(String.format(MESSAGES[0], new Object[] { this.max }), this);
        return;
      }
    }
    // Only an exclusive upper bound gets past this line; a value equal to max fails it.
    if ((this.max == null) || (this.maxInclusive)) return;
    if (doubleValue >= this.max.doubleValue()) {
      if (this.max.equals(Double.valueOf(0.0D))) {
        errorHandler.postInvalidParameter(MESSAGES[7], this);
        return;
      }
      errorHandler.postInvalidParameter(String.format(MESSAGES[4], new Object[] { this.max }), this);
    }
  }

  public Double get()
  {
    return (Double)this.parameters.getDoubleParameter(this.uniqueKey).getValue();
  }

  public List<Double> getAll()
  {
    return this.parameters.getDoubleParameter(this.uniqueKey).getValues();
  }

  /**
   * A new parameter and definition are built on every write and replace whatever is stored under
   * uniqueKey.
   */
  public void write(Double value) {
    this.parameters.putDoubleParameter(this.uniqueKey, this.pf
      .createDoubleParameter(this.option, this.shortDescription, this.longDescription, this.pf
      .createDoubleParameterValueDefinition(this.min, this.minInclusive, this.max, this.maxInclusive), this.isMandatory, value));
  }

  protected void writeAll(List<Double> values)
  {
    this.parameters.putDoubleParameter(this.uniqueKey, this.pf
      .createDoubleParameter(this.option, this.shortDescription, this.longDescription, this.pf
      .createDoubleParameterValueDefinition(this.min, this.minInclusive, this.max, this.maxInclusive), this.isMandatory, values));
  }

  /**
   * A null min or max taken from the builder means that side is unbounded, because every check
   * above first tests for null.
   */
  DoubleKeyImpl(DoubleKeyBuilder builder) {
    super(Double.class, builder);
    this.min = builder.min;
    this.minInclusive = builder.minInclusive;
    this.max = builder.max;
    this.maxInclusive = builder.maxInclusive;
  }

  public Double getMin() {
    return this.min;
  }

  public boolean isMinInclusive() {
    return this.minInclusive;
  }

  public Double getMax() {
    return this.max;
  }

  public boolean isMaxInclusive() {
    return this.maxInclusive;
  }

  /**
   * For finite values, the default-locale NumberFormat uses grouping and between 1 and 20 fraction
   * digits. In an English locale, 1234.5 becomes "1,234.5" and 2.0 becomes "2.0".
   */
  static final Mapper<Double, String> NUMBER_MAPPER = new Mapper<Double, String>()
  {
    @Override
    public String getMappingOf(Double aDouble)
    {
      if ((Double.isInfinite(aDouble.doubleValue())) || (Double.isNaN(aDouble.doubleValue()))) {
        return String.format(NON_FINITE_FORMAT, new Object[] { aDouble });
      }
      NumberFormat numberFormat = NumberFormat.getInstance();
      numberFormat.setGroupingUsed(true);
      numberFormat.setMinimumFractionDigits(1);
      numberFormat.setMaximumFractionDigits(20);
      return numberFormat.format(aDouble);
    }
  };
  private final Double min;
  private final boolean minInclusive;
  private final Double max;
  private final boolean maxInclusive;
}
