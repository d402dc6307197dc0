/*
 * Provides a MainFrame whose overrides either do nothing or return null. Code that asks the
 * workbench for a frame therefore gets a real window object, but one with no menu, status posting,
 * progress, focus tracking or user state. Only the constructor passes anything upward, handing the
 * title to MainFrame. WorkbenchManagerLite creates one of these frames and reads the static
 * countersEnabled flag declared here.
 */
package com.zalvevio.api.clc.workbench;

import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.workbench.MainFrame;

import java.awt.Graphics;
import java.awt.HeadlessException;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

public class MainFrameLite extends MainFrame {

    private static final long serialVersionUID = -4880253924378461953L;

    /**
     * This flag is static and mutable, has no setter here and defaults to false.
     * WorkbenchManagerLite.getUserContext reads it to decide whether to increment
     * AbstractDrawingNode.drawingCount.
     */
    public static boolean countersEnabled;

    /**
     * The frame superclass throws HeadlessException when no display exists. WorkbenchManagerLite
     * catches that exception and keeps a null frame.
     */
    public MainFrameLite(String title) throws HeadlessException {
        super(title);
    }

    @Override
    public void postInformation(String description1, boolean b, int m) {
    }

    @Override
    public void cleanContainerRegistrants() {
    }

    @Override
    public void postInformation(String message) {
    }

    @Override
    public void workflowsChanged() {
    }

    @Override
    public JMenuBar getMenu() {
        // Returns null, so callers cannot assume a menu bar exists.
        return null;
    }

    public void paintMsgRect(Graphics g) {
    }

    @Override
    public void resetStatusPanel() {
    }

    public void clearPostedInformation(Object owner) {
    }

    @Override
    public void postMessageFrame(String title, String message, int i, int i1, int i2, int i3) {
    }

    @Override
    public void setProgress(int progress, String text) {

    }

    public JComponent getCurrentFocusOwner() {
        return null;
    }

    @Override
    public void registerCurrentObjectsContainer(JComponent comp, CurrentObjectsContainer installer) {

    }

    public void deRegisterCurrentObjectsContainer(JComponent comp) {

    }

    public CurrentObjectsContainer resolveCurrentObjectsContainer(JComponent comp) {
        return null;
    }

    @Override
    public Serializable getUserStateKey() {
        return null;
    }

    @Override
    public Serializable getUserState() {
        return null;
    }

    @Override
    public void setUserState(Serializable state) {
    }

    @Override
    public void deRegisterCurrentObjectsContainer(CurrentObjectsContainer toRemoves) {
    }

    public Object getPostedInformationOwner() {
        // Returns the inherited NULLINFORMATIONOWNER constant rather than null, because nothing is
        // ever posted.
        return NULLINFORMATIONOWNER;
    }

    public void postInformation(String description1, boolean b, int m, Object owner) {
    }

    public void postInformation(String message, Object owner) {
    }

    public void addPluginStatusPanelComponent(JComponent comp) {
    }

    public void removePluginStatusPanelComponent(JComponent comp) {
    }
}
