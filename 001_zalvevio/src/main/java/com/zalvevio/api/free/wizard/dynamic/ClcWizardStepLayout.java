/*
 * Stacks component groups in one GridBagLayout column. Each group is wrapped in its own panel with
 * a titled border and remembered in a map, so setVisible can later hide or show the whole group.
 * addComponentGroup and addSingleComponent fill rows downward from 100, while
 * addComponentGroupAbove fills rows upward from 99. Groups added above therefore always come
 * before normal ones, with the most recent nearest the top.
 */
package com.zalvevio.api.free.wizard.dynamic;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public final class ClcWizardStepLayout extends JPanel {

	private static final long serialVersionUID = 7121449842181095958L;
	
	/**
	 * Row counters. gridy is the next free row below, and minGridy is the lowest row used above.
	 * Rows left empty take no space in GridBagLayout.
	 */
	int minGridy = 100;
	int gridy = 100;
	private HashMap<JComponent,JPanel> map = new HashMap<JComponent,JPanel>();
	
	public ClcWizardStepLayout(){
		this.setLayout(new GridBagLayout());
	}
	
	public void addComponentGroup(String title, JComponent component, int fill){

		// The fill decides the weights. For example, HORIZONTAL gives weightx 1 and weighty 0,
		// while NONE gives both weights 0.
		boolean stretchedHorizontally = fill == GridBagConstraints.BOTH || fill == GridBagConstraints.HORIZONTAL;
		boolean stretchedVertically = fill == GridBagConstraints.BOTH || fill == GridBagConstraints.VERTICAL;
		
		double weightx = stretchedHorizontally ? 1 : 0;
		double weighty = stretchedVertically ? 1 : 0;
		
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.add(component, new GridBagConstraints(0,0,1,1,weightx,weighty, GridBagConstraints.WEST,fill, new Insets(1,2,0,2), 0,0));
		// A filler in row 1 with weightx 1 takes the spare width, keeping a non-stretched
		// component at the left edge.
		panel.add(new JPanel(),new GridBagConstraints(0,1,1,1,1,0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(2,2,0,2), 0,0));
		if(title != null && !title.equals("")){
			panel.setBorder(BorderFactory.createTitledBorder(title));
			// The outer weighty follows the component's vertical stretch, so only vertically
			// filled groups get extra height. Untitled groups get wider side insets, 7 instead of
			// 5.
			this.add(panel, new GridBagConstraints(0,gridy,1,1,1,weighty,GridBagConstraints.WEST,(stretchedVertically)?GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL, new Insets(2,5,0,5),0,0));
		}else{
			panel.setBorder(BorderFactory.createTitledBorder(""));
			this.add(panel, new GridBagConstraints(0,gridy,1,1,1,weighty,GridBagConstraints.WEST,(stretchedVertically)?GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL, new Insets(2,7,0,7),0,0));
		}
		// Keyed by component, so adding the same component again replaces its entry, and
		// setVisible then reaches only the newest wrapper.
		map.put((JComponent)component,panel);
		
		gridy++;
	}
	
	public void addComponentGroup(String title, JComponent component){
		// Fill 0 is GridBagConstraints.NONE, so the component keeps its preferred size.
		addComponentGroup(title, component, 0);
	}
	
	public void addComponentGroupAbove(String title, JComponent component, int fill){
		// Decremented before use, so the first group added above goes into row 99 and the next
		// into row 98.
		minGridy--;
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		// The component's weights are always 0 here, and its outer row has weighty 0, so groups
		// added above never take extra height.
		panel.add(component, new GridBagConstraints(0,0,1,1,0,0, GridBagConstraints.WEST,fill, new Insets(2,2,2,2), 0,0));
		panel.add(new JPanel(),new GridBagConstraints(0,1,1,1,1,0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(2,2,2,2), 0,0));
		if(title != null && !title.equals("")){
			panel.setBorder(BorderFactory.createTitledBorder(title));
			this.add(panel, new GridBagConstraints(0,minGridy,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(5,5,0,5),0,0));
		}else{
			panel.setBorder(BorderFactory.createTitledBorder(""));
			this.add(panel, new GridBagConstraints(0,minGridy,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(5,7,5,7),0,0));
		}
		map.put((JComponent)component,panel);
	}

	public void addComponentGroupAbove(String title, JComponent component){
		addComponentGroupAbove(title, component, 0);
	}

	public void addSingleComponent(JComponent component){
		// Added directly with no wrapper and no map entry, so setVisible has no effect on it.
		add(component, new GridBagConstraints(0,gridy++,1,1,1,0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5,8,5,8),0,0));
	}

	public void setVisible(JComponent component, boolean visible){
		// Components never added as a group are ignored. Otherwise the wrapper panel is hidden
		// together with its border.
		JPanel panel = map.get(component);
		if(panel == null){
			return;
		}
		panel.setVisible(visible);
	}
}
