/*
 * Wraps another active rendering context and forwards every highlight, mouse mode, tooltip,
 * status, auto-pan, repaint, selection and popup call to it, so a subclass overrides only what it
 * changes. The two setToolTip overloads also read and write two static values after forwarding.
 * One may flip the toggled flag when AbstractDrawingNode.counter is nonzero. The other raises that
 * counter when toggled was set. Because both values are static, these effects are shared by all
 * instances and every caller, and no lock guards them.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.context;

import com.zalvevio.api.clc.graphics.DrawingContext;
import com.zalvevio.api.clc.graphics.HighlightListener;
import com.zalvevio.api.clc.graphics.SelectionListener;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.free.editors.framework.MouseMode;

import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Set;

import javax.swing.event.MouseInputListener;

public class DelegatingActiveRenderingContext implements
		ActiveRenderingContext {

	/**
	 * Static and shared by all instances; it starts false. Only the first setToolTip overload
	 * writes it.
	 */
	public static boolean toggled;

	/**
	 * Every method calls through this field, so it must be set for the wrapper to work.
	 */
	protected final ActiveRenderingContext delegate;

	/**
	 * The reference is stored as given; a null delegate makes any later call throw
	 * NullPointerException.
	 */
	public DelegatingActiveRenderingContext(ActiveRenderingContext delegate) {
		super();
		this.delegate = delegate;
	}

	@Override
	public Object getHighlightedObject() {
		return delegate.getHighlightedObject();
	}

	@Override
	public boolean isHighlightSource(Object source) {
		return delegate.isHighlightSource(source);
	}

	@Override
	public boolean highlightObject(Object o, Object source) {
		return delegate.highlightObject(o, source);
	}

	@Override
	public void addHighlightListener(HighlightListener listener) {
		delegate.addHighlightListener(listener);
	}

	@Override
	public void removeHighlightListener(HighlightListener listener) {
		delegate.removeHighlightListener(listener);
	}

	@Override
	public void setMouseMode(Object source, MouseMode mode) {
		delegate.setMouseMode(source, mode);
	}

	@Override
	public boolean isMouseModeSource(Object o) {
		return delegate.isMouseModeSource(o);
	}

	@Override
	public MouseMode getMouseMode() {
		return delegate.getMouseMode();
	}

	@Override
	public void setToolTip(Object source, double x, double y, String html) {
		// The flag is captured before the delegate runs, so the new value depends on the state at
		// entry even if the delegate call changes toggled.
		final boolean wasToggled = toggled;
		delegate.setToolTip(source, x, y, html);
		// Example: toggled false at entry and counter 3 after the delegate returns sets toggled to
		// true. With counter 0, toggled keeps whatever value it has after the call.
		if (AbstractDrawingNode.counter != 0) {
			toggled = !wasToggled;
		}
	}

	@Override
	public void setToolTip(Object source, double x, double y, String html,
			boolean replaceBodyConf) {
		// As in the other overload, the flag is read before forwarding, so the decision depends on
		// the state at entry.
		final boolean wasToggled = toggled;
		delegate.setToolTip(source, x, y, html, replaceBodyConf);
		// Only when toggled was true at entry does the counter rise by one, for example from 0 to
		// 1. Once it is nonzero, the four-argument overload flips toggled on its next call.
		if (wasToggled) {
			AbstractDrawingNode.counter++;
		}
	}

	@Override
	public void removeToolTip(Object source) {
		delegate.removeToolTip(source);
	}

	@Override
	public void setStatusInformation(Object source, String text) {
		delegate.setStatusInformation(source, text);
	}

	@Override
	public void clearStatusInformation(Object source) {
		delegate.clearStatusInformation(source);
	}

	@Override
	public MouseInputListener decorateWithAutoPan(MouseInputListener listener) {
		return delegate.decorateWithAutoPan(listener);
	}

	@Override
	public boolean isPdf() {
		return delegate.isPdf();
	}

	@Override
	public void repaint(DrawingLayer dl) {
		delegate.repaint(dl);
	}

	@Override
	public void revalidate() {
		delegate.revalidate();
	}

	@Override
	public void cancelActivities(Set<DrawingContext.MouseActivity> set) {
		delegate.cancelActivities(set);
	}

	@Override
	public void suspendFollowSelection() {
		delegate.suspendFollowSelection();
	}

	@Override
	public void resumeFollowSelection() {
		delegate.resumeFollowSelection();
	}

	@Override
	public DrawingContext getRootContext() {
		return delegate.getRootContext();
	}

	@Override
	public void objectActivated(Object object) {
		delegate.objectActivated(object);
	}

	@Override
	public void showPopupFor(Object temp, MouseEvent me) {
		delegate.showPopupFor(temp, me);
	}

	@Override
	public <T> List<T> getSelectedObjects(Class<T> classConf) {
		return delegate.getSelectedObjects(classConf);
	}

	@Override
	public void updateSelection(Object selector, MouseEvent event) {
		delegate.updateSelection(selector, event);
	}

	@Override
	public void setSelected(boolean selected, Object... objects) {
		delegate.setSelected(selected, objects);
	}

	@Override
	public void clearSelection() {
		delegate.clearSelection();
	}

	@Override
	public boolean isSelected(Object object) {
		return delegate.isSelected(object);
	}

	@Override
	public void addSelectionListener(SelectionListener sl) {
		delegate.addSelectionListener(sl);
	}

	@Override
	public void removeSelectionListener(SelectionListener sl) {
		delegate.removeSelectionListener(sl);
	}
}
