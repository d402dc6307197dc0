/*
 * Shows the history entries of one edited object as a scrolling column of rows, last list entry
 * first, and can print the same entries. initEditorInstance takes the object's History and
 * registers a listener that rebuilds the panel, and createModelView builds the panel and scroll
 * pane and then performs the first build, so it relies on history already being set. refresh and
 * addEntry share one GridBagConstraints object: each row advances gridy, and any change to fill,
 * weighty, anchor or insets stays in effect for later rows until it is set back. cleanupInner
 * removes the listener, and doPrint opens a dialog whose confirm and preview actions build a
 * HistoryPrinter.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.clc.print.ClcPrintable;
import com.zalvevio.api.clc.print.PrintDialog;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.clc.print.fo.AbstractPrinter;
import com.zalvevio.api.clc.print.fo.HistoryPrinter;
import com.zalvevio.api.free.datatypes.BusyClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcStackListener;
import com.zalvevio.api.free.datatypes.framework.history.History;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.project.FileObject;
import com.zalvevio.api.free.datatypes.project.FolderObject;
import com.zalvevio.api.free.editors.framework.AbstractEditor;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.components.HyperLinkLabel;
import com.zalvevio.api.free.gui.components.JTextAreaNotPasteable;
import com.zalvevio.api.free.gui.focus.ClcFocusScrollPane;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * An editor that displays a history of an object
 */
public final class HistoryEditor extends AbstractEditor implements ClcPrintable
{
	/**
	 * The array given at initialization, returned unchanged by getEditingObjects; element 0 is the
	 * object passed to the printer.
	 */
	private ClcObject[] editingObjects;

	/**
	 * Set in initEditorInstance; the listener is added to and removed from this same instance.
	 */
	private History history;
	private JPanel contentPanel;
	/**
	 * Stays null until createModelView runs, which refreshLater checks before queuing work.
	 */
	ClcFocusScrollPane scrollPane;

	/**
	 * Kept so cleanupInner can remove the exact instance that was added.
	 */
	private ClcStackListener historyListener;


	private Insets cellInsets = new Insets (2, 2, 0, 2);
	/**
	 * Row template: column 0, full width (weightx 1), horizontal fill, west anchor, and gridy used
	 * as the row counter. GridBagLayout copies the constraints when a component is added, so
	 * changing them afterwards only affects rows added later.
	 */
	private GridBagConstraints layoutConstraints = new GridBagConstraints (0, 0, 1, 1, 1, 0,
																		   GridBagConstraints.WEST,
																		   GridBagConstraints.HORIZONTAL,
																		   cellInsets, 0, 0);

	private int entryIndex = 0;

	/**
	 * Returns the version
	 */
	public double getVersion ()
	{
		return 1.0;
	}


	/**
	 * Check if this editor is able to edit the param/input types
	 */
	@Override
	public boolean canEdit (Class[] classes)
	{
		// Accepts exactly one class. Because isAssignableFrom is used, subclasses of the three
		// rejected types are refused too; a null array or one with two elements also gives false.
		if (classes==null) return false;
		if (classes.length != 1) return false;
		if (FileObject.class.isAssignableFrom (classes[0])) return false;
		if (BusyClcObject.class.isAssignableFrom (classes[0])) return false;
		if (FolderObject.class.isAssignableFrom (classes[0])) return false;
		return true;
	}


	/**
	 * Returns the name
	 */
	@Override
	public String getName()
	{
		return strings[11];
	}


	/**
	 * Returns title for editor tab in side panel.
	 */
	public String getSideTitle()
	{
		return getName();
	}



	/**
	 * Returns the menu icon
	 */
	@Override
	public ClcIcon getMenuIcon()
	{
		return new DefaultClcIcon (strings[12]);
	}


	/**
	 * Is the default editor
	 */
	@Override
	public boolean isDefaultEditor ()
	{
		return false;
	}

	
	/**
	 * Pop up a context menu when appropriate
	 */
	@Override
	public void doPopup(MouseEvent e)
	{
		super.doPopup(e);
		// super.doPopup runs first, then the context group's popup opens at the mouse position
		// relative to the event's source, which is cast to Component.
		getContextGroup().getPopup().show((Component)e.getSource(),e.getX(),e.getY());
	}


