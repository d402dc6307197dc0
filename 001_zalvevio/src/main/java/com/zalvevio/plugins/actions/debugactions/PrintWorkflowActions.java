/*
 * Walks the whole tree of workflow action groups from WorkflowActionFactory and gathers every
 * plugin that is not a GenericWorkflowAction. It prints their names sorted by name, followed by a
 * count line. execute calls collectPlugins on each top-level group. collectPlugins adds that
 * group's own plugins, then recurses into its child groups, all into one shared list. init
 * registers the action with the debug top group, and the name, class key and count prefix come
 * from lookupStrings.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.clc.workflow.WorkflowActionFactory;
import com.zalvevio.api.clc.workflow.WorkflowActionGroup;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.workflow.execution.GenericWorkflowAction;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("serial")
public class PrintWorkflowActions extends DefaultClcAction {

    @Override
    public String getClassKey() {
        return lookupStrings[2];
    }
    
    @Override
    public String getName() {
        return lookupStrings[1];
    }
    
    
    @Override
    public void init(WorkbenchManager manager_) {
        super.init(manager_);
        this.manager = manager_;

        StaticActionGroupDefinitions.DEBUG_TOP_GROUP.addAction(this);
    }

    
    @Override
    public int getPreferredMenuLocation() {
        // This value is larger than the 10 and 20 that the other debug actions here return.
        return 100;
    }
    
    protected void execute(ActionEvent ae) throws Exception {
        List<ClcPlugin> clcPlugins = new ArrayList<ClcPlugin>();
        // Only top-level groups come back from the factory; deeper groups are reached through the
        // recursion in collectPlugins.
        List<WorkflowActionGroup> workflowActionGroups = WorkflowActionFactory.getInstance().getWorkflowActionGroups();

        for (WorkflowActionGroup workflowActionGroup : workflowActionGroups) {
            collectPlugins(workflowActionGroup, clcPlugins); 
        }

        // Collections.sort is stable, so plugins with equal names keep the order in which the walk
        // found them. String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
        Collections.sort(clcPlugins, new Comparator<ClcPlugin>() {
            @Override
            public int compare(ClcPlugin c1, ClcPlugin c2) {
                return c1.getName().compareTo(c2.getName());
            }
        });
        
        // A blank line separates the listing from earlier console output. The last line is
        // lookupStrings[0] followed by the list size; with 12 collected plugins, "12" is appended.
        System.out.println();
        for (ClcPlugin clcPlugin : clcPlugins) {
            System.out.println(clcPlugin.getName());
        }
        System.out.println(lookupStrings[0] + clcPlugins.size());
    }

    private void collectPlugins(final WorkflowActionGroup workflowActionGroup, final List<ClcPlugin> clcPlugins) {
        // contains is overwritten for each plugin, so it only ever reflects the one being looked
        // at.
        boolean contains = false;
        
        Collection<ClcPlugin> plugins = workflowActionGroup.get();
        for (ClcPlugin plugin : plugins) {
            contains = (plugin instanceof GenericWorkflowAction);
            if (!contains) {
                // There is no duplicate check, so a plugin reachable from two groups is added,
                // printed and counted twice.
                clcPlugins.add(plugin);
            }
        }
        
        // Children are visited after the group's own plugins, depth-first. Before sorting, a
        // group's plugins therefore precede those of its descendants, and the recursion depth
        // equals the nesting depth.
        List<WorkflowActionGroup> childGroups = workflowActionGroup.getChildGroups();
        for (WorkflowActionGroup child : childGroups) {
            collectPlugins(child, clcPlugins);
        }
    }


    
    private static final String [] lookupStrings;
    static {
        {
            // The strings are stored XOR-encoded and decoded once when the class loads
            String []encodedStrings = { "", "", "" };
            String []tempLookupStrings = new String[encodedStrings.length];
            for (int index = 0; index < encodedStrings.length; index++) {
                char[] chars = encodedStrings[index].toCharArray();
                for (int pos = 0; pos < chars.length; pos++) {
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 23;
                            break;
                        case 1:
                            key = 90;
                            break;
                        case 2:
                            key = 114;
                            break;
                        case 3:
                            key = 39;
                            break;
                        default:
                            key = 77;
                            break;
                    }
                    // Each character is XORed with one of five keys picked by position mod 5; for
                    // example, position 8 gives 3 and takes the case-3 key.
                    chars[pos] = (char) (chars[pos] ^ key);
                }
                tempLookupStrings[index] = new String(chars).intern();
            }
            lookupStrings = tempLookupStrings;
        }
    }
}
