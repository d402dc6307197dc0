/*
 * Builds wizard widgets and validation constraints for parameter keys. The constructor fills a
 * class-to-factory map with one WizardWidgetFactory per standard key type. widget() chooses a
 * factory by the key's runtime class, falls back to the Key interfaces that class implements, and
 * caches the match. Each public factory method returns a new helper tied to one WizardState, and
 * that helper builds the concrete label, field, browser, radio button, combo box, check box or
 * spinner widgets. ConstraintFactory builds WizardConstraint checks, and the ones it defines
 * inline report errors only while the state is enabled.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.BooleanKey;
import com.zalvevio.api.base.algorithm.parameter.keys.ByteKey;
import com.zalvevio.api.base.algorithm.parameter.keys.ClcObjectKey;
import com.zalvevio.api.base.algorithm.parameter.keys.DoubleKey;
import com.zalvevio.api.base.algorithm.parameter.keys.EnumKey;
import com.zalvevio.api.base.algorithm.parameter.keys.FileKey;
import com.zalvevio.api.base.algorithm.parameter.keys.GeneticCodeKey;
import com.zalvevio.api.base.algorithm.parameter.keys.GeneticCodeKeyBuilder;
import com.zalvevio.api.base.algorithm.parameter.keys.IntegerKey;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.algorithm.parameter.keys.LongKey;
import com.zalvevio.api.base.algorithm.parameter.keys.PasswordKey;
import com.zalvevio.api.base.algorithm.parameter.keys.StringKey;
import com.zalvevio.api.base.algorithm.parameter.keys.TokenKey;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.base.math.misc.Sources;
import com.zalvevio.api.base.util.ClassTools;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.base.util.Described;
import com.zalvevio.api.base.util.MappedCollections;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.MapperTools;
import com.zalvevio.api.base.util.Named;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.clc.gui.wizard.WizardConstraint;
import com.zalvevio.api.clc.gui.wizard.WizardContentsFactory;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidget;
import com.zalvevio.api.clc.gui.wizard.WizardWidgetFactory;
import com.zalvevio.api.free.algorithm.wizard.InputError;
import com.zalvevio.api.free.gui.components.MultiSelectKeyBasedRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;

/**
 * Default implementation of the
 * {@link com.zalvevio.api.clc.gui.wizard.WizardContentsFactory}.
 */
final class WizardContentsFactoryImpl implements WizardContentsFactory {

    /**
     * Held here only so it can be passed to every BrowserFactory that browsers() creates; the file
     * browser and object browser widgets use it to reach the main application.
     */
    private final WorkbenchManager workbenchManager;
    /**
     * Maps a key class to the factory that builds its widget. Entries come from register() and
     * also from widget(), which caches the factory it resolved for a concrete class under that
     * class. Insertion order is kept, but lookups never depend on it.
     */
    private final Map<Class<?>, WizardWidgetFactory> factories = new LinkedHashMap<Class<?>, WizardWidgetFactory>();

    // Masked message texts: [0] missing key, [1] unsupported key type, [2] missing wizard state
    private static final String[] MESSAGES = {
            decode( "", 110, 47, 91, 25, 79 ),
            decode( "", 110, 47, 91, 25, 79 ),
            decode( "", 110, 47, 91, 25, 79 )
    };

    /**
     * Reverses the character masking of a message text, cycling through the
     * five given mask values.
     */
    private static String decode( String encoded, int mask0, int mask1, int mask2, int mask3, int mask4 ) {
        // Works on a copy of the characters, so the encoded argument itself is not changed.
        char[] chars = encoded.toCharArray();
        int index = 0;
        // The length check comes before the do-while because that loop always runs its body once,
        // and chars[0] would throw on a zero-length array.
        if (chars.length > 0) do {
            int mask;
            // Chooses the mask by position modulo five, so the masks repeat every five characters.
            // For example, index 7 gives 7 % 5 = 2 and uses mask2.
            switch ( index % 5 ) {
                case 0:
                    mask = mask0;
                    break;
                case 1:
                    mask = mask1;
                    break;
                case 2:
                    mask = mask2;
                    break;
                case 3:
                    mask = mask3;
                    break;
                default:
                    mask = mask4;
                    break;
            }
            // XOR is its own inverse, so applying the same mask sequence again gives back the
            // input.
            chars[index] = (char) ( chars[index] ^ mask );
            index++;
        } while ( index < chars.length );
        // Interning lets equal results share one String instance.
        return new String( chars ).intern();
    }

