package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.spec.TypeTrackSpec;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A generic constructor class for Keys.
 */
public final class Keys {

    private Keys() {

    }

    /**
     * Initiate the creating of a new key of type boolean
     *
     * @param interpreter The interpreter providing the AlgoParameters
     * @param name        the beginning of the unique key name
     * @return the {@link BooleanKeyBuilder} used for constructing the key
     */
    public static BooleanKeyBuilder newBooleanKey(AlgoParametersInterpreter interpreter, String name) {
        AlgoParameters p = interpreter.getAlgoParameters();
        String uniqueName = interpreter.getUniqueKey(name);
        return new BooleanKeyBuilder(p, uniqueName);
    }

    /**
     * Initiate the creating of a new key of type enum.
     *
     * @param interpreter The interpreter providing the AlgoParameters
     * @param name        the beginning of the unique key name
     * @param cls         the class of the enum
     * @param <E>         the type of the enum
     * @return the {@link EnumKeyBuilder} used for constructing the key
     *
     * @see EnumKeyBuilder
     */
    public static <E extends Enum<E>> EnumKeyBuilder<E> newEnumKey(AlgoParametersInterpreter interpreter,
                                                                   String name, final Class<E> cls) {
        AlgoParameters p = interpreter.getAlgoParameters();
        String uniqueName = interpreter.getUniqueKey(name);
        return new EnumKeyBuilder<E>(p, uniqueName, cls);
    }

    /**
     * Initiate the creating of a new key of type Byte
     *
     * @param interpreter The interpreter providing the AlgoParameters
     * @param name        the beginning of the unique key name
     * @return the {@link ByteKeyBuilder} used for constructing the key
     */
    public static ByteKeyBuilder newByteKey(AlgoParametersInterpreter interpreter, String name) {
        AlgoParameters p = interpreter.getAlgoParameters();
        String uniqueName = interpreter.getUniqueKey(name);
        return new ByteKeyBuilder(p, uniqueName);
    }

    /**
     * Initiate the creating of a new key of type Integer
     *
     * @param interpreter The interpreter providing the AlgoParameters
     * @param name        the beginning of the unique key name
     * @return the {@link IntegerKeyBuilder} used for constructing the key
     */
    public static IntegerKeyBuilder newIntegerKey(AlgoParametersInterpreter interpreter, String name) {
        AlgoParameters p = interpreter.getAlgoParameters();
        String uniqueName = interpreter.getUniqueKey(name);
        return new IntegerKeyBuilder(p, uniqueName);
    }

    /**
     * Initiate the creating of a new key of type Long
     *
     * @param interpreter The interpreter providing the AlgoParameters
     * @param name        the beginning of the unique key name
     * @return the {@link LongKeyBuilder} used for constructing the key
     */
    public static LongKeyBuilder newLongKey(AlgoParametersInterpreter interpreter, String name) {
        AlgoParameters p = interpreter.getAlgoParameters();
        String uniqueName = interpreter.getUniqueKey(name);
        return new LongKeyBuilder(p, uniqueName);
    }

    /**
     * Initiate the creating of a new key of type String
     *
     * @param interpreter The interpreter providing the AlgoParameters
     * @param name        the beginning of the unique key name
     * @return the {@link StringKeyBuilder} used for constructing the key
     */
    public static StringKeyBuilder newStringKey(AlgoParametersInterpreter interpreter, String name) {
        AlgoParameters p = interpreter.getAlgoParameters();
        String uniqueName = interpreter.getUniqueKey(name);
        return new StringKeyBuilder(p, uniqueName);
    }

    /**
     * Initiate the creating of a new key of type token
     *
     * @param interpreter The interpreter providing the AlgoParameters
     * @param name        the beginning of the unique key name
     * @return the {@link TokenKeyBuilder} used for constructing the key
     */
    public static TokenKeyBuilder newTokenKey(AlgoParametersInterpreter interpreter, String name) {
        AlgoParameters p = interpreter.getAlgoParameters();
        String uniqueName = interpreter.getUniqueKey(name);
        return new TokenKeyBuilder(p, uniqueName);
    }