	/**
	 * Init editor instance
	 */
	@Override
	public void initEditorInstance(WorkbenchManager manager, ClcObject[] b, Workspace workspace)
	{
		super.initEditorInstance(manager, b, workspace);
		editingObjects = b;
		// getObject is read after super.initEditorInstance has run with the same arguments.
		history = getObject ().getHistory ();

		historyListener = new ClcStackListener ()
		{
			// The changed list is ignored; the whole panel is rebuilt and a scroll task is queued.
			public void update (List list)
			{
				refresh (true);
			}
		};
		history.addListener (historyListener);
	}


	/**
	 * Returns the class key
	 */
	@Override
	public String getClassKey()
	{
		return strings[10];
	}


	/**
	 * Returns the objects being edited
	 */
	@Override
	public ClcObject[] getEditingObjects(boolean b1)
	{
		return editingObjects;
	}


	private void refreshLater ()
	{
		if (scrollPane != null)
		{
			// invokeLater runs the task after the current event finishes, so it sees the layout
			// that refresh has just revalidated.
			SwingUtilities.invokeLater (new HistoryEditorScrollToTop (this));
		}
	}

	
	protected JComponent createModelView()
	{
		contentPanel = new JPanel ();
		contentPanel.setLayout (new GridBagLayout ());

		scrollPane = new ClcFocusScrollPane (contentPanel);
		// Paging moves 48 pixels and arrow steps move 16, on both scroll bars.
		scrollPane.getHorizontalScrollBar().setBlockIncrement (48);
		scrollPane.getHorizontalScrollBar().setUnitIncrement (16);
		scrollPane.getVerticalScrollBar().setBlockIncrement (48);
		scrollPane.getVerticalScrollBar().setUnitIncrement (16);

		// The first build does not queue the scroll task.
		refresh(false);
		
		return scrollPane;
	}


	private void refresh (boolean scrolldown)
	{
		contentPanel.removeAll ();

		// Rows are numbered again from 0 because removeAll has dropped every earlier row.
		layoutConstraints.gridy = 0;

		List entries = history.getEntries ();
		String txt="";
		
		// Walks the list backwards, so the last stored entry appears at the top.
		for (int i=entries.size ()-1;i>=0;--i)
		{
			final HistoryEntry entry = (HistoryEntry)entries.get (i);
			// Checked before each entry, and each entry uses at least five rows. With five rows
			// per entry, gridy reaches 400 after 80 entries, so the 81st entry is skipped and a
			// notice containing the total entry count is shown instead.
			if (layoutConstraints.gridy < 400 )
			{
				addEntry (entry);
			}
			else
			{
				txt=strings[8] + entries.size() + strings[7];
				break;
			}
		}
		if ( entries.size()==0 )
		{
			// With no entries, a large (24 pt) centred label fills the free space.
			layoutConstraints.fill = GridBagConstraints.BOTH;
			layoutConstraints.weighty=1.0;
			layoutConstraints.anchor = GridBagConstraints.CENTER;
			JLabel h=new JLabel( strings[9] );
			h.setFont ( h.getFont().deriveFont (24f) );
			contentPanel.add (h,layoutConstraints);
		}

		// A final label carries the overflow notice, or empty text, and with weighty 1 it takes up
		// the remaining height, pushing the rows to the top.
		layoutConstraints.fill = GridBagConstraints.BOTH;
		layoutConstraints.weighty = 1.0;
		contentPanel.add (new JLabel(txt), layoutConstraints);

		// Restores the template values that the empty case and addEntry's overflow branch changed,
		// so the next refresh starts from the defaults.
		layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
		layoutConstraints.weighty = 0;
		layoutConstraints.anchor = GridBagConstraints.WEST;

		contentPanel.revalidate();

		if (scrolldown)
		{
			refreshLater();
		}
		contentPanel.repaint();
	}


