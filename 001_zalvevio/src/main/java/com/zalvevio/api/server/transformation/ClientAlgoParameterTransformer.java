/*
 * Converts a client-side AlgoParameterBean into server-side parameter objects in two forms: a
 * Parameter built through the shared ParameterFactory, or a Key built by a key builder bound to an
 * AlgoParameters instance and a namespace. Both methods pick their branch from the runtime type of
 * the bean's value type, testing types in a fixed order so the first matching instanceof wins. The
 * private createFrom helper turns ClcUrlParameter defaults into ClcUrlBeans for both paths. The
 * static MESSAGES array, filled once when the class loads, supplies text for error reports, and no
 * other state is kept between calls.
 */
package com.zalvevio.api.server.transformation;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;
import com.zalvevio.api.base.algorithm.parameter.Parameter;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactory;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactoryManager;
import com.zalvevio.api.base.algorithm.parameter.keys.AbstractKeyBuilder;
import com.zalvevio.api.base.algorithm.parameter.keys.BooleanKeyBuilder;
import com.zalvevio.api.base.algorithm.parameter.keys.ByteKeyBuilder;
import com.zalvevio.api.base.algorithm.parameter.keys.ClcObjectKeyBuilder;
import com.zalvevio.api.base.algorithm.parameter.keys.DoubleKeyBuilder;
import com.zalvevio.api.base.algorithm.parameter.keys.FileKeyBuilder;
import com.zalvevio.api.base.algorithm.parameter.keys.GeneticCodeKeyBuilder;
import com.zalvevio.api.base.algorithm.parameter.keys.IntegerKeyBuilder;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.algorithm.parameter.keys.LongKeyBuilder;
import com.zalvevio.api.base.algorithm.parameter.keys.StringKeyBuilder;
import com.zalvevio.api.base.algorithm.parameter.keys.TokenKeyBuilder;
import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.client.thin.model.clcurl.ClcUrlParameter;
import com.zalvevio.client.thin.model.command.algo.parameter.AlgoParameterBean;
import com.zalvevio.client.thin.model.command.algo.parameter.AlgoParameterValueType;
import com.zalvevio.client.thin.model.command.algo.parameter.type.EnumValue;
import com.zalvevio.client.thin.model.command.algo.parameter.type.FileFilter;
import com.zalvevio.client.thin.model.command.algo.parameter.type.ValueTypeBoolean;
import com.zalvevio.client.thin.model.command.algo.parameter.type.ValueTypeByte;
import com.zalvevio.client.thin.model.command.algo.parameter.type.ValueTypeClcUrl;
import com.zalvevio.client.thin.model.command.algo.parameter.type.ValueTypeClcUrlFile;
import com.zalvevio.client.thin.model.command.algo.parameter.type.ValueTypeClcUrlObject;
import com.zalvevio.client.thin.model.command.algo.parameter.type.ValueTypeDouble;
import com.zalvevio.client.thin.model.command.algo.parameter.type.ValueTypeEnum;
import com.zalvevio.client.thin.model.command.algo.parameter.type.ValueTypeGeneticCode;
import com.zalvevio.client.thin.model.command.algo.parameter.type.ValueTypeInteger;
import com.zalvevio.client.thin.model.command.algo.parameter.type.ValueTypeLong;
import com.zalvevio.client.thin.model.command.algo.parameter.type.ValueTypePassword;
import com.zalvevio.client.thin.model.command.algo.parameter.type.ValueTypeString;
import com.zalvevio.client.thin.model.constrain.ClcObjectTypeConstraint;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** Creates internal {@link Parameter}s and {@link Key}s from {@link AlgoParameterBean}s.
 */
public class ClientAlgoParameterTransformer {

    /** Messages used for error reporting, stored masked and decoded when the class loads. */
    private static final String[] MESSAGES = {
        decode(""),
        decode(""),
        decode("")
    };