    /**
     * Constructs a new <code>WizardContentsFactoryImpl</code> and registers
     * the factories that construct {@link WizardWidget}s for the standard key
     * types.
     * @param workbenchManager
     *        The workbenchManager to use whenever interaction with the main
     *        application is required.
     */
    public WizardContentsFactoryImpl( WorkbenchManager workbenchManager ) {
        // Each registration below maps a key class to a factory that casts the key to that class
        // and passes it to one of this object's helper factories. A later register() call for the
        // same class replaces the entry.
        this.workbenchManager = workbenchManager;

        register( GeneticCodeKey.class, new WizardWidgetFactory() {

            @Override
            public WizardWidget widget( WizardState subject, Key<?> key ) {
                return comboBoxes( subject ).forKey( (GeneticCodeKey) key );
            }
        } );

        register( BooleanKey.class, new WizardWidgetFactory() {

            @Override
            public WizardWidget widget( WizardState state, Key<?> key ) {
                return checkBoxes( state ).forKey( (BooleanKey) key );
            }
        } );

        register( EnumKey.class, new WizardWidgetFactory() {

            @Override
            public WizardWidget widget( WizardState state, Key<?> key ) {
                // n2 is read as the upper bound of the key's multiplicity. A key that takes
                // exactly one value gets a combo box. Any other bound, such as 3, gets a check box
                // list with five visible rows, built from the enum constants in declaration order.
                if ( key.getMultiplicity().n2 == 1 ) {
                    return comboBoxes( state ).forKey( (EnumKey<?>) key );
                } else {
                    return enumCheckBoxes( state, (EnumKey) key );
                }
            }

            // This generic helper gives the raw EnumKey a concrete enum type E, so that getType(),
            // the constant list and the enum string mapper all agree on one type.
            private <E extends Enum<E>> WizardWidget enumCheckBoxes( WizardState subject, EnumKey<E> key ) {
                return checkBoxes( subject )
                        .list( key, Arrays.asList( key.getType().getEnumConstants() ), MapperTools.enumStringMapper( key.getType() ), 5 );
            }
        } );

        register( TokenKey.class, new WizardWidgetFactory() {

            @Override
            public WizardWidget widget( WizardState state, Key<?> key ) {
                return comboBoxes( state ).forKey( (TokenKey) key );
            }
        } );

        register( ByteKey.class, new WizardWidgetFactory() {

            @Override
            public WizardWidget widget( WizardState state, Key<?> key ) {
                return fields( state ).forKey( (ByteKey) key );
            }
        } );

        // Integer keys go through fields(), and FieldFactory builds an IntegerSpinner for them
        // rather than a text field.
        register( IntegerKey.class, new WizardWidgetFactory() {

            @Override
            public WizardWidget widget( WizardState state, Key<?> key ) {
                return fields( state ).forKey( (IntegerKey) key );
            }
        } );

        register( DoubleKey.class, new WizardWidgetFactory() {

            @Override
            public WizardWidget widget( WizardState inputWizard, Key<?> key ) {
                return fields( inputWizard ).forKey( (DoubleKey) key );
            }
        } );

        register( StringKey.class, new WizardWidgetFactory() {

            @Override
            public WizardWidget widget( WizardState state, Key<?> key ) {
                return fields( state ).forKey( (StringKey) key );
            }
        } );

        // File keys and ClcObjectKey keys both use browsers(), so their widgets can reach the
        // workbench manager.
        register( FileKey.class, new WizardWidgetFactory() {

            @Override
            public WizardWidget widget( WizardState state, Key<?> key ) {
                return browsers( state ).forKey( (FileKey) key );
            }
        } );

        register( ClcObjectKey.class, new WizardWidgetFactory() {

            @Override
            public WizardWidget widget( WizardState wizard, Key<?> key ) {
                return browsers( wizard ).forKey( (ClcObjectKey) key );
            }
        } );

        register( PasswordKey.class, new WizardWidgetFactory() {

            @Override
            public WizardWidget widget( WizardState subject, Key<?> key ) {
                return fields( subject ).forKey( (PasswordKey) key );
            }
        } );
    }

