package com.zalvevio.api.free.datatypes.framework.permission;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the {@link PermissionController}s of an object which of a set of changes they deny,
 * warn about, want to be notified of or reserve, without any user interface
 * ({@link PermissionToolsUi} shows the answers to the user).
 */
public final class PermissionToolsBasic {

    private PermissionToolsBasic() {
    }

    /**
     * The permissions that some controllers answered with, and those controllers.
     */
    public static final class PermissionsAndControllers {

        public Permissions permissions;

        public final List<PermissionController> controllers;

        public PermissionsAndControllers(Permissions permissions, List<PermissionController> controllers) {
            this.permissions = permissions;
            this.controllers = controllers;
        }
    }

    private enum Query {
        DENY, WARN, NOTIFY, RESERVE
    }

    /**
     * Returns null when there is no object, nothing is asked, or no controller's answer overlaps
     * the asked permissions. The found set holds only the asked kinds of change.
     */
    private static PermissionsAndControllers collect(ClcObject object, Permissions permissions, Object participant,
            Query query) {
        if (object == null || permissions == null || permissions.isEmpty()) {
            return null;
        }
        Permissions found = Permissions.NO_PERMISSIONS;
        List<PermissionController> controllers = new ArrayList<PermissionController>();
        for (PermissionController controller : object.getPermissionControllers()) {
            // A controller is never asked about a change made by itself.
            if (controller == participant) {
                continue;
            }
            Permissions answer;
            switch (query) {
            case DENY:
                answer = controller.getDeniedPermissions(object, participant);
                break;
            case WARN:
                answer = controller.getWarnPermissions(object, participant);
                break;
            case NOTIFY:
                answer = controller.getNotifyPermissions(object, participant);
                break;
            // This branch answers RESERVE.
            default:
                answer = controller.getReservedPermissions(object, participant);
                break;
            }
            // A null answer counts as answering nothing.
            if (answer == null) {
                continue;
            }
            // Only the overlap is kept: an answer of ALL_PERMISSIONS to a question about
            // SEQUENCE_CHANGE_RESIDUES adds just that one kind.
            Permissions common = Permissions.intersection(answer, permissions);
            if (!common.isEmpty()) {
                found = Permissions.union(found, common);
                controllers.add(controller);
            }
        }
        // Callers test for null rather than for an empty list.
        return controllers.isEmpty() ? null : new PermissionsAndControllers(found, controllers);
    }

    /**
     * The controllers that deny some of {@code permissions} to {@code participant}, or null if none does.
     */
    public static PermissionsAndControllers getDenies(ClcObject object, Permissions permissions, Object participant) {
        return collect(object, permissions, participant, Query.DENY);
    }

    /**
     * The controllers that want a warning shown before some of {@code permissions}, or null if none does.
     */
    public static PermissionsAndControllers getWarnings(ClcObject object, Permissions permissions, Object participant) {
        return collect(object, permissions, participant, Query.WARN);
    }

    /**
     * The controllers that want to be notified before some of {@code permissions}, or null if none does.
     */
    public static PermissionsAndControllers getNotificationRequests(ClcObject object, Permissions permissions,
            Object participant) {
        return collect(object, permissions, participant, Query.NOTIFY);
    }

    /**
     * The controllers that reserve some of {@code permissions}, or null if none does.
     */
    public static PermissionsAndControllers getReservations(ClcObject object, Permissions permissions,
            Object participant) {
        return collect(object, permissions, participant, Query.RESERVE);
    }