    /**
     * Initiate the creating of a new key of type Genetic Code
     *
     * @param interpreter The interpreter providing the AlgoParameters
     * @param name        the beginning of the unique key name
     * @return the {@link GeneticCodeKeyBuilder} used for constructing the key
     */
    public static GeneticCodeKeyBuilder newGeneticCodeKey(AlgoParametersInterpreter interpreter, String name) {
        AlgoParameters p = interpreter.getAlgoParameters();
        String uniqueName = interpreter.getUniqueKey(name);
        return new GeneticCodeKeyBuilder(p, uniqueName);
    }

    /**
     * Initiate the creating of a new key of type file
     *
     * @param interpreter The interpreter providing the AlgoParameters
     * @param name        the beginning of the unique key name
     * @return the {@link FileKeyBuilder} used for constructing the key
     */
    public static FileKeyBuilder newFileKey(AlgoParametersInterpreter interpreter, String name) {
        AlgoParameters p = interpreter.getAlgoParameters();
        String uniqueName = interpreter.getUniqueKey(name);
        return new FileKeyBuilder(p, uniqueName);
    }

    /**
     * Initiate the creating of a new key of type Double
     *
     * @param interpreter The interpreter providing the AlgoParameters
     * @param name        the beginning of the unique key name
     * @return the {@link DoubleKeyBuilder} used for constructing the key
     */
    public static DoubleKeyBuilder newDoubleKey(AlgoParametersInterpreter interpreter, String name) {
        AlgoParameters p = interpreter.getAlgoParameters();
        String uniqueName = interpreter.getUniqueKey(name);
        return new DoubleKeyBuilder(p, uniqueName);
    }

    /**
     * Initiate the creating of a new key of some CLC Object
     *
     * @param interpreter The interpreter providing the AlgoParameters
     * @param name        the beginning of the unique key name
     * @return the {@link ClcObjectKeyBuilder} used for constructing the key
     */
    public static ClcObjectKeyBuilder newClcObjectKey(AlgoParametersInterpreter interpreter, String name) {
        AlgoParameters p = interpreter.getAlgoParameters();
        String uniqueName = interpreter.getUniqueKey(name);
        return new ClcObjectKeyBuilder(p, uniqueName);
    }

    /**
     * Initiate the creating of a new key of a Track
     *
     * @param spec        the track spec describing the keys
     * @param interpreter the interpreter providing the AlgoParameters
     * @param name        the beginning of the unique key name
     * @return the {@link ClcObjectKeyBuilder} used for constructing the key
     */
    public static ClcObjectKeyBuilder newTrackKey(TypeTrackSpec spec,
                                                  AlgoParametersInterpreter interpreter, String name) {
        AlgoParameters p = interpreter.getAlgoParameters();
        String uniqueName = interpreter.getUniqueKey(name);
        ClcObjectKeyBuilder b = new ClcObjectKeyBuilder(p, uniqueName).allowedTypesDescription(spec.getDescription());

        if (spec.getTrackType() != null) {
            return b.allowedType(spec.getTypeClass(), spec.getTrackType().getName());
        } else {
            return b.allowedType(spec.getTypeClass());
        }
    }

    /**
     * Finds all keys in an algorithm
     *
     * @param algorithm The algorithm whose keys should be found
     * @param parameter The parameter to use when looking for keys
     * @return A collection of all the keys
     */
    public static Collection<Key<?>> getAllKeys(Algo algorithm, AlgoParameters parameter) {
        if (algorithm == null) {
            return CreateList.of();
        }
        if (parameter == null) {
            parameter = algorithm.createNewDefaultParameterObject();
        }
        algorithm.setParameters(parameter);
        final Collection<Key<?>> found = new ArrayList<Key<?>>();

        for (AlgoParametersInterpreter interpreter : algorithm.getInterpreters(parameter)) {
            found.addAll(interpreter.getKeyObjects());
        }
        return found;
    }

    /**
     * Initiate the creating of a new key of type password
     *
     * @param interpreter The interpreter providing the AlgoParameters
     * @param name        the beginning of the unique key name
     * @return the {@link PasswordKeyBuilder} used for constructing the key
     */
    public static PasswordKeyBuilder newPasswordKey(AlgoParametersInterpreter interpreter, String name) {
        AlgoParameters p = interpreter.getAlgoParameters();
        String uniqueName = interpreter.getUniqueKey(name);
        return new PasswordKeyBuilder(p, uniqueName);
    }

}