    @Override
    public WizardWidget widget( WizardState subject, Key<?> key ) {
        // Both arguments are checked before the lookup, so a null key fails here and never reaches
        // key.getClass().
        requireState( subject );
        requireKey( key );

        // The exact runtime class is tried first. This lookup also finds any concrete class cached
        // by an earlier call.
        WizardWidgetFactory factory = factories.get( key.getClass() );

        if ( factory == null ) {
            // The raw double cast turns the result of ClassTools.getInterfacesBetween into a list
            // of classes. The first interface found with a registered factory wins.
            for ( Class<?> extension : (List<Class<?>>) (List<?>) ClassTools.getInterfacesBetween( key.getClass(), Key.class ) ) {
                factory = factories.get( extension );

                if ( factory != null ) {
                    // The match is cached under the concrete class, so later keys of this class
                    // skip the interface search. A factory registered later for one of the
                    // interfaces does not replace a cached concrete entry.
                    factories.put( key.getClass(), factory );
                    break;
                }
            }
        }

        if ( factory != null ) {
            return factory.widget( subject, key );
        } else {
            // Reached when neither the concrete class nor any of the searched interfaces has a
            // factory. The key's string form is added to the message.
            throw new IllegalArgumentException( MESSAGES[1] + key );
        }
    }

    /**
     * Each factory method returns a new helper tied to the given state. The helper's constructor
     * checks the state, so a null state fails as soon as the helper is created.
     */
    public Labels labels( WizardState state ) {
        return new LabelFactory( state );
    }

    @Override
    public CheckBoxes checkBoxes( WizardState state ) {
        return new CheckBoxFactory( state );
    }

    @Override
    public Fields fields( WizardState state ) {
        return new FieldFactory( state );
    }

    public ComboBoxes comboBoxes( WizardState state ) {
        return new ComboBoxFactory( state );
    }

    @Override
    public RadioButtons radioButtons( WizardState state ) {
        return new RadioButtonFactory( state );
    }

    public Browsers browsers( WizardState state ) {
        // Only the browser helper needs the workbench manager, so it is passed in here.
        return new BrowserFactory( workbenchManager, state );
    }

    public Spinners spinners( WizardState state ) {
        return new SpinnerFactory( state );
    }

    @Override
    public Constraints constraints( WizardState state ) {
        return new ConstraintFactory( state );
    }

    /**
     * Shared null check, used by every factory method and constraint builder in this class.
     */
    private static void requireKey( Key<?> key ) {
        if ( key == null ) {
            throw new IllegalArgumentException( MESSAGES[0] );
        }
    }

    private static void requireState( WizardState wizard ) {
        if ( wizard == null ) {
            throw new IllegalArgumentException( MESSAGES[2] );
        }
    }

    /**
     * Register a factory for use by the {@link #widget(WizardState, Key)}
     * method when constructing a
     * {@link com.zalvevio.api.clc.gui.wizard.WizardWidget}.
     * @param keyClass
     *        The class of the keys this factory can handle.
     * @param factory
     *        The factory for this key.
     */
    public void register( Class<?> keyClass, WizardWidgetFactory factory ) {
        // Both arguments go through Null.check before anything is stored.
        Null.check( keyClass );
        Null.check( factory );

        // Map.put replaces any existing factory for this class, so a later registration wins.
        factories.put( keyClass, factory );
    }

    /**
     * Builds widgets for scalar keys. Each method checks the key and returns a new widget bound to
     * this helper's state.
     */
    private static final class FieldFactory implements WizardContentsFactory.Fields {

        private final WizardState state;

        FieldFactory( WizardState state ) {
            requireState( state );
            this.state = state;
        }

        @Override
        public WizardWidget forKey( ByteKey key ) {
            requireKey( key );
            return new ByteField( state, key );
        }

        @Override
        public WizardWidget forKey( IntegerKey key ) {
            // The integer overload builds a spinner, the same widget class that SpinnerFactory
            // uses.
            requireKey( key );
            return new IntegerSpinner( state, key );
        }

        @Override
        public WizardWidget forKey( DoubleKey key ) {
            requireKey( key );
            return new DoubleWidget( state, key );
        }

        @Override
        public WizardWidget forKey( StringKey key ) {
            requireKey( key );
            return new TextFieldWidget( state, key );
        }

        @Override
        public WizardWidget forKey( PasswordKey key ) {
            requireKey( key );
            return new PasswordWidget( state, key );
        }
    }

