/*
 * A named node of the workflow toolbox, holding a list of plugins without repeats, open and close
 * icons, and child groups nested below it. put and addAll skip actions already present by equals,
 * while add appends child groups unchecked. getChildGroups gives a read-only view.
 */
package com.zalvevio.plugins.workflow.actions;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.clc.workflow.WorkflowActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.gui.icon.ClcIcon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A group of actions, with sub groups, as the workflow editor's toolbox shows them.
 */
public class NamedActionGroup implements WorkflowActionGroup {

    private final String classKey;
    private final String name;
    private ClcIcon openIcon;
    private ClcIcon closeIcon;
    private final List<ClcPlugin> actions = new ArrayList<ClcPlugin>();
    private final List<WorkflowActionGroup> childGroups = new ArrayList<WorkflowActionGroup>();

    public NamedActionGroup(String classKey, String name) {
        this.classKey = classKey;
        this.name = name;
    }

    /**
     * The name doubles as the class key; e.g. new NamedActionGroup("Tools") has key and name
     * "Tools".
     */
    public NamedActionGroup(String name) {
        this(name, name);
    }

    public String getClassKey() {
        return classKey;
    }

    public String getName() {
        return name;
    }

    public ClcIcon getOpenIcon() {
        return openIcon;
    }

    public void setOpenIcon(ClcIcon icon) {
        openIcon = icon;
    }

    public ClcIcon getCloseIcon() {
        return closeIcon;
    }

    public void setCloseIcon(ClcIcon icon) {
        closeIcon = icon;
    }

    /**
     * Returns the internal list itself rather than a copy or read-only view.
     */
    public Collection<ClcPlugin> get() {
        return actions;
    }

    /**
     * Actions are matched by equals and kept in insertion order, each at most once.
     */
    public void put(ClcPlugin action) {
        if (!actions.contains(action)) {
            actions.add(action);
        }
    }

    /**
     * Each action goes through put, so repeats within toAdd or against the group are dropped.
     */
    public void addAll(List<ClcAction> toAdd) {
        for (ClcAction action : toAdd) {
            put(action);
        }
    }

    public boolean contains(ClcPlugin action) {
        return actions.contains(action);
    }

    public List<WorkflowActionGroup> getChildGroups() {
        return Collections.unmodifiableList(childGroups);
    }

    /**
     * Child groups are appended as given, with no check for repeats.
     */
    public void add(WorkflowActionGroup childGroup) {
        childGroups.add(childGroup);
    }

    @Override
    public String toString() {
        return name;
    }
}