    /**
     * The reasons of the controllers, one a line, or null if there are none.
     */
    public static StringBuffer getPermissionString(PermissionsAndControllers pacs) {
        if (pacs == null || pacs.controllers.isEmpty()) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (PermissionController controller : pacs.controllers) {
            String reason = controller.getReason();
            // Empty reasons are skipped. A reason already found anywhere in the text, even inside
            // a longer one, is skipped too.
            if (reason == null || reason.length() == 0 || sb.indexOf(reason) >= 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(reason);
        }
        return sb;
    }

    /**
     * True if no controller denies {@code permissions}, apart from controllers that only
     * want to be notified of the change.
     */
    public static boolean isAllowedIfWillNotify(ClcObject object, Permissions permissions, Object participant) {
        PermissionsAndControllers denies = getDenies(object, permissions, participant);
        if (denies == null) {
            return true;
        }
        PermissionsAndControllers notifications = getNotificationRequests(object, permissions, participant);
        if (notifications != null) {
            // This changes only the list that collect made for this call.
            denies.controllers.removeAll(notifications.controllers);
        }
        return denies.controllers.isEmpty();
    }

    /**
     * The reasons why {@code permissions} are denied, counting controllers that would be notified too,
     * or null if nothing is denied.
     */
    public static String getReasonForDenyingEvenIfNotify(ClcObject object, Permissions permissions,
            Object participant) {
        PermissionsAndControllers denies = getDenies(object, permissions, participant);
        if (denies == null) {
            return null;
        }
        StringBuffer reasons = getPermissionString(denies);
        // When no controller gives a reason, the edit name of the asked permissions is the
        // message.
        return reasons == null || reasons.length() == 0 ? permissions.getEditName() : reasons.toString();
    }

    /**
     * Adds {@code controller} to {@code object} unless a controller of the object reserves a change
     * that {@code controller} would deny; the reason is then appended to {@code errors}.
     */
    public static boolean addPermissionControllerIfAllowed(ClcObject object, PermissionController controller,
            StringBuffer errors) {
        // The null context asks what the controller denies to any participant. A null answer is
        // treated as empty, and collect answers null for an empty set, so such a controller is
        // always added.
        Permissions denied = controller.getDeniedPermissions(object, null);
        PermissionsAndControllers reserved = getReservations(object, denied == null ? Permissions.NO_PERMISSIONS : denied,
                controller);
        if (reserved != null) {
            if (errors.length() > 0) {
                errors.append('\n');
            }
            // One line for each refused object, headed by the object's name.
            errors.append(object.getName()).append(": ").append(getPermissionString(reserved));
            return false;
        }
        object.addPermissionController(controller);
        return true;
    }

    /**
     * Adds {@code controller} to all the objects, or to none of them if one of them does not allow it.
     */
    public static boolean addPermissionControllerIfAllowed(List<? extends ClcObject> objects,
            PermissionController controller, StringBuffer errors) {
        // This is all or nothing. On the first refusal the controller is removed from the objects
        // it was already added to. errors then holds the reason for that one object.
        List<ClcObject> added = new ArrayList<ClcObject>();
        for (ClcObject object : objects) {
            if (!addPermissionControllerIfAllowed(object, controller, errors)) {
                for (ClcObject done : added) {
                    done.removePermissionController(controller);
                }
                return false;
            }
            added.add(object);
        }
        return true;
    }

    /**
     * Locks {@code objects} against changes while they are read by {@code reader}; see {@link ReaderLock}.
     */
    public static ReaderLock getReaderLock(List<? extends ClcObject> objects, String reason, Object reader) {
        return new ReaderLock(objects, reason, reader);
    }

    /**
     * Denies every change to a set of objects, except by the reader itself, until released.
     * Objects whose controllers reserve a change cannot be locked; they are listed by
     * {@link #getNotLocked()}.
     */
    public static final class ReaderLock {

        /**
         * Objects are keyed by identity, so equal but distinct objects are locked and released
         * separately.
         */
        private final Map<ClcObject, PermissionController> locks = new IdentityHashMap<ClcObject, PermissionController>();

        private final List<ClcObject> notLocked = new ArrayList<ClcObject>();

        private final StringBuffer reasons = new StringBuffer();

        /**
         * Each object gets its own controller. It denies every change to any context but the
         * reader, including the null context, and reserves nothing, so it never stops another
         * controller from being added.
         */
        ReaderLock(List<? extends ClcObject> objects, final String reason, final Object reader) {
            for (ClcObject object : objects) {
                PermissionController controller = new PermissionController() {

                    public Permissions getDeniedPermissions(ClcObject o, Object context) {
                        return context == reader ? Permissions.NO_PERMISSIONS : Permissions.ALL_PERMISSIONS;
                    }

                    public Permissions getWarnPermissions(ClcObject o, Object context) {
                        return Permissions.NO_PERMISSIONS;
                    }

                    public Permissions getNotifyPermissions(ClcObject o, Object context) {
                        return Permissions.NO_PERMISSIONS;
                    }

                    public String getReason() {
                        return reason;
                    }

                    public Permissions getReservedPermissions(ClcObject o, Object context) {
                        return Permissions.NO_PERMISSIONS;
                    }
                };
                // An object is refused when one of its controllers reserves a change; reasons then
                // collects why.
                if (addPermissionControllerIfAllowed(object, controller, reasons)) {
                    locks.put(object, controller);
                } else {
                    notLocked.add(object);
                }
            }
        }

        /**
         * The objects that could not be locked.
         */
        public List<ClcObject> getNotLocked() {
            return Collections.unmodifiableList(notLocked);
        }

        /**
         * {@code prefix} followed by the objects that could not be locked and why.
         */
        public String getNotLockedMessage(String prefix) {
            // When every object was locked, reasons is empty and only the prefix is returned.
            return prefix + reasons;
        }

        /**
         * Lifts the lock from {@code object}.
         */
        public synchronized void release(ClcObject object) {
            // Releasing an object that is not locked, or is already released, does nothing.
            PermissionController controller = locks.remove(object);
            if (controller != null) {
                object.removePermissionController(controller);
            }
        }

        /**
         * Lifts the lock from all objects.
         */
        public synchronized void releaseAll() {
            for (Map.Entry<ClcObject, PermissionController> entry : locks.entrySet()) {
                entry.getKey().removePermissionController(entry.getValue());
            }
            // Cleared only after every controller is removed, so a second releaseAll does nothing.
            locks.clear();
        }
    }

}