    /**
     * Builds read-only label widgets. The text can be fixed, formatted from key values, or
     * produced by a Source. The key set given to LabelWidget lists the keys the text depends on.
     */
    private static final class LabelFactory implements Labels {

        private final WizardState state;

        LabelFactory( WizardState state ) {
            requireState( state );
            this.state = state;
        }

        public WizardWidget fixed( final String text ) {
            // A fixed label has no keys to depend on. The label text itself is passed as its
            // identifier, and its Source always returns that text.
            return new LabelWidget( state, text, Sources.constant( text ), Collections.<Key<?>> emptySet() );
        }

        public WizardWidget formatted( String pattern, Key<?> arg0, Key<?>... arg ) {
            requireKey( arg0 );
            // A LinkedHashSet keeps the keys in the order given and drops duplicates. For example,
            // formatted(p, a, a) passes a one-element key array to Sources.format.
            Set<Key<?>> keys = new LinkedHashSet<Key<?>>( 1 + arg.length );

            keys.add( arg0 );
            for ( Key<?> key : arg ) {
                requireKey( key );
                keys.add( key );
            }
            // The label's identifier is the first key's unique key, so two labels whose first key
            // is the same also share an identifier.
            return new LabelWidget( state, arg0.getUniqueKey(), Sources.format( pattern, keys.toArray( new Key[0] ) ), keys );
        }

        public WizardWidget dynamic( Source<String> text, Key<?> arg, Key<?>... more ) {
            requireKey( arg );
            Set<Key<?>> keys = new LinkedHashSet<Key<?>>( 1 + more.length );

            keys.add( arg );
            for ( Key<?> key : more ) {
                requireKey( key );
                keys.add( key );
            }
            // Works like formatted(), except that the caller supplies the text Source directly
            // instead of a pattern.
            return new LabelWidget( state, arg.getUniqueKey(), text, keys );
        }

        public <T> WizardWidget dynamic( final Mapper<T, String> func, final Key<T> key ) {
            requireKey( key );
            // The anonymous Source reads key.get() and maps it on every get() call, so the text
            // follows the key's current value, not its value when the label was built.
            return new LabelWidget( state, key.getUniqueKey(), new Source<String>() {
                @Override
                public String get() {
                    return func.getMappingOf( key.get() );
                }
            }, Collections.<Key<?>> singleton( key ) );
        }
    }

    private static final class BrowserFactory implements Browsers {

        /**
         * Text placed in front of each ClcObjectKey's URL value definition to build the
         * restrictor's context help.
         */
        private static final String HELP_PREFIX = decode( "", 68, 103, 41, 4, 44 );

        private final WorkbenchManager workbenchManager;
        private final WizardState state;

        BrowserFactory( WorkbenchManager workbenchManager, WizardState state ) {
            requireState( state );
            this.workbenchManager = workbenchManager;
            this.state = state;
        }

        public <T> WizardWidget pickList( Key<T> key, Source<Collection<T>> options, Mapper<T, String> shortNameFunc ) {
            requireKey( key );
            return new ListSelectorWidget<T>( state, key, options, shortNameFunc );
        }

        @Override
        public WizardWidget forKey( ClcObjectKey key ) {
            requireKey( key );
            String hint = key.getUrlValueDefinition();
            // String concatenation turns a null definition into the text "null" instead of
            // throwing.
            String restrictContextHelp = HELP_PREFIX + hint;
            // Builds a key-based restrictor with this help text, lets it take its input objects
            // from the state, and hands the result to the browser.
            return new ClcObjectBrowser( state, key, workbenchManager, new MultiSelectKeyBasedRestrictor( key, restrictContextHelp ).getInputObjectsFrom( state ) );
        }

        /**
         * Like forKey(ClcObjectKey), but uses the restrictor the caller supplies instead of
         * building a key-based one.
         */
        public WizardWidget restricted( ClcObjectKey key, MultiSelectRestrictor restrictor ) {
            requireKey( key );
            return new ClcObjectBrowser( state, key, workbenchManager, restrictor );
        }

        @Override
        public WizardWidget forKey( FileKey key ) {
            requireKey( key );
            return new FileWidget( state, key );
        }
    }

    private static final class RadioButtonFactory implements RadioButtons {

        private final WizardState state;

        public RadioButtonFactory( WizardState state ) {
            requireState( state );
            this.state = state;
        }

