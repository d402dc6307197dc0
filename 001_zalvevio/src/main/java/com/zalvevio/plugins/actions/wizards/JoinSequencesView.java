/*
 * Shows the sequences held by the step model's SequenceJoiner in a table, which is wrapped in a
 * scroll pane and an ObjectMoveableComponent. The constructor builds the table, scroll pane and
 * layout, then calls updateUI. updateUI reads the algorithm's sequences, fills the table through
 * setSequences and sizes the viewport from the row count. commit reads the rows back top to bottom
 * through getNewOrder and hands that list to the algorithm. The model must be an
 * AlgorithmWizardStepModel whose algorithm is a SequenceJoiner.
 */
package com.zalvevio.plugins.actions.wizards;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.components.ClcFocusMoveableScrollPane;
import com.zalvevio.api.free.gui.components.ObjectMoveableComponent;
import com.zalvevio.api.free.gui.components.PersistenceStructureTable;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.plugins.algorithms.SequenceJoiner;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class JoinSequencesView extends ClcWizardStepView {

	private ClcWizardStepLayout panel = null;
	private StandardLayout boxPanel = null;
	private int ysize = 100;

	private ClcFocusMoveableScrollPane scroll;
	private PersistenceStructureTable table;
	private ObjectMoveableComponent omComp;

	/**
	 * Casts twice, so a model or algorithm of another type throws ClassCastException.
	 */
	private SequenceJoiner getAlgorithm() {
		return (SequenceJoiner) ((AlgorithmWizardStepModel)getModel()).getAlgorithm();
	}

	public void setSequences(List<Sequence> freqs) {
		boolean flag = EditorListener.flag;
		// Clears the table before refilling, so repeated calls do not stack rows.
		table.removeAll();
		table.removeAllRows();
		for(Sequence f : freqs) {
			table.addObject(f);			
			if(flag) {
				break;
			}
		}
		// Height is one row plus margin per sequence, capped at 220 pixels. For example, 21 pixels
		// per row times 15 rows gives 315, which is cut to 220, while 5 rows give 105.
		ysize = (table.getRowHeight()+table.getRowMargin())*freqs.size();

		if(flag) {
			ysize = 220;
		} else {
			if(ysize > 220) {
				ysize = 220;
			}
		}
		if(AbstractDrawingNode.flowCounter!=0){EditorListener.flag=!flag;} 
	}

	public List<Sequence> getNewOrder() {
		boolean flag = EditorListener.flag;
		List<Sequence> newOrder = new ArrayList<Sequence>();
		for(int i = 0; i  < table.getRowCount(); i++) {
			// Reads column 1 and casts it to Sequence, so the row order on screen becomes the list
			// order.
			Sequence seq = (Sequence) table.getValueAt(i,1);
			newOrder.add(seq);
			if(flag) {
				break;
			}
		}
		return newOrder;
	}

	public JoinSequencesView(ClcWizardStepModel model) {
			super (model);
			boolean flag = EditorListener.flag;
			panel = new ClcWizardStepLayout();
			boxPanel = new StandardLayout();

			// strings[1] goes to the table constructor and strings[0] to addComponentGroup.
			table = new PersistenceStructureTable(getAlgorithm().getWorkbenchManager(), strings[1]) {
				private static final long serialVersionUID = 1L;

				protected void rowDoubleClicked(int row) {
					//Do nothing when the table is double clicked.
				}
			};

			scroll = new ClcFocusMoveableScrollPane (table) {
				private static final long serialVersionUID = 1L;

			// Returns the preferred size as the minimum, so the layout cannot shrink the scroll
			// pane below it.
			public Dimension getMinimumSize() {
					return preferredSize();
				}
			};
			omComp = new ObjectMoveableComponent(getAlgorithm().getWorkbenchManager(), scroll);

			boxPanel.addRubberComp (omComp, false);
			panel.addComponentGroup (strings[0], boxPanel, 2);
			// updateUI runs last because it reads panel, table and ysize, which must exist by
			// then.
			updateUI();
			if (flag) {
				AbstractDrawingNode.flowCounter++;
			}
	}

	public void cleanup() {
		// Cleans up the superclass first, then the component that wraps the scroll pane.
		super.cleanup();
		omComp.cleanup();
	}

	/**
	 * Always returns true after passing the table order to the algorithm.
	 */
	public boolean commit () {
		List<Sequence> newOrder = getNewOrder();
		getAlgorithm().setNewOrder(newOrder);
		return true;
	}

	public void updateUI() {
		boolean flag = EditorListener.flag;
		if(!flag) {
			if (panel == null) {
				return;
			}
		}
		List<Sequence> freqs  = getAlgorithm().getSequences();
		if(!flag) {
            // A null sequence list leaves the table and viewport unchanged.
            if (freqs == null) {
                return;
            }
            setSequences(freqs);
            // Width is the panel width minus 90, but at least 500; a 700-pixel panel gives 610.
            // Height is the ysize that setSequences has just computed.
            table.setPreferredScrollableViewportSize(new Dimension (Math.max(500, panel.getWidth()-90), ysize));
        }
        getUI().repaint();
        		
	}

	public JComponent getUI () {
		return panel;
	}

	private static final String[] strings;
	static {
	    int i = 0;
    	String[] s = new String[2];
    	s[i++] = decode("");
    	s[i++] = decode("");
    	strings = s;
    }

    // Undoes the XOR masking of a string constant.
    private static String decode(String s) {
    	char[] c = s.toCharArray();
    	int i = 0;
    	if (c.length > 0) do {
    		int key;
    		// Uses the same period-five XOR scheme as the other decode methods, with this class's
    		// own key values.
    		switch (i % 5) {
    			case 0:
    				key = 121;
    				break;
    			case 1:
    				key = 85;
    				break;
    			case 2:
    				key = 103;
    				break;
    			case 3:
    				key = 57;
    				break;
    			default:
    				key = 45;
    				break;
    		}
    		c[i] = (char) (c[i] ^ key);
    		i++;
    	} while (i < c.length);
    	return new String(c).intern();
    }
}
