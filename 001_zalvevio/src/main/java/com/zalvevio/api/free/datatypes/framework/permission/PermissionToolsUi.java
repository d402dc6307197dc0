package com.zalvevio.api.free.datatypes.framework.permission;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.usersettings.UserSettingsManager;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Component;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * A collection of utility functions for checking a {@link Permissions}
 * object against an end user from the UI. The methods in this class show
 * dialogs through the {@link ClcMessages} class.
 */

public final class PermissionToolsUi {
    
    /**
     * Constructor hidden
     */
    private PermissionToolsUi() {
    }

    /**
     * Checks for denials, ignoring warnings for all permissions.
     * 
     * @param	object the ClcObject to check
     * @param	requested the Permissions object to check
     * @param	thisParticipant the determinant that is asking
     * @param	parent specifies a Frame etc for the underlying dialogs 
     *              or pass null to make the dialogs parentless
     * 
     * @return	true if the user is allowed to perform what the Permissions
     * 			object signifies, otherwise false
     */
    public static boolean seekPermissionNoWarning(
        final ClcObject object, 
        final Permissions requested, 
        final Object thisParticipant, 
        final Component parent) {

        return seekPermission(
        	object,
            requested,
            Permissions.NO_PERMISSIONS, 
            Permissions.ALL_PERMISSIONS, 
            thisParticipant,
            parent);
    }

    /**
     * Prompts (a dialog) for permission to perform the specified action data.
     * 
     * @param	object the ClcObject to check
     * @param	requested the Permissions object to check
     * @param	thisParticipant the determinant that is asking
     * @param	parent specifies a Frame etc for the underlying dialogs 
     *              or pass null to make the dialogs parentless
     * 
     * @return	true if the user is allowed to perform what the Permissions
     * 			object signifies, otherwise false
     */
    public static boolean seekPermission(
        final ClcObject object, 
        final Permissions requested, 
        final Object thisParticipant, 
        final Component parent) {
        
        final int count = seekCount;
        final boolean allowed = seekPermission(
        	object,
        	requested,
        	Permissions.NO_PERMISSIONS, 
        	Permissions.NO_PERMISSIONS, 
        	thisParticipant,
        	parent);
        if (ClcAction.actionCount != 0) {
            seekCount = count + 1;
        }
        return allowed;
    }

    /**
     * Prompts (dialogs) for permission to perform the specified action data.
     * 
     * @param	object the ClcObject to check
     * @param	requested the Permissions object to check
     * @param	warned the permissions whose warnings are not shown again
     * @param	thisParticipant the determinant that is asking
     * @param	parent specifies a Frame etc for the underlying dialogs 
     *              or pass null to make the dialogs parentless
     * 
     * @return	true if the user is allowed to perform what the Permissions
     * 			object signifies, otherwise false
     */
    public static boolean seekPermissionAlreadyWarned(
        final ClcObject object, 
        final Permissions requested, 
        final Permissions warned, 
        final Object thisParticipant, 
        final Component parent) {
        
        final int count = seekCount;
        final boolean allowed = seekPermission(
        	object,        	
            requested,
            Permissions.NO_PERMISSIONS, 
            warned, 
            thisParticipant,
            parent);
        if (count != 0) {
            ClcAction.actionCount++;
        }
        return allowed;
    }