	private void addEntry (HistoryEntry entry)
	{
		// The title is the description, a separator from the table and the date.
		String title=entry.getDescription()+strings[14] + entry.getDate()+"";
		final JLabel entryLabel = new HistoryEditorEntryTitleLabel(this,title);
		entryLabel.setFont (entryLabel.getFont().deriveFont (Font.BOLD));
		entryLabel.setOpaque (false);

		// The title row alone gets a top gap of 5 to separate entries; later rows go back to 2.
		layoutConstraints.insets.top = 5;
		contentPanel.add (entryLabel, layoutConstraints);
		layoutConstraints.insets.top = 2;
		layoutConstraints.gridy++;

		//version
		String version = entry.getVersionInfo ();
		// The version row is added only when the entry has version info.
		if (version != null)
		{
			JLabel versionLabel = new JLabel (strings[16]+ version + strings[21]);
			contentPanel.add (versionLabel, layoutConstraints);
			layoutConstraints.gridy++;
		}
		
		//user
		JLabel infoLabel = new JLabel (strings[25]+ entry.getUserName () + strings[21]);
		contentPanel.add (infoLabel, layoutConstraints);
		layoutConstraints.gridy++;
		//parameters
		JLabel parLabel = new JLabel (strings[20]);
		contentPanel.add (parLabel, layoutConstraints);
		layoutConstraints.gridy++;

		// Read-only wrapping text whose background matches the panel's.
		JTextAreaNotPasteable parText = new JTextAreaNotPasteable ();
		parText.setEditable (false);
		parText.setLineWrap (true);
		parText.setWrapStyleWord (true);
		parText.setFont (new Font (strings[13], Font.PLAIN, 12));
		parText.setText (entry.getSimpleParameterString ());
		parText.setBackground (contentPanel.getBackground ());

		contentPanel.add (parText, layoutConstraints);
		layoutConstraints.gridy++;

		//comments
		JPanel commentPanel = new JPanel ();
		commentPanel.setLayout (new GridBagLayout ());

		String originalComment = entry.getComment ();
		String comment;
		// A null comment is shown as default text from the table.
		if (originalComment==null)
		{
			comment = strings[23];
		}
		else
		{
			comment = originalComment;
		}

		// Comment block layout: label at column 0 and the comment link at column 1 on row 0; an
		// empty filler with weightx 1 at column 2 keeps both at the left, and the text area spans
		// all three columns on row 1.
		GridBagConstraints commentLabelConstraints = new GridBagConstraints (0, 0, 1, 1, 0, 0,
																			 GridBagConstraints.NORTHWEST,
																			 GridBagConstraints.NONE,
																			 new Insets (0, 0, 2, 2), 0, 0);
		commentPanel.add (new JLabel (strings[24]), commentLabelConstraints);

		final JTextAreaNotPasteable commentTextArea = new JTextAreaNotPasteable ();
		commentTextArea.setEditable (false);
		commentTextArea.setLineWrap (true);
		commentTextArea.setWrapStyleWord (true);
		commentTextArea.setFont (new Font (strings[13], Font.PLAIN, 12));
		commentTextArea.setBackground (contentPanel.getBackground());
		commentTextArea.setText (comment);

		commentPanel.add (new HistoryEditorCommentLink (this, entry, strings[19] , commentTextArea),
			new GridBagConstraints (1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE,
			new Insets (0, 0, 0, 0), 0, 0));

		commentPanel.add (new JLabel(), new GridBagConstraints (2, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets (0, 0, 0, 0), 0, 0));
		commentPanel.add (commentTextArea, new GridBagConstraints (0, 1, 3, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets (0, 0, 0, 0), 0, 0));

		contentPanel.add (commentPanel, layoutConstraints);
		layoutConstraints.gridy++;


		List list = entry.getReferredObjects ();
		// When the list is null or empty, no header or object rows are added.
		if (list == null)
		{
			return;
		}

		if ( list.size() > 0 )
		{
			contentPanel.add (new JLabel (strings[22]), layoutConstraints);
			layoutConstraints.gridy++;
		}
		else
		{
			return;
		}
		int index = 0;
		for (Iterator iterator2 = list.iterator (); iterator2.hasNext ();)
		{
			// Tested before the next key is taken, so objects at index 0 through 100 are listed
			// (101 in all). The 102nd gets a notice and a filler that takes the vertical space;
			// refresh restores weighty and fill at its end.
			if (index > 100) // limit the number of listed objects
			{
				contentPanel.add (new JLabel (strings[15]), layoutConstraints);
				layoutConstraints.weighty = 1;
				layoutConstraints.gridy++;
				layoutConstraints.fill = GridBagConstraints.BOTH;
				contentPanel.add (new JLabel (), layoutConstraints); // add a label that will use all vertical space
				break;
			}

			String key = (String)iterator2. next ();

			boolean validObject = false;
			ClcObject refObject = null;
			try
			{
				// The key is looked up in the persistence model of the edited object. A fetch that
				// throws PersistenceException, or one that gives back a null object, marks the row
				// invalid.
				refObject = PersistenceModelManager.getInstance ().fetch (key, getObject ().getPersistenceModel ()).getObject ();
				validObject = refObject != null;
			}

			catch (PersistenceException ex)
			{
				validObject = false;
			}

			JPanel panel = new JPanel ();
			FlowLayout l = new FlowLayout (FlowLayout.LEFT);
			l.setHgap (0);
			panel.setLayout (l);
			if (validObject)
			{
				// A valid row shows, in order, a leading label, the object's icon, a jump link
				// named after the object, a separator, a remove link and an empty spacer.
				JLabel iconLabel = new JLabel (" ");
				iconLabel.setIcon (refObject.getIcon ());

				panel.add (new JLabel (strings[3]));
				panel.add (iconLabel);

				String name;
				if (refObject != null)
				{
					name = refObject.getName();
				}
				else
				{
					name = (String)entry.getReferredObjectsNameMap().get(key);
					if (name==null)
					{
						name = strings[0];
					}
				}
				final JLabel buttonSpacer1 = new JLabel (strings[14]);
				final JLabel spacer = new JLabel ("");

				HyperLinkLabel jumpToLabel = new HistoryEditorJumpLink(this, key, name, key, panel, entry);
				jumpToLabel.setToolTipText (strings[17]);
				HistoryEditorRemoveReferenceLink remove = new HistoryEditorRemoveReferenceLink(this,key, strings[18] , key, panel, entry);
				jumpToLabel.setValidity (validObject);

				panel.add (jumpToLabel);
				panel.add (buttonSpacer1);
				panel.add (remove);
				panel.add (spacer);
			}
			else
			{
				// An invalid row shows the name stored for that key in the entry's name map, which
				// may be null.
				addErrorRow (panel, (String)entry.getReferredObjectsNameMap().get(key));
			}
			contentPanel.add (panel, layoutConstraints);
			layoutConstraints.gridy++;
			index++;
		}
	}