        @Override
        public <E extends Enum<E>> Map<E, WizardWidget> forKey( EnumKey<E> key ) {
            requireKey( key );
            // All buttons for one key share a single ButtonGroup, so selecting one clears the
            // others in Swing.
            ButtonGroup grp = new ButtonGroup();
            // An EnumMap keeps the entries in enum declaration order, so callers can lay the
            // buttons out in that order.
            Map<E, WizardWidget> result = new EnumMap<E, WizardWidget>( key.getType() );

            for ( E e : key.getType().getEnumConstants() ) {
                // The label uses getName() for Named constants and falls back to toString(). The
                // description uses getDescription() for Described constants and falls back to the
                // key's long description. The constant's name() is passed as the button's
                // identifying value.
                String name = e instanceof Named ? ( (Named) e ).getName() : e.toString();
                String desc = e instanceof Described ? ( (Described) e ).getDescription() : key.getLongDescription();
                result.put( e, new RadioButtonWidget<E>( state, key, e, name, desc, e.name(), grp ) );
            }
            return result;
        }

        public Map<String, WizardWidget> forKey( TokenKey key ) {
            requireKey( key );
            ButtonGroup grp = new ButtonGroup();
            // Sized to the token count. The LinkedHashMap keeps the order in which getTokens()
            // returns the tokens.
            Map<String, WizardWidget> result = new LinkedHashMap<String, WizardWidget>( key.getTokens().size() );

            for ( String v : key.getTokens() ) {
                // The token's own description and the key's long description are combined through
                // Null.cond. Each token is used as the value, the label and the identifier of its
                // button.
                String desc = Null.cond( key.getDescriptionFor( v ), key.getLongDescription() );
                result.put( v, new RadioButtonWidget<String>( state, key, v, v, desc, v, grp ) );
            }
            return result;
        }
    }

    private static final class ComboBoxFactory implements ComboBoxes {

        private final WizardState state;

        ComboBoxFactory( WizardState state ) {
            requireState( state );
            this.state = state;
        }

        public <T> WizardWidget forNamedValues( final Key<T> key, List<T> values, final Mapper<T, String> nameMapper ) {
            requireKey( key );
            return new ListChoiceWidget<T>( state, key, values, nameMapper );
        }

        @Override
        public WizardWidget forKey( EnumKey<?> key ) {
            requireKey( key );
            // Passes the wildcard key to a generic helper, so the constant list and the string
            // mapper share one enum type.
            return enumChoice( key );
        }

        private <E extends Enum<E>> WizardWidget enumChoice( EnumKey<E> key ) {
            return new ListChoiceWidget<E>( state, key, Arrays.asList( key.getType().getEnumConstants() ), MapperTools.enumStringMapper( key.getType() ) );
        }

        @Override
        public WizardWidget forKey( final TokenKey key ) {
            requireKey( key );
            Set<String> tokens = key.getTokens();
            // The token set is copied into an ArrayList because the choice widget takes a List.
            // Tokens are shown through the string value mapper, and each token's description comes
            // from key.getDescriptionFor.
            return new ListChoiceWidget<String>( state, key, new ArrayList<String>( tokens ), MapperTools.stringValueMapper( String.class ), new Mapper<String, String>() {

                @Override
                public String getMappingOf( String arg ) {
                    return key.getDescriptionFor( arg );
                }
            } );
        }

        @Override
        public WizardWidget forKey( GeneticCodeKey key ) {
            requireKey( key );

            // The available genetic codes are shown as their toString() forms with an identity
            // mapper. The raw Key cast lets the widget treat these strings as the key's values.
            return new ListChoiceWidget<>( state, (Key) key, MappedCollections.oneWayMappedList( GeneticCodeKeyBuilder.getAvailableCodes(), MapperTools.toStringMapper() ), MapperTools.idMapper() );
        }
    }

    private static final class CheckBoxFactory implements CheckBoxes {

        private final WizardState state;

        public CheckBoxFactory( WizardState state ) {
            requireState( state );
            this.state = state;
        }

        @Override
        public WizardWidget forKey( BooleanKey key ) {
            requireKey( key );
            // A plain check box is the two-value chooser with true and false as its two values.
            return new CheckBox<Boolean>( state, key, true, false );
        }

        @Override
        public <T> WizardWidget list( Key<T> key, List<T> choices, Mapper<T, String> nameMapper, int visibleRows ) {
            requireKey( key );
            return new CheckBoxList<T>( state, key, choices, nameMapper, visibleRows );
        }