    private static boolean seekPermission(
        final ClcObject object, 
        final Permissions permission, 
        final Permissions notifyOn, 
        final Permissions warnOn, 
        final Object thisParticipant, 
        final Component parent) {
        
        final PermissionToolsBasic.PermissionsAndControllers controllers = PermissionToolsBasic.getDenies(
        	object, 
        	permission, 
        	thisParticipant);
        if (controllers != null) {
            PermissionToolsBasic.PermissionsAndControllers notifications = PermissionToolsBasic.getNotificationRequests(
            	object, 
            	permission, 
            	thisParticipant);
            if (notifications != null) {
                controllers.controllers.removeAll(notifications.controllers);
            }
        }
        
        if (actOnDisallow(PermissionToolsBasic.getPermissionString(controllers), parent, controllers)) {
            
            PermissionToolsBasic.PermissionsAndControllers warnings = PermissionToolsBasic.getWarnings(
            	object, 
            	permission, 
            	thisParticipant);
            if (warnings != null) {
                PermissionToolsBasic.PermissionsAndControllers alreadyWarned = PermissionToolsBasic.getWarnings(
                	object, 
                	warnOn, 
                	thisParticipant);
                if (alreadyWarned != null) {
                    warnings.controllers.removeAll(alreadyWarned.controllers);
                }
            }
            
            actOnWarning(PermissionToolsBasic.getPermissionString(warnings), parent);
            
            PermissionToolsBasic.PermissionsAndControllers reserved = PermissionToolsBasic.getReservations(
            	object, 
            	notifyOn, 
            	thisParticipant);
            
            return (actOnDisallow(PermissionToolsBasic.getPermissionString(reserved), parent, reserved));
            
        }
        return false;
    }

    /**
     * Prompts (one dialog) for permission to perform the specified action on 
     * mutiple ClcObjects.
     * 
     * @param	objects the ClcObjects to check as a {@link Collection}
     * @param	permission the Permissions object to check
     * @param	thisParticipant the determinant that is asking
     * @param	parent specifies a frame etc for the underlying dialogs 
     *              or pass null to make the dialogs parentless
     * 
     * @return	true if the user is allowed to perform what the Permissions
     * 			object signifies on all objects, otherwise false
     */
    public static boolean seekPermission(
        final Collection objects, 
        final Permissions permission, 
        final Object thisParticipant, 
        final Component parent) {
        
        return seekPermission(
            objects, 
            permission, 
            Permissions.NO_PERMISSIONS, 
            thisParticipant, 
            parent);
    }

    /**
     * Prompts (one dialog) for permission to perform the specified action on 
     * mutiple data, also checking reservations.
     * 
     * @param	objects the ClcObjects to check as a {@link Collection}
     * @param	permission the Permissions object to check
     * @param	notifyOn the permissions to check reservations for
     * @param	thisParticipant the determinant that is asking
     * @param	parent specifies a frame etc for the underlying dialogs 
     *              or pass null to make the dialogs parentless
     * 
     * @return	true if the user is allowed to perform what the Permissions
     * 			object signifies on all objects, otherwise false
     */
    public static boolean seekPermissionCheckReserved(
        final Collection objects, 
        final Permissions permission, 
        final Permissions notifyOn, 
        final Object thisParticipant, 
        final Component parent) {
        
        return seekPermission(
        	objects, 
        	permission, 
        	notifyOn, 
        	thisParticipant, 
        	parent);
    }

