package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.algorithm.algodistribution.SplitJoinStrategy;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;
import com.zalvevio.api.base.algorithm.parameter.Parameter;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactory;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactoryManager;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.framework.Identifiable;
import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.base.process.AbstractProgressMeasurable;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.base.util.clcurl.ClcObjectUrl;
import com.zalvevio.api.base.util.clcurl.ClcUrlFactory;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base class for algorithms.
 * 
 */
public abstract class Algo extends AbstractProgressMeasurable implements Identifiable {

    private static final String[] MESSAGES = decodeAll(new String[] {"", "", "", "", "", "", ""}, 122, 22, 27, 49, 121);

    private static final String[] LOCK_MESSAGES = decodeAll(new String[] {"", ""}, 103, 91, 9, 75, 74);

    private final ApplicationContext applicationContext;

    private AlgoParameters parameters;

    private KnownEndIteratorProvider<? extends ClcObject> inputObjectsIteratorProvider;

    private final List<OutputChannel<? extends ClcObject>> outputChannels = new CopyOnWriteArrayList<OutputChannel<? extends ClcObject>>();

    private final List<InputChannel<? extends ClcObject>> inputChannels = new CopyOnWriteArrayList<InputChannel<? extends ClcObject>>();

    private List<ClcObject> paramClcObjects = null;

    private PermissionToolsBasic.ReaderLock paramReaderLock;

    /**
     * Each character is XOR'ed with the key, cycling through the key by position.
     */
    private static String[] decodeAll(String[] encoded, int... key) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    public Algo(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
        setProgressMeasurer(new ProgressMeasurer());
    }

    public final ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public final AlgoParameters getParameters() {
        return parameters;
    }

    /**
     * Only sets the parameters
     * 
     * @param parameters
     * @throws IllegalArgumentException if the parameter is null.
     */
    public final void setParameters(AlgoParameters parameters) {
        if (parameters == null) {
            throw new IllegalArgumentException(MESSAGES[3]);
        }
        this.parameters = parameters;
    }

    /**
     * @param objects The objects, must be immutable.
     */
    public final void setInputObjectsIteratorProvider(KnownEndIteratorProvider<? extends ClcObject> objects) {
        this.inputObjectsIteratorProvider = objects;
        inputObjectsSet();
    }

    public final int getInputObjectsCount() {
        checkInputObjectProvider();
        return inputObjectsIteratorProvider.size();
    }

    /**
     * Called whenever the input objects are set. The default implementation
     * does nothing.
     */
    protected void inputObjectsSet() {
    }

    // The provider only hands out its objects, so it is read as a provider of ClcObject
    @SuppressWarnings("unchecked")
    public KnownEndIteratorProvider<ClcObject> getInputObjectsIteratorProvider() {
        checkInputObjectProvider();
        return (KnownEndIteratorProvider<ClcObject>) inputObjectsIteratorProvider;
    }

    /**
     * Makes sure the provider is set, either from the first {@link InputChannel}
     * or as an empty provider.
     */
    private void checkInputObjectProvider() {
        if (inputObjectsIteratorProvider == null) {
            // A condition to be upheld is that after this method
            // inputObjectsIteratorProvider is not null once this method
            // is completed.
            boolean added = false;
            for (InputChannel<? extends ClcObject> inputChannel : inputChannels) {
                // just use the first of the input channels.
                if (isInputFromChannelAvailable(inputChannel)) {
                    this.inputObjectsIteratorProvider = KnownEndIteratorProvider.of(
                            InputChannels.takeList(inputChannel));
                    added = true;
                }
                break;
            }
            if (!added) {
                setEmptyInputObjectsProvider(); // prevent it from being consumed and nulled again.
            }
        }
    }

    private void setEmptyInputObjectsProvider() {
        inputObjectsIteratorProvider = KnownEndIteratorProvider.of();
    }

    private boolean isInputFromChannelAvailable(InputChannel<? extends ClcObject> inputChannel) {
        return inputChannel.hasProvider() && inputChannel.hasNext();
    }

    /**
     * @see #getInputObjectsIteratorProvider() 
     */
    public final KnownEndIterator<ClcObject> getInputObjectsIterator() {
        checkInputObjectProvider();
        KnownEndIteratorProvider<ClcObject> provider = getInputObjectsIteratorProvider();
        if (provider == null) {
            return new KnownEndIterator<ClcObject>(Collections.<ClcObject>emptyList().iterator(), 0);
        }
        return provider.iterator();
    }

    /**
     * Creates a Parameter object whose interpreters have been set to their
     * default values.
     */
    public AlgoParameters createNewDefaultParameterObject() {
        final AlgoParameters parameters = new AlgoParameters();
        for (final AlgoParametersInterpreter interpreter : getInterpreters(parameters)) {
            interpreter.setToDefault();
        }
        return parameters;
    }

    public abstract void calculate(OutputHandler outputHandler, CallableExecutor executorService) throws AlgoException, InterruptedException;

    @Override
    public String toString() {
        return getName();
    }

