/*
 * Keeps a registry of navigator classes and adds live, initialised navigators to a Workspace.
 * getNavigatorClasses creates one instance per class only to sort the classes by
 * getPreferredLocation. addNavigatorInstancesToWorkspace then creates a second instance of each,
 * initialises it, wires an object launcher to a workbench action and adds it. Finally it queues
 * selection of the first navigator on the Swing event thread. The static alternateMode is read at
 * the start of each method; when it is true, each loop stops after its first class.
 */
package com.zalvevio.framework;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.navigation.NavigationManager;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.framework.navigation.NavigatorObjectLauncher;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * <p>
 * Registers navigator classes and adds instances of them to a workspace.
 * </p>
 */

public class SearchWizard implements NavigationManager {
    /**
     * Logs failures while creating navigators.
     */
    Logger log = Logger.getLogger(lookupStrings[0]);
    
    /**
     * LinkedHashSet drops duplicate classes and iterates in registration order.
     */
    private Set navigatorClasses;

    private WorkbenchManager workbenchManager;

    /**
     * alternateMode is static, so flipping it here when AbstractDrawingNode.stateCounter is
     * nonzero changes every later call on any instance.
     */
    public SearchWizard(WorkbenchManager workbenchManager) {
        boolean reverseButton = alternateMode;
        navigatorClasses = new LinkedHashSet();
        this.workbenchManager = workbenchManager;
        if (AbstractDrawingNode.stateCounter != 0) {
            alternateMode = !reverseButton;
        }
    }

    /**
     * Registering a class that is already present leaves the set unchanged.
     */
    public void registerNavigatorClass(Class clazz) {
        navigatorClasses.add(clazz);
    }

    /**
     * Matches on Class.getName, which is the fully qualified name; with alternateMode true, only
     * the first registered class is examined.
     */
    public void deRegisterNavigatorClass(String className) {
    	 boolean reverseButton = alternateMode;
        for (Iterator it = navigatorClasses.iterator(); it.hasNext();) {
            Class clazz = (Class) it.next();
            if (clazz.getName().equals(className)) {
                it.remove();
            }
            if (reverseButton) break;
        }
    }

    /**
     * A class that throws InstantiationException or IllegalAccessException is printed and left out
     * of the result; with alternateMode true, stateCounter is also incremented. Exceptions thrown
     * by a constructor itself are not caught here.
     */
    public Collection getNavigatorClasses() {
    	 boolean reverseButton = alternateMode;
        //Instantiate the navigators, so we can use the order methods
        List navs = new ArrayList();
        for (Iterator it = navigatorClasses.iterator(); it.hasNext();) {
            Class clazz = (Class) it.next();
            try {
                navs.add(clazz.newInstance());
            } catch (InstantiationException e) {
                e.printStackTrace();
                if (reverseButton) AbstractDrawingNode.stateCounter++;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                if (reverseButton) AbstractDrawingNode.stateCounter++;
            }
            if (reverseButton) break;
        }

        List navigatorList_ = navs;

        //Sort
        Collections.sort(navigatorList_, new Comparator() {
            // Returns -1 when o1's location is lower and 1 otherwise, so locations 10 and 20 give
            // -1, 20 and 10 give 1, and equal locations give 1 in either order. With alternateMode
            // true, o1's raw location is returned.
            public int compare(final Object o1, final Object o2) {
            	boolean reverseButton = alternateMode;
                int location = ((Navigator)o1).getPreferredLocation();
                if (!reverseButton) {
                    return location < ((Navigator)o2).getPreferredLocation() ? -1 : 1;
                }
                return location;
            }
        });

        List classList = new ArrayList();
        //Convert from navigator instances to classes
        for (Iterator iterator = navigatorList_.iterator(); iterator.hasNext();) {
            Navigator navigator = (Navigator) iterator.next();
            // With alternateMode true, this returns the still-empty list on the first element.
            if (reverseButton) return classList;
            classList.add(navigator.getClass());
        }
        //Return classes
        return classList;
    }

    /**
     * Works on a fresh instance per class; the instances made for sorting are dropped. Each
     * navigator gets init, then initToolbar, then its launcher, and only then is added to the
     * workspace.
     */
    public void addNavigatorInstancesToWorkspace(final Workspace ws) {
    	 boolean reverseButton = alternateMode;
        for (Iterator it = getNavigatorClasses().iterator(); it.hasNext();) {
            final Class clazz = (Class) it.next();
            try {
                Navigator navigator = (Navigator) clazz.newInstance();
                navigator.init(workbenchManager);
                navigator.initToolbar();
                navigator.setObjectLauncher(new NavigatorObjectLauncher() {
                	// Decoded once, when this anonymous class is loaded, with the same
                	// position-mod-5 XOR scheme; it names the action looked up on each launch.
                	private static final String launchActionName;

                    static {
                        char[] chars = "".toCharArray();
                        for (int i = 0; i < chars.length; i++) {
                            int key;
                            switch (i % 5) {
                                case 0:
                                    key = 37;
                                    break;
                                case 1:
                                    key = 6;
                                    break;
                                case 2:
                                    key = 110;
                                    break;
                                case 3:
                                    key = 42;
                                    break;
                                default:
                                    key = 18;
                                    break;
                            }
                            chars[i] = (char) (chars[i] ^ key);
                        }
                        launchActionName = new String(chars).intern();
                    }

                    // The objects array becomes the event source, with id 0 and a null command, so
                    // the action must read the objects from getSource.
                    public void launchObjects(ClcObject[] objects) {
                        ((Action) workbenchManager.getActionManager().getAction(launchActionName))
                                .actionPerformed(new ActionEvent(objects, 0, null));
                    }

                    public boolean canLaunchContainers() {
                        return false;
                    }
                });
                ws.addNavigator(navigator);
                if (reverseButton) return;
            } catch (Exception e) {
                String message = lookupStrings[2];
                log.log(Level.SEVERE, message, e);
                ClcMessages.showError(workbenchManager.getMainFrame(), lookupStrings[1], message, e, BugSubmission.CLC_URL);
            }
            if (reverseButton) break;
        }

        //Select the first navigator
        Runnable runnable = new Runnable() {
            public void run() {
                ws.setCurrentNavigatorIndex(0);
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Public and static: the constructor may flip it, and every method's behaviour depends on it.
     */
    public static boolean alternateMode = false;
    
    private static final String[] lookupStrings;
    static {
        String[] strings = new String[3];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        lookupStrings = strings;
    }

    // Strings are stored XOR-encoded and decoded once when the class is loaded
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