	/**
	 * Replaces the content of a row with a marker for an object that is no longer available
	 *
	 * @param panel The row panel
	 * @param message The name to show, or null for the default text
	 */
	final void addErrorRow (JPanel panel, String message)
	{
		// The panel is cleared first, so this can replace the content of a row in place.
		panel.removeAll ();
		JLabel iconLabel = new JLabel (" ");
		iconLabel.setIcon (IconLoader.loadIcon(strings[2]));
		iconLabel.setToolTipText (strings[1]);

		panel.add (new JLabel (strings[3]));
		panel.add (iconLabel);

		String m;
		// A null name falls back to the same default text that valid rows use.
		if (message==null) 
		{
			m = strings[0];
		}
		else
		{
			m = message;
		}

		JLabel removedLabel = new JLabel (m);
		removedLabel.setToolTipText (strings[1]);
		removedLabel.setForeground (Color.red);
		panel.add (removedLabel);
		// Revalidated and repainted here because the row may already be on screen.
		panel.revalidate ();
		panel.repaint ();
	}

	/**
	 * Removes the listener from the history.
	 */
	@Override
	protected void cleanupInner()
	{
		super.cleanupInner();
		History h = history;
		// history is still null if initEditorInstance never ran.
		if ( h == null ) 
		{
			return;
		}

		history.removeListener (historyListener);
	}



/*
 * Printing stuff
 */

	/**
	 * Shows the print dialog
	 */
	@Override
	public void doPrint()
	{
		// The dialog offers the VIEW and CANVAS settings, with two title strings from the table
		// and a final argument of 1.
		new PrintDialog(getManager().getMainFrame(),
						new PrintSetting[] { PrintSetting.VIEW, PrintSetting.CANVAS},
						getManager(),
						strings[5],
						strings[4],
						1) {
			private static final long serialVersionUID = 1L;

			private AbstractPrinter createPrinter() {
				return createHistoryPrinter();
			}
			
			@Override
			protected void confirmPressed() {
				// A new printer is built on each press, so it uses the history entries present at
				// that moment.
				super.confirmPressed();
				createPrinter().print();
			}

			@Override
			public void previewPressed() {
				super.previewPressed();
				createPrinter().preview();
			}
		}.setVisible(true);
	}