    /**
     * By default an algorithm should not be split, so this returns null. It it to return
     * a strategy for splitting and joining the algorithm.
     *
     * @return the SplitJoinStrategy of this algorithm, or null if it should never be split up.
     */
    public SplitJoinStrategy getSplitJoinStrategy() {
        return null;
    }

    /**
     * @see #getOutputChannel(java.lang.String, java.lang.Class)
     * @param <T>
     * @param channeldescription
     */
    public final <T extends ClcObject> OutputChannel<T> getOutputChannel(ChannelDescription<T> channeldescription) {
        return getOutputChannel(channeldescription.classKey, channeldescription.type);
    }

    /**
     * Convenience method for posting one element. Uses
     * {@code OutputChannels.postSingleton(...)}. Make sure that the output
     * channel was registered with {@code addOutputChannel} before calling this
     * method.
     *
     * @param <T>
     * @param channeldescription
     * @param object
     */
    protected final <T extends ClcObject> void postToChannel(ChannelDescription<T> channeldescription, T object) {
        OutputChannels.postSingleton(getOutputChannel(channeldescription.classKey, channeldescription.type), object);
    }

    /**
     * @param <T>
     * @param channelDescription
     * @param objects
     */
    protected final <T extends ClcObject> void postToChannel(ChannelDescription<T> channelDescription, Collection<? extends T> objects) {
        OutputChannels.postAll(getOutputChannel(channelDescription.classKey, channelDescription.type), objects);
    }

    /**
     * Convenience method for posting one element. Uses
     * {@code OutputChannels.postSingleton(...)}. Make sure that the output
     * channel was registered with {@code addOutputChannel} before calling this
     * method. The object is also posted to the output handler.
     *
     * @param <T>
     * @param channeldescription
     * @param outputHandler
     * @param object
     * @throws InterruptedException
     * @throws AlgoException
     */
    protected final <T extends ClcObject> void post(ChannelDescription<T> channeldescription, OutputHandler outputHandler, T object) throws InterruptedException, AlgoException {
        postToChannel(channeldescription, object);
        outputHandler.postOutputObjects(CreateList.of(object), this);
    }

    /**
     * Adds an ouput channel to this algorithm. This method is meant to be
     * invoked in the Algo's constructor.
     *
     * @param outputChannel
     */
    protected final void addOutputChannel(OutputChannel<? extends ClcObject> outputChannel) {
        this.outputChannels.add(outputChannel);
    }

    /**
     * @param <T>
     * @param classkey
     * @param type
     * @return the matching channel, or null if there is none
     */
    public final <T extends ClcObject> OutputChannel<T> getOutputChannel(String classkey, Class<T> type) {
        for (OutputChannel<? extends ClcObject> outputChannel : outputChannels) {
            if (outputChannel.getClassKey().equals(classkey) && type.equals(outputChannel.getType())) {
                return (OutputChannel<T>) outputChannel;
            }
        }
        return null;
    }

    /**
     * @return an immutable, thread safe list
     */
    public final List<? extends OutputChannel<? extends ClcObject>> getOutputChannels() {
        // Return immutable list
        return Collections.unmodifiableList(outputChannels);
    }

    /**
     * @see #getInputChannel(java.lang.String, java.lang.Class)
     * @param <T>
     * @param channeldescription
     */
    public final <T extends ClcObject> InputChannel<T> getInputChannel(ChannelDescription<T> channeldescription) {
        return getInputChannel(channeldescription.classKey, channeldescription.type);
    }

    /**
     * Adds an input channel to this algorithm. This method is meant to be
     * invoked in the Algo's constructor.
     *
     * @param inputChannel
     */
    protected final void addInputChannel(InputChannel<? extends ClcObject> inputChannel) {
        this.inputChannels.add(inputChannel);
    }

    /**
     * @return an immutable, thread-safe list.
     */
    public final List<? extends InputChannel<? extends ClcObject>> getInputChannels() {
        // Return immutable list
        return Collections.unmodifiableList(inputChannels);
    }

    /**
     * @param <T>
     * @param classkey
     * @param type
     * @return the matching channel, or null if there is none
     */
    public final <T extends ClcObject> InputChannel<T> getInputChannel(String classkey, Class<T> type) {
        for (InputChannel<? extends ClcObject> inputChannel : inputChannels) {
            if (inputChannel.getClassKey().equals(classkey) && type.equals(inputChannel.getType())) {
                return (InputChannel<T>) inputChannel;
            }
        }
        return null;
    }

    /**
     * @deprecated
     * @return an empty collection
     */
    @Deprecated
    public Collection<Key<?>> getParameterKeys() {
        return Collections.emptyList();
    }

    /**
     * Override if you want the parameters to change depending on which channels
     * you use. The default implementation does nothing.
     *
     * @param wiredChannels
     * @param parameters
     */
    public void alignParametersToChannelUse(final Set<? extends ChannelDescription<?>> wiredChannels, Target<String> parameters) {
    }

