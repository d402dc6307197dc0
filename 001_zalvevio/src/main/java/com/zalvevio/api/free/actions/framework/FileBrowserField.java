/*
 * Swing panel that shows, in one row, an icon label, a read-only text field and a browse icon that
 * opens a file chooser. Files picked in the chooser, or passed in directly, go through
 * setSelectedObjects, which stores them, refreshes the text field and then calls the subclass hook
 * objectsSelected. Subclasses supply the file filter and may adjust the chooser through
 * initFileChooser and the noun used for counts through getObjectName. The field lists up to three
 * file names; for more it shows a count.
 */
package com.zalvevio.api.free.actions.framework;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.free.actions.framework.toolbar.ActionIconLabel;
import com.zalvevio.api.free.gui.components.FileChooserFactory;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * The <code>FileBrowserField</code> defines a Swing component which allows 
 * browsing of files.
 * 
 *
 */
public abstract class FileBrowserField extends JPanel implements Cleanupable
{
	private static final long serialVersionUID = -7761757044191416214L;
	/**
	 * Text is read by index: 4 names the browse icon, 3 is the field's tooltip, 2 is the default
	 * object noun, 1 starts the count text and 0 goes between file names.
	 */
	private static final String messages[]=
		{
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
		};

	private JTextField objectField;
	private JLabel iconLabel;
	private ActionIconLabel browseLabel;
	private File[] currentObjects;
	protected WorkbenchManager manager;
	private DefaultClcAction browseAction;
	private Icon defaultIcon;
	

	/** Decodes an XOR-encoded string literal. */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 89;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 57;
					break;
				case 3:
					key = 11;
					break;
				default:
					key = 74;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public FileBrowserField(WorkbenchManager manager) {
		// The manager must be set before init, which passes it to the browse action's init.
		this.manager = manager;
		init();
	}

	@Override
	public void setEnabled(boolean isEnabled) 
	{
		// The icon label, text field and browse action follow the panel's enabled state along with
		// it.
		super.setEnabled(isEnabled);
		iconLabel.setEnabled(isEnabled);
		objectField.setEnabled(isEnabled);
		browseAction.setEnabled(isEnabled);
	}

	/**
	 * Returns the selected files in the files browser field.
	 * @return the selected files
	 */
	public File[] getSelectedFiles() {
		// Returns the stored array itself; it is null until a selection has been made.
		return currentObjects;
	}

	/**
	 * Set the selected objects.
	 * @param objects the selected objects
	 */
	public void setSelectedObjects(File[] objects) 
	{
		// Stores, then redraws, then notifies, so objectsSelected already sees the new array
		// through getSelectedFiles.
		this.currentObjects = objects;
		updateFields(objects);
		objectsSelected(objects);
	}