	private HistoryPrinter createHistoryPrinter()
	{
		// Reverses the entries to match the on-screen order: index i takes entry length-1-i, so
		// [a, b, c] becomes [c, b, a].
		HistoryEntry[] entrysArray = (HistoryEntry[])history.getEntries().toArray(new HistoryEntry[0]);
		HistoryPrinter.PrintableHistoryEntry[] printableEntryArray = new HistoryPrinter.PrintableHistoryEntry[entrysArray.length];
		for (int i = 0; i < entrysArray.length; i++)
		{
			printableEntryArray[i] = HistoryPrinter.createPrintableHistoryEntry(entrysArray[entrysArray.length - i - 1], true);
		}
		return new HistoryPrinter(editingObjects[0],  printableEntryArray, manager);
	}



	/**
	 * Clc help id
	 */
	@Override
	public String getClcHelpId()
	{
		return strings[6];
	}

	@Override
	public int getPreferredLocation ()
	{
		return 89;
	}

	/**
	 * Table of 26 strings, indexed throughout the editor and filled once by the static block.
	 */
	private static final String[] strings;

	static
	{
		String as[] = new String[26];
		int i=0;
		String s="";
		int k=-1;
		decode:
		do
		{
			// XOR each character with a repeating five-value key
			char ac[]=s.toCharArray();
			// The key depends on the position modulo 5: indexes 0 to 4 use 107, 65, 111, 54 and
			// 125, and index 7 uses the value for 2, which is 111.
			for(int j1=0; j1<ac.length; j1++)
			{
				int l1;
				switch(j1%5)
				{
				case 0: l1=107; break;
				case 1: l1=65; break;
				case 2: l1=111; break;
				case 3: l1=54; break;
				default: l1=125; break;
				}
				char c = ac[j1];
				ac[j1]=(char)(c ^ l1);
			}
			s=(new String(ac)).intern();
			// k starts at -1, so the default branch stores slot 0 and sets k to 0. Each case n
			// then stores slot n+1 and moves to n+1, and case 24 stores slot 25 and leaves the
			// loop, so i ends at 26 and fills the array exactly.
			switch(k)
			{
			default:
				as[i++] = s;
				s="";
				k=0;
				break;
			case 0:
				as[i++] = s; s=""; k=1; break;
			case 1:
				as[i++] = s; s=""; k=2; break;
			case 2:
				as[i++] = s; s=""; k=3; break;
			case 3:
				as[i++] = s; s=""; k=4; break;
			case 4:
				as[i++] = s; s=""; k=5; break;
			case 5:
				as[i++] = s; s=""; k=6; break;
			case 6:
				as[i++] = s; s=""; k=7; break;
			case 7:
				as[i++] = s; s=""; k=8; break;
			case 8:
				as[i++] = s; s=""; k=9; break;
			case 9:
				as[i++] = s; s=""; k=10; break;
			case 10:
				as[i++] = s; s=""; k=11; break;
			case 11:
				as[i++] = s; s=""; k=12; break;
			case 12:
				as[i++] = s; s=""; k=13; break;
			case 13:
				as[i++] = s; s=""; k=14; break;
			case 14:
				as[i++] = s; s=""; k=15; break;
			case 15:
				as[i++] = s; s=""; k=16; break;
			case 16:
				as[i++] = s; s=""; k=17; break;
			case 17:
				as[i++] = s; s=""; k=18; break;
			case 18:
				as[i++] = s; s=""; k=19; break;
			case 19:
				as[i++] = s; s=""; k=20; break;
			case 20:
				as[i++] = s; s=""; k=21; break;
			case 21:
				as[i++] = s; s=""; k=22; break;
			case 22:
				as[i++] = s; s=""; k=23; break;
			case 23:
				as[i++] = s; s=""; k=24; break;
			case 24:
				as[i++] = s; break decode;
			}
		} while(true);
		strings=as;
	}
}