    /**
     * By default, this method delegates to {@link #checkParameters(Target)}.
     * It should be overridden to check if there is enough input and the input
     * has good quality.
     *
     * @param errorsAndWarnings add lines here
     */
    public void checkParametersAndInput(Target<String> errorsAndWarnings) {
        checkParameters(errorsAndWarnings);
    }

    /**
     * @deprecated Use {@link #checkParametersAndInput(com.zalvevio.api.base.math.misc.Target)
     * }
     *
     * @param errorsAndWarnings
     */
    @Deprecated
    public void checkParameters(Target<String> errorsAndWarnings) {
    }

    /**
     * The default implementation returns the interpreter from
     * {@link #getInterpreter(AlgoParameters)}, if there is one.
     *
     * @return a collection that won't be reused for other purposes.
     */
    public Collection<? extends AlgoParametersInterpreter> getInterpreters(AlgoParameters algoParamaters) {
        return Null.asList(getInterpreter(algoParamaters));
    }

    /**
     * Override this method if the interpreter should directly be instantiated.
     *
     * @return the interpreter of this algorithm or null if it has none
     */
    protected AlgoParametersInterpreter getInterpreter(AlgoParameters algoParamaters) {
        return null;
    }

    /**
     * Collects the objects referenced by the parameters and, through the
     * executor, increases their usage and takes reader locks on them.
     *
     * @param executor
     * @throws AlgoException
     * @throws InterruptedException
     */
    final synchronized void lockClcObjectParameters(CallableExecutor executor) throws AlgoException, InterruptedException {
        if (paramClcObjects != null) {
            throw new IllegalStateException(MESSAGES[1]);
        }
        if (executor == null) {
            executor = AlgoTools.getImediateExecutor();
        }
        paramClcObjects = Collections.synchronizedList(new ArrayList<ClcObject>());
        paramReaderLock = null;
        AlgoParameters parameters = getParameters();
        if (parameters == null) {
            return;
        }
        final ParameterFactory factory = ParameterFactoryManager.getParameterFactory();
        for (Parameter<?> param : parameters.asMap().values()) {
            if (param.getType() != ClcUrlBean.class) {
                continue;
            }
            Parameter<ClcUrlBean> urlparam = (Parameter<ClcUrlBean>) param;
            for (ClcUrlBean urlbean : urlparam.getValues()) {
                try {
                    if (ClcUrlFactory.createClcUrl(urlbean.getUrl()) instanceof ClcObjectUrl) {
                        ClcObject clcobject = factory.getClcObjectFromUrl(urlbean, getApplicationContext());
                        paramClcObjects.add(clcobject);
                        if (clcobject.getParent() == null) {
                            if (clcobject.getUsage() == 0) {
                                throw new IllegalStateException(MESSAGES[2]);
                            }
                        }
                    }
                } catch (Exception ex) {
                    paramClcObjects.clear();
                    throw new AlgoException(MESSAGES[0], ex);
                }
            }
        }

        executor.execute(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Inform the objects about their new status (increase use count and possibly lock)
                for (ClcObject clcObject : paramClcObjects) {
                    clcObject.increaseUsage();
                }
                paramReaderLock = PermissionToolsBasic.getReaderLock(paramClcObjects, LOCK_MESSAGES[0] + getName(), this);
                List<ClcObject> notLocked = paramReaderLock.getNotLocked();
                if (notLocked.size() > 0) {
                    paramReaderLock.releaseAll();
                    throw new AlgoException(paramReaderLock.getNotLockedMessage(LOCK_MESSAGES[1] + getName()));
                }
                return null;
            }
        });
    }

    /**
     * @param executor
     * @throws AlgoException
     * @throws InterruptedException
     */
    final synchronized void unlockClcObjectParameters(CallableExecutor executor) throws AlgoException, InterruptedException {
        if (executor == null) {
            executor = AlgoTools.getImediateExecutor();
        }
        executor.execute(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Inform the objects about their new status (decrease use count and possibly unlock)
                for (ClcObject clcObject : paramClcObjects) {
                    clcObject.decreaseUsage();
                }
                if (paramReaderLock == null) {
                    return null;
                }
                paramReaderLock.releaseAll();
                return null;
            }
        });
        paramClcObjects.clear();
        paramClcObjects = null; // Not needed anymore
    }

    protected final synchronized void unlockClcObjectParameter(final ClcObject clcObject, CallableExecutor executor) throws AlgoException, InterruptedException {
        if (!paramClcObjects.contains(clcObject)) {
            throw new AssertionError(MESSAGES[6] + getName() + MESSAGES[5] + clcObject.getName() + MESSAGES[4]);
        }
        if (executor == null) {
            executor = AlgoTools.getImediateExecutor();
        }
        executor.execute(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Inform the objects about their new status (decrease use count and possibly unlock)
                clcObject.decreaseUsage();
                if (paramReaderLock == null) {
                    return null;
                }
                paramReaderLock.release(clcObject);
                return null;
            }
        });
        paramClcObjects.remove(clcObject);
    }

    public abstract String getName();

    @Override
    public abstract String getClassKey();

    public abstract double getVersion();
}
