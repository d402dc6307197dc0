/*
 * Long-valued key built from a LongKeyBuilder. It copies the builder's optional min and max
 * bounds, reads and writes its values as long parameters under the unique key in the shared
 * parameters object, and checks each value against that range. A null bound leaves that side
 * unbounded.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.ParameterValidationHandler;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.Mapper;

import java.util.List;

final class LongKeyImpl extends AbstractKey<Long> implements LongKey {
    private final
    Long min;
    private final
    Long max;

    /**
     * LongKeyBuilder installs this as its user formatter; it renders a value through String.format
     * with one fixed format string.
     */
    static final Mapper<Long, String> NUMBER_MAPPER = new Mapper<Long, String>() {
        private static final String formatString = "";

        @Override
        public String getMappingOf(Long aLong) {
            return String.format(formatString, aLong);
        }
    };

    LongKeyImpl(LongKeyBuilder builder) {
        super(Long.class, builder);

        min = builder.min;
        max = builder.max;
    }


    @Override
    public Long getMin() {
        return min;
    }

    @Override
    public Long getMax() {
        return max;
    }

    @Override
    protected void validateNotNull(Long value, ParameterValidationHandler errorHandler, ApplicationContext context) {
        // At most one error is posted per value, because a value below min returns before the max
        // check. Bounds 0 and 1 get fixed messages, and any other min is formatted into
        // messages[1]; for example, min 5 and value 3 post messages[1] formatted with 5.
        if (min != null && value < min) {
            if (min == 0) {
                errorHandler.postInvalidParameter(messages[4], LongKeyImpl.this);
                return;
            }
            if (min == 1) {
                errorHandler.postInvalidParameter(messages[5], LongKeyImpl.this);
                return;
            }
            errorHandler.postInvalidParameter(String.format(messages[1], min), LongKeyImpl.this);
            return;
        }

        // The upper bound works the same way: max 0 and max -1 get fixed messages, and any other
        // max is formatted into messages[3].
        if (max != null && max < value) {
            if (max == 0) {
                errorHandler.postInvalidParameter(messages[2], LongKeyImpl.this);
                return;
            }
            if (max == -1) {
                errorHandler.postInvalidParameter(messages[0], LongKeyImpl.this);
                return;
            }
            errorHandler.postInvalidParameter(String.format(messages[3], max), LongKeyImpl.this);
        }
    }

    @Override
    public Long get() {
        return parameters.getLongParameter(uniqueKey).getValue();
    }

    @Override
    public List<Long> getAll() {
        return parameters.getLongParameter(uniqueKey).getValues();
    }

    @Override
    protected void write(Long value) {

        // Both write paths pass min and max into the value definition, so the stored parameter
        // carries the same range this key validates.
        parameters.putLongParameter(uniqueKey, pf.createLongParameter(option, shortDescription, longDescription,
                pf.createLongParameterValueDefinition(min, max), isMandatory, value));
    }

    @Override
    public void writeAll(List<Long> values) {
        parameters.putLongParameter(uniqueKey, pf.createLongParameter(option, shortDescription, longDescription,
                pf.createLongParameterValueDefinition(min, max), isMandatory, values));
    }

    private static final String[] messages = new String[]{
            "",
            "",
            "",
            "",
            "",
            "",
    };
}