        /**
         * Binds one check box to any key by giving it the two values it switches between.
         */
        public <T> WizardWidget chooser( Key<T> key, T choice0, T choice1 ) {
            requireKey( key );
            return new CheckBox<T>( state, key, choice0, choice1 );
        }
    }

    private static final class SpinnerFactory implements Spinners {

        private final WizardState state;

        SpinnerFactory( WizardState wizard ) {
            requireState( wizard );
            state = wizard;
        }

        public WizardWidget forKey( IntegerKey key ) {
            requireKey( key );
            return new IntegerSpinner( state, key );
        }

        public WizardWidget forKey( LongKey key ) {
            requireKey( key );
            return new LongSpinner( state, key );
        }
    }

    /**
     * Package-private so that RequiredOneOfConstraint can be given this helper, which carries the
     * shared state field.
     */
    static final class ConstraintFactory implements Constraints {

        /**
         * Left package-visible so that constraint classes given this helper can read the state and
         * check whether it is enabled.
         */
        final WizardState state;

        ConstraintFactory( WizardState state ) {
            requireState( state );
            this.state = state;
        }

        @Override
        public WizardConstraint mandatory( final Key<?> field ) {
            requireKey( field );
            return new WizardConstraint() {

                private static final String ERROR_SUFFIX = decode( "", 19, 39, 70, 76, 104 );

                @Override
                public void checkValidity( WizardErrorHandler errors ) {
                    // Validation runs only while the state is enabled. A key with no values, where
                    // getAll() is empty, is reported as a missing-input error built from the key's
                    // short description plus a suffix. No components are attached to the error.
                    if ( state.isEnabled() && field.getAll().isEmpty() ) {
                        errors.put( InputError.createMissingInputError( field.getShortDescription() + ERROR_SUFFIX, new Component[0] ));
                    }
                }

                @Override
                public Set<String> getParameterKeys() {
                    // Names the single parameter this constraint watches.
                    return Collections.singleton( field.getUniqueKey() );
                }
            };
        }

        public WizardConstraint atLeastOneSelected( BooleanKey... keys ) {
            // Each key is null-checked here. An empty argument list passes, and an empty array is
            // handed on.
            for ( BooleanKey key : keys )
                requireKey( key );
            return new RequiredOneOfConstraint( this, keys );
        }

        public WizardConstraint odd( final IntegerKey key ) {
            requireKey( key );
            return new WizardConstraint() {

                private static final String ERROR_SUFFIX = decode( "", 123, 54, 32, 115, 51 );

                @Override
                public void checkValidity( WizardErrorHandler valueErrors ) {
                    // Low-bit test. For example, 7 & 1 = 1 counts as odd and returns, while 4 & 1
                    // = 0 reports an error. Under two's complement, -3 & 1 = 1, so negative odd
                    // values also pass.
                    if ( !state.isEnabled() || ( key.get() & 1 ) != 0 )
                        return;
                    valueErrors.put( InputError.createIllegalInputError( key.getShortDescription() + ERROR_SUFFIX, new Component[0] ));
                }

                @Override
                public Set<String> getParameterKeys() {
                    return Collections.singleton( key.getUniqueKey() );
                }
            };
        }

        public WizardConstraint lessThanOrEqual( final IntegerKey lowKey, final IntegerKey highKey ) {
            requireKey( lowKey );
            requireKey( highKey );
            return new WizardConstraint() {

                private static final String ERROR_SEPARATOR = decode( "", 118, 53, 28, 115, 75 );

                @Override
                public void checkValidity( WizardErrorHandler valueErrors ) {
                    if ( !state.isEnabled() )
                        return;
                    Integer low = lowKey.get();
                    Integer high = highKey.get();

                    // No error is reported if either value is unset or if high >= low, so equal
                    // values pass. For example, low = 5 and high = 3 is reported as inconsistent
                    // input, while low = 3 and high = 3 passes.
                    if ( low == null || high == null || high >= low )
                        return;
                    valueErrors.put( InputError.createInconsistentInputError( lowKey.getShortDescription() + ERROR_SEPARATOR + highKey.getShortDescription(), new Component[0] ) );
                }

                @Override
                public Set<String> getParameterKeys() {
                    // Names both parameters, so the constraint is tied to changes in either bound.
                    return CreateSet.of( lowKey.getUniqueKey(), highKey.getUniqueKey() );
                }
            };
        }
    }
}
