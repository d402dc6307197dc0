/*
 * Keeps two static lists, one of remote environment factories and one of actions registered for
 * remote execution, and pairs each factory with each action whichever is registered first. Adding
 * a factory asks it for an environment for every recorded action, and registering an action asks
 * every recorded factory. An environment is attached to the action through the shared workbench's
 * action manager, unless the action needs a binary upload and the environment does not allow one.
 * A null environment is logged and skipped. Unregistering detaches the action's remote
 * environments and drops its records.
 */
package com.zalvevio.api.free.algorithm;

import com.zalvevio.api.free.actions.framework.ActionManager;
import com.zalvevio.api.free.algorithm.AlgoExecutionEnvironment.StepProvider;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static registry to handle {@link RemoteAlgoExecutionEnvironmentFactory}
 */
public final class RemoteAlgoExecutionEnvironmentFactoryManager {
    /**
     * Factories in the order they were added; no method here removes one.
     */
    private static final List<RemoteAlgoExecutionEnvironmentFactory> factories;
    /**
     * Registered actions, kept free of duplicates by ActionInfo.equals, so the same key with a
     * different version or step provider gets a second entry.
     */
    private static List<ActionInfo> actions;

    private RemoteAlgoExecutionEnvironmentFactoryManager() {

    }

    /**
     * Offers every already registered action to the new factory before storing it, so actions
     * registered earlier are not missed.
     */
    public static void addFactory(RemoteAlgoExecutionEnvironmentFactory factory) {

        ActionManager manager = WorkbenchManager.getSharedInstance().getActionManager();
        for (ActionInfo info : actions) {
            AlgoExecutionEnvironment env = factory.getRemoteAlgoExecutionEnvironment(info.actionKey, info.clientServerCompatibilityVersion,
                                                                                    info.stepProvider);
            if (env == null) {
                // Logs the factory class and action key, then moves on, so one refusing factory
                // does not stop the other actions.
                System.out.println(lookupStrings[1] + factory.getClass().getName() + lookupStrings[0] + info.actionKey);
                continue;
            }
            boolean enableAction;
            // An action without the upload requirement accepts any environment; one with it
            // accepts only an environment whose isBinaryUploadAllowed returns true.
            if (info.needsBinaryUpload) {
                enableAction = env.isBinaryUploadAllowed();
            } else {
                enableAction = true;
            }
            if (enableAction) {
                manager.attachExecutionEnvironmentForAction(info.actionKey, env);
            }
            // Runs for every non-null environment, including when the attach above was skipped.
            manager.getAction(info.actionKey).resetApplicationIcon();
        }
        // Stored only after the loop, so later calls to registerForRemoteExecution include this
        // factory.
        factories.add(factory);
    }

    /**
     * Attaches an environment from each current factory, then records the action so factories
     * added later also see it.
     */
    public static void registerForRemoteExecution(String actionKey,
                                                  double clientServerCompatibilityVersion,
                                                  StepProvider stepProvider,
                                                  boolean needsBinaryUpload) {

        ActionManager manager = WorkbenchManager.getSharedInstance().getActionManager();
        for (RemoteAlgoExecutionEnvironmentFactory factory : factories) {
            AlgoExecutionEnvironment env = factory.getRemoteAlgoExecutionEnvironment(actionKey, clientServerCompatibilityVersion, stepProvider);
            if (env == null) {
                System.out.println(lookupStrings[1] + factory.getClass().getName() + lookupStrings[0] + actionKey);
                continue;
            }
            if (needsBinaryUpload) {
                if (env.isBinaryUploadAllowed()) {
                    manager.attachExecutionEnvironmentForAction(actionKey, env);
                }
            } else {
                manager.attachExecutionEnvironmentForAction(actionKey, env);
            }
        }
        // Recorded even when no factory produced an environment; contains compares all four
        // fields.
        ActionInfo info = new ActionInfo(actionKey, clientServerCompatibilityVersion, stepProvider, needsBinaryUpload);
        if (!actions.contains(info)) {
            actions.add(info);
        }
    }