	private void init() 
	{
		// With a null default icon the icon label shows nothing; updateFields resets the label to
		// this icon on each update.
		defaultIcon = null; 
		final DefaultClcIcon ownBrowseIcon = new DefaultClcIcon(messages[4]);
		objectField = new JTextField();
		objectField.setColumns(40);
		iconLabel = new JLabel(defaultIcon);

		// Inline action whose execute opens the chooser; its name and class key come from its own
		// text table.
		browseAction = new DefaultClcAction() 
		{
			private static final long serialVersionUID = 1L;
		
			private static final String messages[]=
				{
					decode(""),
					decode("")
				};

			/** Decodes an XOR-encoded string literal. */
			private static String decode(String encoded)
			{
				char[] chars = encoded.toCharArray();
				for (int i = 0; i < chars.length; i++)
				{
					int key;
					switch (i % 5)
					{
						case 0:
							key = 93;
							break;
						case 1:
							key = 93;
							break;
						case 2:
							key = 82;
							break;
						case 3:
							key = 30;
							break;
						default:
							key = 54;
							break;
					}
					chars[i] = (char) (chars[i] ^ key);
				}
				return new String(chars).intern();
			}

			public String getName() 
			{
				return messages[0];
			}

			public String getClassKey() 
			{
				return messages[1];
			}

			public double getVersion() 
			{
				return 1.0;
			}

			public ClcIcon createIcon() 
			{
				return ownBrowseIcon;
			}

			protected void execute(ActionEvent e) 
			{
				showBrowser();
			}
		};
		browseAction.init(manager);
		browseLabel = new ActionIconLabel(browseAction);
		browseLabel.setSize(ClcIconSize.size16);

		// Read-only, so the selection changes only through the browser or setSelectedObjects.
		objectField.setEditable(false);

		setLayout(new GridBagLayout());
		// Column 0 holds the icon, column 1 the text field, which takes all extra width, and
		// column 2 the browse label at its natural size; every cell has a 2-pixel left inset.
		GridBagConstraints cs = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), 0, 0);
		add(iconLabel, cs);
		cs.gridx++;
		cs.weightx = 1.0;
		cs.fill = GridBagConstraints.HORIZONTAL;
		add(objectField, cs);
		cs.gridx++;
		cs.weightx = 0;
		cs.fill = GridBagConstraints.NONE;
		add(browseLabel, cs);

		objectField.setToolTipText(messages[3]);
	} 

	public void cleanup() 
	{
		browseLabel.cleanup();
	}

	/**
	 * Invoked when the selection has changed.
	 * @param objects the selected objects
	 */
	public abstract void objectsSelected(File[] objects);

	/**
	 * Turns on multi-selection by default; showBrowser reads the flag afterwards, so an override
	 * that turns it off gets a single file wrapped in an array.
	 */
	protected void initFileChooser(JFileChooser c) 
	{
		c.setMultiSelectionEnabled(true);
	}

	private void showBrowser() 
	{
		JFileChooser browser = FileChooserFactory.createJFileChooser();
		initFileChooser(browser);
		browser.setFileFilter(getFileFilter());
		int ret;
		// The chooser opens in the parent directory of the first selected file when there is one;
		// otherwise it opens in its own default directory.
		if (currentObjects != null && currentObjects.length > 0 && currentObjects[0] != null) 
		{
			browser.setCurrentDirectory(currentObjects[0].getParentFile());
			ret = browser.showOpenDialog(this);
		} 
		else 
		{
			ret = browser.showOpenDialog(this);
		}

		// Cancelling or an error leaves the current selection untouched.
		if (ret != JFileChooser.APPROVE_OPTION) 
		{
			return;
		}
		if (browser.isMultiSelectionEnabled()) 
		{
			setSelectedObjects(browser.getSelectedFiles());
		} 
		else 
		{
			setSelectedObjects(new File[] { browser.getSelectedFile() });
		}
	} 

	protected abstract FileFilter getFileFilter();

	private final void updateFields(File[] files) 
	{
		// The icon is reset on every update, whether or not files are given.
		iconLabel.setIcon(defaultIcon);
		if (Null.isEmpty(files)) 
		{
			objectField.setText("");
		} 
		else 
		{
			objectField.setText(getObjectText(files));
		}
	}
	
	protected String getObjectName() 
	{
		return messages[2];
	}

	private String getObjectText(File[] files) 
	{
		// A null first element counts as no selection and gives empty text.
		if (Null.isEmpty(files) || files[0] == null) 
		{
			return "";
		}

		// More than three files gives a count: five files yields messages[1], then "5", a space
		// and the object noun; up to three are joined by name, for example "a.txt", messages[0],
		// "b.txt".
		if (files.length > 3) 
		{
			return messages[1] + files.length  + " " + getObjectName() + "";
		}
		StringBuilder b = new StringBuilder(files[0].getName());
		for (int i = 1; i < files.length; i++) 
		{
			b.append(messages[0]);
			b.append(files[i].getName());
		}
		return b.toString();
	}
	
}
