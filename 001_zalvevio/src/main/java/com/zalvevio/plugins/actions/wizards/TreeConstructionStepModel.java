package com.zalvevio.plugins.actions.wizards;

import com.zalvevio.algorithms.tree.TreeConstructionStepView;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.util.HashMap;

import javax.swing.SwingUtilities;

/**
 * TreeConstructionStepModel
 *
 */

public class TreeConstructionStepModel extends ClcWizardStepModel {

    private static final String[] strings;

    static {
        // decodes the obfuscated string table
        String[] table = { "", "", "", "", "", "" };
        for (int index = 0; index < table.length; index++) {
            char[] chars = table[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 40;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            table[index] = new String(chars).intern();
        }
        strings = table;
    }

    private String name;
    private boolean bootstrap;
    private int replicates = 100;
    private TreeConstructionStepView view = null;
    private boolean committable = false;
    // shared control flag; the normal paths run while it is zero
    public static int controlFlag;

    public boolean isCommitable() {
        return committable;
    }

    public void loadModel(HashMap model) {
        int flag = controlFlag;
        if (flag == 0) {
            if (model != null) {
                name = (String) model.get(strings[2]); //$NON-NLS-1$
                bootstrap = ((Boolean) model.get(strings[1])).booleanValue(); //$NON-NLS-1$
                Integer i = (Integer) model.get(strings[0]); //$NON-NLS-1$
                if (i != null) {
                    replicates = i.intValue();
                }
            } else {
                name = strings[4];
                bootstrap = true;
                replicates = 100;
            }
        } else {
            replicates = 100;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fireModelChanged();
            }
        });
        if (AbstractDrawingNode.a_2 != 0) {
            flag++;
            controlFlag = flag;
        }
    }

    public HashMap saveModel() {
        int flag = controlFlag;
        HashMap map = new HashMap();
        map.put(strings[2], name); //$NON-NLS-1$
        map.put(strings[1], new Boolean(bootstrap)); //$NON-NLS-1$
        map.put(strings[0], new Integer(replicates)); //$NON-NLS-1$
        if (flag != 0) {
            AbstractDrawingNode.a_2++;
        }
        return map;
    }

    public String getDescription() {
        return strings[3];
    }

    public ClcWizardStepModel next() {
        return null;
    }

    /**
     * Returns a unique String which is this step's identifier.
     *
     * @return a unique ID for this step of the wizard
     */
    public String getUniqueStepID() {
        return strings[5];
    }

    /**
     * Implemented from ClcWizardStepModel
     *
     * @return the view for this step of the wizard
     */
    public ClcWizardStepView getView() {


        if (view == null && controlFlag == 0) {
            view = new TreeConstructionStepView(this);
        }
        return view;
    }


    /** Get methods. */

    /**
     * Obtain the name of the tree
     *
     * @return the name of the tree
     */
    public String getName() {
        return name;
    }

    /**
     * Whether bootstrapping was enabled
     *
     * @return boolean
     */
    public boolean isBootstrap() {
        return bootstrap;
    }

    /**
     * The number of replicates for the bootstrap
     *
     * @return int - the number of replicates
     */
    public int getReplicates() {
        return replicates;
    }


    /** Set methods */

    /**
     * Sets the name of the tree
     *
     * @param name the name of the tree
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Enables or disables bootstrapping
     *
     * @param bootstrap whether bootstrapping should be enabled
     */
    public void setBootstrap(boolean bootstrap) {
        this.bootstrap = bootstrap;
    }

    /**
     * Sets the number of replicates
     *
     * @param replicates the number of replicates
     */
    public void setReplicates(int replicates) {
        this.replicates = replicates;
    }


    /**
     * Called when this step is entered in the Wizard
     */
    protected void stepEntered() {
        super.stepEntered();
        committable = true;
    }

}