    /**
     * Removes every remote environment attached to the action, then every record with this key,
     * whatever its version or step provider.
     */
    public static void unregisterForRemoteExecution(String actionKey) {
        ActionManager manager = WorkbenchManager.getSharedInstance().getActionManager();
        // Iterates over a copy, so unattaching environments during the loop cannot disturb the
        // iteration.
        Iterator<AlgoExecutionEnvironment> envIter = new ArrayList<AlgoExecutionEnvironment>(manager.getExecutionEnvironmentsForAction(actionKey)).iterator();
        boolean hasNext = envIter.hasNext();
        while (true) {
            if (hasNext) {
                AlgoExecutionEnvironment env = envIter.next();
                // Environments that are not remote stay attached.
                if (env.isRemote()) {
                    manager.unattachExecutionEnvironmentForAction(actionKey, env);
                }
                hasNext = envIter.hasNext();
            } else {
                break;
            }
        }
        // Iterator.remove allows deleting each matching entry while walking the list.
        Iterator<ActionInfo> iter = actions.iterator();
        boolean hasNext1 = iter.hasNext();
        while (true) {
            if (hasNext1) {
                ActionInfo info = iter.next();
                if (info.actionKey.equals(actionKey)) {
                    iter.remove();
                }
                hasNext1 = iter.hasNext();
            } else {
                break;
            }
        }

    }

    /**
     * Same as the four-argument form with needsBinaryUpload false, so any non-null environment is
     * attached.
     */
    public static void registerForRemoteExecution(String actionKey,
                                                  double clientServerCompatibilityVersion,
                                                  StepProvider stepProvider) {
        registerForRemoteExecution(actionKey, clientServerCompatibilityVersion, stepProvider, false);
    }

    /**
     * Returns the first record with this key in registration order, or null if none; a null
     * actionKey throws NullPointerException.
     */
    public static ActionInfo getRegisteredInfoForRemoteExecution(String actionKey) {
        for (ActionInfo info : actions) {
            if (actionKey.equals(info.actionKey)) {
                return info;
            }
        }
        return null;
    }

    static {
        factories = new ArrayList<RemoteAlgoExecutionEnvironmentFactory>();
        actions = new ArrayList<ActionInfo>();
    }

    /**
     * Immutable snapshot of one registration. The private constructor means only this manager
     * creates instances.
     */
    public static final class ActionInfo {
        private ActionInfo(String actionKey, double clientServerCompatibilityVersion, StepProvider stepProvider, boolean needsBinaryUpload) {
            super();
            this.actionKey = actionKey;
            this.clientServerCompatibilityVersion = clientServerCompatibilityVersion;
            this.stepProvider = stepProvider;
            this.needsBinaryUpload = needsBinaryUpload;
        }

        public String getActionKey() {
            return actionKey;
        }

        public double getClientServerCompatibilityVersion() {
            return clientServerCompatibilityVersion;
        }

        /**
         * Mixes the four fields with multiplier 31; a needed binary upload adds 1231, otherwise
         * 1237, so flags that differ usually give different hashes.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((actionKey == null) ? 0 : actionKey.hashCode());
            long temp;
            temp = Double.doubleToLongBits(clientServerCompatibilityVersion);
            result = prime * result + (int) (temp ^ (temp >>> 32));
            result = prime * result + (needsBinaryUpload ? 1231 : 1237);
            result = prime * result + ((stepProvider == null) ? 0 : stepProvider.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            ActionInfo other = (ActionInfo) obj;
            if (actionKey == null) {
                if (other.actionKey != null) {
                    return false;
                }
            } else if (!actionKey.equals(other.actionKey)) {
                return false;
            }
            // Compares bit patterns, so NaN equals NaN while 0.0 and -0.0 count as different
            // versions.
            if (Double.doubleToLongBits(clientServerCompatibilityVersion) != Double.doubleToLongBits(other.clientServerCompatibilityVersion)) {
                return false;
            }
            if (needsBinaryUpload != other.needsBinaryUpload) {
                return false;
            }
            if (stepProvider == null) {
                if (other.stepProvider != null) {
                    return false;
                }
            } else if (!stepProvider.equals(other.stepProvider)) {
                return false;
            }
            return true;
        }

        /**
         * Package-visible so the manager reads the fields directly.
         */
        String actionKey;
        double clientServerCompatibilityVersion;
        StepProvider stepProvider;
        private boolean needsBinaryUpload;
    }

    /**
     * Two message pieces for the log lines: element 1 goes before the factory class name, element
     * 0 before the action key.
     */
    private static final String[] lookupStrings;
    static {
        String[] arr = new String[2];
        arr[0] = decode("");
        arr[1] = decode("");
        lookupStrings = arr;
    }

    // XOR each character with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int j = 0; j < chars.length; j++) {
            int key;
            switch (j % 5) {
            case 0:
                key = 116;
                break;
            case 1:
                key = 33;
                break;
            case 2:
                key = 32;
                break;
            case 3:
                key = 93;
                break;
            default:
                key = 47;
                break;
            }
            chars[j] = (char) (chars[j] ^ key);
        }
        // Interning returns the canonical pooled instance of the decoded text.
        return new String(chars).intern();
    }
}