    /** Removes the XOR mask, which cycles over five values, from the given string. */
    private static String decode(String encoded) {
        // The input is copied into a char array and each character is XORed with a mask chosen by
        // its index modulo 5, so the five masks repeat. For example, index 7 gives 7 % 5 = 2 and
        // mask 105, and index 4 gives mask 103.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 40;
                    break;
                case 1:
                    mask = 21;
                    break;
                case 2:
                    mask = 105;
                    break;
                case 3:
                    mask = 21;
                    break;
                default:
                    mask = 103;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern() returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    /** Creates an {@link Parameter} (method parameter) from the given {@link AlgoParameterBean}.
     * @param bean An {@link AlgoParameterBean}
     * @return A subtype of {@link Parameter} describing the {@link AlgoParameterBean} as a method parameter
     * @throws IllegalArgumentException If the value type of the bean is not supported.
     */
    public Parameter<?> createInternalFrom(AlgoParameterBean bean) {
        // The factory is fetched anew on each call, and every branch below builds its Parameter
        // through it.
        final ParameterFactory factory = ParameterFactoryManager.getParameterFactory();
        final String key = bean.getOption();
        final String shortDescription = bean.getShortDescription();
        final String longDescription = bean.getLongDescription();
        // getValueDefinition() must not return null, or this line throws NullPointerException
        // before any type check. The raw definition string is converted separately inside each
        // branch.
        final String definitionBean = bean.getValueDefinition().getDefinition();
        final boolean mandatory = bean.isMandatory();
        // This is a raw List, and for the scalar types it is handed to the factory unchanged, so
        // its element types are not checked here.
        final List beanDefaults = bean.getValues();

        final AlgoParameterValueType valueTypeBean = bean.getValueType();

        try {
            // The branches are tested in order and each returns at once. A null value type matches
            // none of them and falls through to the throw at the end.
            if (valueTypeBean instanceof ValueTypeBoolean) {
                return factory.createBooleanParameter(key,
                                        shortDescription,
                                        longDescription,
                                        factory.createParameterValueDefinition(definitionBean),
                                        mandatory,
                                        beanDefaults);
            }
            if (valueTypeBean instanceof ValueTypeByte) {
                return factory.createByteParameter(key,
                                        shortDescription,
                                        longDescription,
                                        factory.createParameterValueDefinition(definitionBean),
                                        mandatory,
                                        beanDefaults);
            }
            if (valueTypeBean instanceof ValueTypeDouble) {
                return factory.createDoubleParameter(key,
                                        shortDescription,
                                        longDescription,
                                        factory.createParameterValueDefinition(definitionBean),
                                        mandatory,
                                        beanDefaults);
            }
            if (valueTypeBean instanceof ValueTypeInteger) {
                return factory.createIntegerParameter(key,
                                        shortDescription,
                                        longDescription,
                                        factory.createParameterValueDefinition(definitionBean),
                                        mandatory,
                                        beanDefaults);
            }
            if (valueTypeBean instanceof ValueTypeLong) {
                return factory.createLongParameter(key,
                                        shortDescription,
                                        longDescription,
                                        factory.createParameterValueDefinition(definitionBean),
                                        mandatory,
                                        beanDefaults);
            }
            if (valueTypeBean instanceof ValueTypeString) {
                return factory.createStringParameter(key,
                                        shortDescription,
                                        longDescription,
                                        factory.createParameterValueDefinition(definitionBean),
                                        mandatory,
                                        beanDefaults);
            }
            // The factory takes ClcUrlBeans, so the defaults go through createFrom first. The cast
            // is unchecked, so an element that is not a ClcUrlParameter fails with
            // ClassCastException inside createFrom's loop.
            if (valueTypeBean instanceof ValueTypeClcUrl) {
                return factory.createClcUrlParameter(key,
                                        shortDescription,
                                        longDescription,
                                        factory.createParameterValueDefinition(definitionBean),
                                        mandatory,
                                        createFrom((List<ClcUrlParameter>) beanDefaults));
            }
            // This is reached for every value type not listed above, including types such as enum
            // or genetic code that createInternalAlgoParameterKeyFrom does handle. The message
            // puts the option key between two entries of MESSAGES.
            throw new IllegalArgumentException(MESSAGES[1] + key + MESSAGES[2]);
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }


    /** Creates a list of {@link ClcUrlBean}s from the given list of {@link ClcUrlParameter}'s.
     *
     * @param defaults The list of {@link ClcUrlParameter}'s
     * @return A list of internal {@link ClcUrlBean}
     */
    private List<ClcUrlBean> createFrom(List<ClcUrlParameter> defaults) {
        // The same factory source as createInternalFrom is used, so the ClcUrlBeans match those
        // that method produces.
        final ParameterFactory factory = ParameterFactoryManager.getParameterFactory();

        // defaults must not be null, or size() throws. An empty list gives an empty result, and
        // the output keeps the input's order and length.
        final List<ClcUrlBean> internalDefaults = new ArrayList<ClcUrlBean>(defaults.size());

        for (ClcUrlParameter defaultValue : defaults) {
            // The resource name and the CLC URL are read separately from each default and passed
            // to the factory to form one ClcUrlBean.
            internalDefaults.add(factory.createClcUrl(defaultValue.getResourceName(),
                                                      defaultValue.getClcUrl()));
        }
        return internalDefaults;
    }

    /** Create an internal {@link Key} from the given {@link AlgoParameterBean}.
     * @param properties The {@link AlgoParameters} the {@link Key} is built for.
     * @param namespace The namespace for which the {@link Key} is created.
     * @param bean The {@link AlgoParameterBean} describing the internal {@link Key}
     * @return The created {@link Key} as described in the {@link AlgoParameterBean}.
     */
    public Key<?> createInternalAlgoParameterKeyFrom(AlgoParameters properties ,
                                                     String namespace,
                                                     AlgoParameterBean bean) {

        // The element type of these defaults is only assumed by the cast in each branch below.
        final List<?> beanDefaults = bean.getValues();

        final AlgoParameterValueType valueTypeBean = bean.getValueType();

        // Every branch of the chain below, including the final else, assigns builder exactly once,
        // so it is always set before the shared configuration step.
        AbstractKeyBuilder<?, ?> builder;

        {
            if (valueTypeBean instanceof ValueTypeBoolean) {
                BooleanKeyBuilder boolBuilder =  new BooleanKeyBuilder(properties, namespace);
                // toArray with a typed array throws ArrayStoreException if any default is not a
                // Boolean, and the same holds for the typed arrays in the other branches.
                boolBuilder.defaultsTo(((List<Boolean>)beanDefaults).toArray(new Boolean[]{}));
                builder = boolBuilder;
            }
            else if (valueTypeBean instanceof ValueTypeByte) {
                ValueTypeByte byteValueBean = (ValueTypeByte) valueTypeBean;
                ByteKeyBuilder byteBuilder = new ByteKeyBuilder(properties, namespace);
                // The bounds come from the bean's minimum and maximum and are set after the
                // defaults.
                byteBuilder.defaultsTo(((List<Byte>)beanDefaults).toArray(new Byte[]{}))
                           .minMax(byteValueBean.getMinimum(), byteValueBean.getMaximum());
                builder =  byteBuilder;

            }
            else if (valueTypeBean instanceof ValueTypeDouble) {
                ValueTypeDouble doubleValueBean = (ValueTypeDouble) valueTypeBean;
                DoubleKeyBuilder doubleBuilder = new DoubleKeyBuilder(properties, namespace);
                // Each bound carries its own inclusive flag, so a range such as 0.0 exclusive to
                // 1.0 inclusive can be expressed.
                doubleBuilder.defaultsTo(((List<Double>)beanDefaults).toArray(new Double[]{}))
                            .minMax(doubleValueBean.getMin(), doubleValueBean.isMinInclusive(),
                                    doubleValueBean.getMax(), doubleValueBean.isMaxInclusive());
                builder = doubleBuilder;
            }
            else if (valueTypeBean instanceof ValueTypeInteger) {
                ValueTypeInteger intValueBean = (ValueTypeInteger) valueTypeBean;
                IntegerKeyBuilder intBuilder =  new IntegerKeyBuilder(properties, namespace);
                intBuilder.defaultsTo(((List<Integer>)beanDefaults).toArray(new Integer[]{}))
                          .minMax(intValueBean.getMin(), intValueBean.getMax());
                builder = intBuilder;
            }
            else if (valueTypeBean instanceof ValueTypeLong) {
                ValueTypeLong longValueBean = (ValueTypeLong) valueTypeBean;
                LongKeyBuilder longBuilder =  new LongKeyBuilder(properties, namespace);
                longBuilder.defaultsTo(((List<Long>)beanDefaults).toArray(new Long[]{}))
                        .minMax(longValueBean.getMin(), longValueBean.getMax());
                builder = longBuilder;
            }
            else if (valueTypeBean instanceof ValueTypeClcUrlObject) {
                ValueTypeClcUrlObject clcUrlValueBean = (ValueTypeClcUrlObject) valueTypeBean;

                final ClcObjectKeyBuilder clcObjectBuilder =  new ClcObjectKeyBuilder(properties, namespace);
                // Each object-type constraint registers one allowed class together with the
                // subtype names allowed for it.
                for (ClcObjectTypeConstraint constraint : clcUrlValueBean.getClcObjectTypeConstraints()
                                                                    .getObjectTypeConstraints()) {
                    final String allowed = constraint.getAllowedObjectClassName();

                    try {
                        // Class.forName with initialize set to true runs the class's static
                        // initializers. The thread's context class loader is used rather than this
                        // class's own loader.
                        clcObjectBuilder.allowedType(Class.forName(allowed, true,
                                                        Thread.currentThread().getContextClassLoader()),
                                                        constraint.getAllowedSubtypeNames()
                                                                .toArray(new String[]{}));
                    }
                    catch (ClassNotFoundException e) {
                        // A class that cannot be loaded is reported to standard error with the
                        // namespace and a stack trace. Only that constraint is skipped, the loop
                        // goes on, and the key is still built without it.
                        System.err.println(MESSAGES[0] + namespace);
                        e.printStackTrace();
                    }
                }

                // The defaults are converted to ClcUrlBeans before being set, as in the file
                // branch below.
                clcObjectBuilder.defaultsTo(createFrom((List<ClcUrlParameter>)beanDefaults).toArray(new ClcUrlBean[]{}));
                builder = clcObjectBuilder;
            }
            else if (valueTypeBean instanceof ValueTypeClcUrlFile) {
                final ValueTypeClcUrlFile clcUrlValueBean = (ValueTypeClcUrlFile) valueTypeBean;

                final FileFilter filterBean = clcUrlValueBean.getFileFilter();
                // The filter pairs one file extension with its description, both taken from the
                // bean's FileFilter, which must not be null.
                final ClcFileFilter filter = new ClcFileFilter(filterBean.getFileExtension(),
                                                               filterBean.getDescription());
                final FileKeyBuilder builder2 =  new FileKeyBuilder(properties, namespace);

                builder2.defaultsTo(createFrom((List<ClcUrlParameter>)beanDefaults).toArray(new ClcUrlBean[]{}))
                        .filter(filter);
                builder = builder2;
            }
            else if (valueTypeBean instanceof ValueTypeGeneticCode) {
                GeneticCodeKeyBuilder geneticBuilder = new GeneticCodeKeyBuilder(properties, namespace);
                geneticBuilder.defaultsTo(((List<String>)beanDefaults).toArray(new String[]{}));
                builder = geneticBuilder;
            }
            else if (valueTypeBean instanceof ValueTypePassword) {
                GeneticCodeKeyBuilder geneticBuilder = new GeneticCodeKeyBuilder(properties, namespace);
                builder = geneticBuilder;
            }
            else if (valueTypeBean instanceof ValueTypeEnum) {
                ValueTypeEnum enumValueBean = (ValueTypeEnum) valueTypeBean;
                TokenKeyBuilder stringBuilder = new TokenKeyBuilder(properties, namespace);
                // Every enum value is registered as a token with its description before the
                // defaults are set.
                for (final EnumValue descriptedValue : enumValueBean.getValues()) {
                    stringBuilder.withDescribedToken(descriptedValue.getValue(), descriptedValue.getDescription());
                }
                stringBuilder.defaultsTo(((List<String>)beanDefaults).toArray(new String[]{}));
                builder = stringBuilder;
            }
            else if (valueTypeBean instanceof ValueTypeString) {
                ValueTypeString strValueBean = (ValueTypeString) valueTypeBean;
                StringKeyBuilder stringBuilder = new StringKeyBuilder(properties, namespace);
                stringBuilder.defaultsTo(((List<String>)beanDefaults).toArray(new String[]{}));
                // The separator is always set. A pattern is added only when it is non-null, and an
                // invalid regex makes Pattern.compile throw PatternSyntaxException.
                stringBuilder.withValueSeparator(strValueBean.getValueSeparator());
                final String pattern = strValueBean.getPattern();
                if (pattern != null) {
                    stringBuilder.matching(Pattern.compile(pattern), strValueBean.getPatternDescription());
                }
                builder = stringBuilder;
            }
            else {
                // Any other value type, including null, gets a plain StringKeyBuilder with no
                // defaults or constraints. So, unlike createInternalFrom, this method does not
                // reject unknown types.
                builder = new StringKeyBuilder(properties, namespace);
            }
        }

        final String key = bean.getOption();
        final String shortDescription = bean.getShortDescription();
        final String longDescription = bean.getLongDescription();
        final boolean mandatory = bean.isMandatory();

        {
            // The description, label and option key are applied after the type-specific setup, to
            // whichever builder the chain chose.
            builder.describedAs(longDescription);
            builder.labelled(shortDescription);
            builder.withOptionKey(key);
            // Exactly one of mandatory() or optional() is called, chosen by the bean's flag.
            if (mandatory) {
                builder.mandatory();
            } else {
                builder.optional();
            }
        }
        // The Key produced by done() is returned as it is, typed only as Key<?>.
        return builder.done();
    }

    public static boolean fallbackUsed;

}