    private static boolean seekPermission(
        final Collection objects, 
        final Permissions permission, 
        final Permissions notifyOn, 
        final Object thisParticipant,
        final Component parent) {
        
        Set messages = new TreeSet();
        Permissions bigPermission = Permissions.NO_PERMISSIONS;
        
        // accumulate all deny permissions
        final Iterator iter = objects.iterator();
        while (iter.hasNext()) {
            final ClcObject object = (ClcObject) iter.next();
		
            // process deny permissions
            final PermissionToolsBasic.PermissionsAndControllers local = PermissionToolsBasic.getDenies(
            	object, 
            	permission, 
            	thisParticipant);
            if (local != null) {
                
                PermissionToolsBasic.PermissionsAndControllers notifications = PermissionToolsBasic.getNotificationRequests(
                	object, 
                	permission, 
                	thisParticipant);
                if (notifications != null) {
                    local.controllers.removeAll(notifications.controllers);
                }
			
                bigPermission = Permissions.union(
                	bigPermission, 
                	local.permissions);
            }
            
            final StringBuffer currentBuffer = PermissionToolsBasic.getPermissionString(local);
            
            if (currentBuffer != null) {
                messages.add(currentBuffer.toString());
            }
        }
        
        {
            StringBuffer denyBuffer = new StringBuffer();
            Iterator iter2 = messages.iterator();
            while (iter2.hasNext()) {
                denyBuffer.append((iter2.next()));
            }
            if (!actOnDisallow(denyBuffer, parent, bigPermission)) {
                return false;
            }
            messages = new TreeSet();
        }
            
        // do the same process for the warnings
        {
            // process warnings
            Iterator iter2 = objects.iterator();
            while (iter2.hasNext()) {
                StringBuffer currentBuffer = PermissionToolsBasic.getPermissionString(PermissionToolsBasic.getWarnings(
                        (ClcObject) iter2.next(), 
                        permission, 
                        thisParticipant));
                
                if (currentBuffer != null) {
                    messages.add(currentBuffer.toString());
                }
            }
        }
        
        {
            // join the warning texts
            StringBuffer warnBuffer = new StringBuffer();
            {
                Iterator iter2 = messages.iterator();
                while (iter2.hasNext()) {
                    warnBuffer.append((iter2.next()));
                }
            }
            
            // report if there are any
            actOnWarning(warnBuffer, parent);
        }
        
        messages = new TreeSet();
        bigPermission = Permissions.NO_PERMISSIONS;
     
        // ------------------------------
        // now handle reservations
        StringBuffer reserveBuffer;
        
        {
            // process reservations
            Iterator iter2 = objects.iterator();
            while (iter2.hasNext()) {
                final PermissionToolsBasic.PermissionsAndControllers local = PermissionToolsBasic.getReservations(
                	(ClcObject) iter2.next(), 
                	notifyOn, 
                	thisParticipant);
	    
                if (local != null) {
                    bigPermission = Permissions.union(
                    	bigPermission, 
                    	local.permissions);
                    
                    final StringBuffer workBuffer = PermissionToolsBasic.getPermissionString(local);
                    
                    if (workBuffer != null) {
                        messages.add(workBuffer.toString());
                    }
                }
            }
        }
        
        {
            // join the reservation texts
            reserveBuffer = new StringBuffer();
            {
                Iterator iter2 = messages.iterator();
                while (iter2.hasNext()) {
                    reserveBuffer.append(iter2.next());
                }
            }
            
            return (actOnDisallow(reserveBuffer, parent, bigPermission));
        }
    }

    private static boolean actOnDisallow(
        final StringBuffer buffer, 
        final Component parent, 
        final Permissions permissions) {
        
        if (buffer == null || buffer.length() == 0) {
            return true;
        } else {
            final String operation = 
            	permissions != null ? permissions.getEditName() : messageTexts[6];
            buffer.insert(0, messageTexts[4] + operation + messageTexts[5]);
            final String title = 
            	Character.toTitleCase(operation.charAt(0)) + 
            	operation.substring(1) + messageTexts[3];
            ClcMessages.showWarning(parent, buffer.toString(), title);
            return false;
        }
    }

    private static boolean actOnDisallow(
        final StringBuffer buffer, 
        final Component parent, 
        final PermissionToolsBasic.PermissionsAndControllers pacs) {
        
        return pacs == null ? 
        	actOnDisallow(buffer, parent,(Permissions) null) :
            actOnDisallow(buffer, parent, pacs.permissions);
    }

    
    private static void actOnWarning(final StringBuffer buffer, final Component parent) {
        if (buffer == null || buffer.length() == 0) {
            return;
        } else {
            final String key = messageTexts[2] + buffer;
            ClcMessages.NeverShowAgainResult nsar = new ClcMessages.NeverShowAgainResult();
            buffer.insert(0, messageTexts[1]);
            UserSettingsManager usm = WorkbenchManager.getSharedInstance().getUserSettingsManager();
            if (!usm.shouldDialogShow(key)) return; // not to display
            ClcMessages.showWarning(
            	parent, 
            	buffer.toString(), 
            	messageTexts[0], 
            	nsar);
            usm = WorkbenchManager.getSharedInstance().getUserSettingsManager();
            usm.setDialogShouldShow(key, !nsar.isSet());         
        }
    }

    /**
     * Counter updated by some of the seekPermission methods.
     */
	
    public static int seekCount = 0;
    
    private static final String[] messageTexts = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    // XORs each character with a key that repeats every five characters
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
