/*
 * Two-step wizard model that picks a source file or directory and then a target directory, each
 * with a JFileChooser. The source step comes first; its next() fires the finishable state and
 * returns the target step, whose next() returns null. Each step model builds its view lazily, and
 * each view builds its chooser lazily on the first getUI(), while the static guard is zero. The
 * chosen source path is kept in sourcePath and preselects a file when the source chooser is
 * created.
 */
package com.zalvevio.plugins.actions.wizards.conversion;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.framework.history.ClcStack;
import com.zalvevio.api.free.gui.components.FileChooserFactory;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.File;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

public class ConversionWizardModel extends ClcWizardModel
{
	private SourceStepModel sourceStep;
	private TargetStepModel targetStep;
	/**
	 * Set by setSourcePath and by each non-null source selection; read only when the source
	 * chooser is first built.
	 */
	private String sourcePath = null;

	public ConversionWizardModel(WorkbenchManager wf, String text)
	{
		super(wf, text);
		sourceStep = new SourceStepModel();
		targetStep = new TargetStepModel();
		// A nonzero guard increments the shared AbstractDrawingNode.guardCounter, which SourceView
		// and ComponentSwapTask also read.
		if (guard != 0)
		{
			AbstractDrawingNode.guardCounter++;
		}
	}

	@Override
	public boolean isFinishable(ClcStack stack)
	{
		// The stack must hold exactly two entries, and a source file must resolve. Since the
		// source view falls back to the chooser's current directory, the file is non-null once the
		// view exists.
		return (stack.size() == 2) && (sourceStep.getSourceFile() != null);
	}

	@Override
	protected ClcWizardStepModel getFirstStep()
	{
		return sourceStep;
	}

	public String getSourcePath()
	{
		return sourcePath;
	}

	public void setSourcePath(String path)
	{
		sourcePath = path;
	}

	@Override
	public String getDescription()
	{
		return null;
	}

	public File getSourceFile()
	{
		return sourceStep.getSourceFile();
	}

	public File getTargetFile()
	{
		return targetStep.getTargetFile();
	}

	/**
	 * Hides the approve and cancel buttons; both choosers are configured here.
	 */
	private void configureChooser(JFileChooser chooser)
	{
		chooser.setControlButtonsAreShown(false);
	}

	private class SourceStepModel extends ClcWizardStepModel
	{
		private SourceView sourceView = null;

		@Override
		public boolean isCommitable()
		{
			return true;
		}

		@Override
		public void loadModel(HashMap map)
		{}

		@Override
		public HashMap saveModel()
		{
			return null;
		}

		@Override
		public String getDescription()
		{
			return stepNames[2];
		}

		/**
		 * Index 0 is the step ID, 1 the short description and 2 the description; TargetStepModel
		 * maps these indexes differently.
		 */
		private static final String[] stepNames = {
													"",
													"",
													""
												};

		@Override
		public String getShortDescription()
		{
			return stepNames[1];
		}

		@Override
		public ClcWizardStepModel next()
		{
			// Tells listeners the current finishable state before moving to the target step.
			ConversionWizardModel.this.fireFinishable(ConversionWizardModel.this.isFinishable());
			return targetStep;
		}

		@Override
		public String getUniqueStepID()
		{
			return stepNames[0];
		}

		@Override
		public ClcWizardStepView getView()
		{
			// The view is created once and then cached, so the chooser and its selection persist.
			if (guard == 0)
			{
				if (sourceView == null)
				{
					sourceView = new SourceView(this);
				}
			}
			return sourceView;
		}

		public File getSourceFile()
		{
			if (guard == 0)
			{
				if (sourceView == null)
					return null;
			}
			return sourceView.getSelectedFile();
		}
	}

	private class SourceView extends ClcWizardStepView
	{
		private JFileChooser chooser = null;

		private static final String approveText = "";

		public SourceView(ClcWizardStepModel model)
		{
			super(model);
			if (AbstractDrawingNode.guardCounter != 0)
			{
				guard++;
			}
		}

		@Override
		public boolean commit()
		{
			return true;
		}

		@Override
		public void updateUI()
		{}

		@Override
		public JComponent getUI()
		{
			if (guard == 0)
			{
				if (chooser == null)
				{
					chooser = FileChooserFactory.createJFileChooser();
					if (sourcePath != null)
					{
						chooser.setSelectedFile(new File(sourcePath));
					}
					chooser.setApproveButtonText(approveText);
					chooser.setMultiSelectionEnabled(false);
					chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
					configureChooser(chooser);
				}
			}
			return chooser;
		}

		public File getSelectedFile()
		{
			if (guard == 0)
			{
				if (chooser == null)
					return null;
			}

			File file = chooser.getSelectedFile();

			if (file != null)
			{
				// Records the selection, which is readable through getSourcePath.
				sourcePath = file.getPath();
			}

			if (guard == 0)
			{
				// With nothing selected, the current directory is returned, so an opened folder
				// counts as the source.
				if (file == null)
				{
					file = chooser.getCurrentDirectory();
				}
			}

			return file;
		}
	}

	private class TargetView extends ClcWizardStepView
	{
		private JFileChooser destchooser = null;

		private final static String approveText = "";

		public TargetView(ClcWizardStepModel model)
		{
			super(model);
		}

		@Override
		public boolean commit()
		{
			return true;
		}

		@Override
		public void updateUI()
		{}

		@Override
		public JComponent getUI()
		{
			if (guard == 0)
			{
				if (destchooser == null)
				{
					destchooser = FileChooserFactory.createJFileChooser();
					destchooser.setApproveButtonText(approveText);
					destchooser.setMultiSelectionEnabled(false);
					// Unlike the source chooser, plain files cannot be chosen here.
					destchooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					configureChooser(destchooser);
				}
			}
			return destchooser;
		}

		public File getSelectedFile()
		{
			if (guard == 0)
			{
				if (destchooser == null)
					return null;
			}

			File file = destchooser.getSelectedFile();
			if (guard == 0)
			{
				if (file == null)
				{
					// The same fallback as the source view: no selection yields the current
					// directory.
					file = destchooser.getCurrentDirectory();
				}
			}
			return file;
		}
	}

	private class TargetStepModel extends ClcWizardStepModel
	{
		private TargetView targetView = null;

		@Override
		public boolean isCommitable()
		{
			return true;
		}

		@Override
		public void loadModel(HashMap map)
		{}

		@Override
		public HashMap saveModel()
		{
			return null;
		}

		@Override
		public String getDescription()
		{
			return stepNames[1];
		}

		private static final String[] stepNames = {
													"",
													"",
													""
												};

		@Override
		public String getShortDescription()
		{
			return stepNames[0];
		}

		@Override
		public ClcWizardStepModel next()
		{
			// This is the last step, so there is no next step.
			return null;
		}

		@Override
		public String getUniqueStepID()
		{
			return stepNames[2];
		}

		@Override
		public ClcWizardStepView getView()
		{
			if (guard == 0)
			{
				if (targetView == null)
				{
					targetView = new TargetView(this);
				}
			}
			return targetView;
		}

		public File getTargetFile()
		{
			if (guard == 0)
			{
				if (targetView == null)
					return null;
			}
			return targetView.getSelectedFile();
		}
	}
	/**
	 * Static switch read by the lazy getters; while it is zero, views and choosers are created and
	 * null checks apply. A SourceView built while guardCounter is nonzero increments it.
	 */
	public static int guard;
}
