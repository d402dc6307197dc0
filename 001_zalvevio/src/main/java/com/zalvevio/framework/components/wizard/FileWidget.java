/*
 * Edits a file key as text: one or more local paths joined by the platform path separator, plus a
 * "..." button that opens a file chooser. The field text is the working copy. getFiles splits and
 * trims it, and browse starts the chooser at the first listed file and writes the chosen paths
 * back into the field. Each document change notifies the wizard state. updateWidget renders the
 * key's files in the same format, and updateParameters stores the parsed files and then checks
 * their number against the key's multiplicity.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.FileKey;
import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidgetContainer;
import com.zalvevio.api.free.gui.components.FileChooserFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text field with the path of one or more local files, and a button to browse for them.
 * Several files are separated by the path separator.
 */
final class FileWidget extends AbstractWizardWidget<ClcUrlBean, FileKey>
{
    private final JTextField field = new JTextField(25);
    private final JButton browseButton = new JButton("...");
    private final JPanel panel = new JPanel(new BorderLayout(4, 0));

    public FileWidget(final WizardState wizardState, FileKey key)
    {   super(wizardState, key);
        field.setName(key.getUniqueKey());
        field.setToolTipText(StringTools.getTooltipText(key.getLongDescription()));
        // The "Browse" suffix gives the button a name distinct from the field's name.
        browseButton.setName(key.getUniqueKey() + "Browse");
        panel.add(field, BorderLayout.CENTER);
        panel.add(browseButton, BorderLayout.EAST);
        field.getDocument().addDocumentListener(new DocumentListener()
        {   public void insertUpdate(DocumentEvent e)
            {   wizardState.widgetChanged(FileWidget.this);
            }

            public void removeUpdate(DocumentEvent e)
            {   wizardState.widgetChanged(FileWidget.this);
            }

            public void changedUpdate(DocumentEvent e)
            {   wizardState.widgetChanged(FileWidget.this);
            }
        });
        // Browsing only replaces the text; the document listener then reports the change, so no
        // separate notification is made here.
        browseButton.addActionListener(new ActionListener()
        {   public void actionPerformed(ActionEvent e)
            {   browse();
            }
        });
    }

    void browse()
    {   List<File> current = getFiles();
        // With empty text the chooser gets null as its start. Otherwise only the first listed file
        // is passed; for example, "a.txt:b.txt" on Unix starts at a.txt.
        JFileChooser chooser = FileChooserFactory.createJFileChooser(current.isEmpty() ? null : current.get(0));
        ClcFileFilter filter = key.getFilter();
        if (filter != null)
            chooser.setFileFilter(filter);
        DoubleInt multiplicity = key.getMultiplicity();
        // Multi-selection is turned on only when n2 of the key's multiplicity exceeds 1.
        chooser.setMultiSelectionEnabled(multiplicity.n2 > 1);
        // Cancelling or closing the dialog leaves the field unchanged.
        if (chooser.showOpenDialog(panel) != JFileChooser.APPROVE_OPTION)
            return;
        // In single mode the chosen file is wrapped in a one-element array, so the loop below
        // handles both modes the same way.
        File[] chosen = chooser.isMultiSelectionEnabled() ? chooser.getSelectedFiles() : new File[] {chooser.getSelectedFile()};
        StringBuilder text = new StringBuilder();
        // The separator goes before every path but the first; two files give "a" + ':' + "b" on
        // Unix.
        for (File file : chosen)
        {   if (text.length() > 0)
                text.append(File.pathSeparatorChar);
            text.append(file.getPath());
        }
        field.setText(text.toString());
    }

    private List<File> getFiles()
    {   List<File> files = new ArrayList<File>();
        // Each segment is trimmed, and segments that are empty or only blanks are dropped. So
        // "a::b" or a trailing separator yields just a and b.
        for (String path : field.getText().split(File.pathSeparator))
        {   if (path.trim().length() > 0)
                files.add(new File(path.trim()));
        }
        return files;
    }

    @Override
    public void addTo(WizardWidgetContainer container)
    {   container.addLabeled(key.getShortDescription(), panel, WizardWidgetContainer.Modifier.HORZ_FILL);
    }

    @Override
    public void updateWidget()
    {   StringBuilder text = new StringBuilder();
        List<File> files = key.getFiles();
        // A null list from the key gives empty text, and null entries in the list are skipped.
        if (files != null)
            for (File file : files)
            {   if (file == null)
                    continue;
                if (text.length() > 0)
                    text.append(File.pathSeparatorChar);
                text.append(file.getPath());
            }
        // The text is reset only when it differs, because setText fires document events that would
        // report a change to the wizard state.
        if (!text.toString().equals(field.getText()))
            field.setText(text.toString());
        field.setEnabled(state.isEnabled());
        browseButton.setEnabled(state.isEnabled());
    }

    @Override
    public void updateParameters(WizardErrorHandler errorHandler)
    {   key.putLocalFiles(getFiles());
        checkMultiplicity(errorHandler, field);
    }
}
