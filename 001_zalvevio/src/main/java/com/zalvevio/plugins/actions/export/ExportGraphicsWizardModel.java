/*
 * Runs a multi-step wizard that collects the settings for exporting the current editor's content
 * to a graphics file: the area to export, the target file and format, and, depending on the format
 * and the editor, either a page setup or an output scale. Each step is a model/view pair. The
 * model holds the chosen value and saves or loads it through a HashMap, while the view builds its
 * Swing controls lazily in getUI, shows the model's value in updateUI and writes the user's choice
 * back in commit. The order of steps is decided at run time by getFirstStep and each model's next,
 * based on which interfaces the editor implements and which file filter is selected in the
 * chooser. Once the wizard is done, callers read the result through getPrintSetting, getScale,
 * getOutputFile and getFileFilter2.
 */
package com.zalvevio.plugins.actions.export;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.util.FileUtil;
import com.zalvevio.api.clc.graphics.ImageProducer;
import com.zalvevio.api.clc.graphics.OutputSizeableSvgProducer;
import com.zalvevio.api.clc.graphics.SVGProducer;
import com.zalvevio.api.clc.graphics.export.ClcExportableEditor;
import com.zalvevio.api.clc.print.PrintDialog;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.free.datatypes.framework.history.ClcStack;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.components.ClcFileExportChooser;
import com.zalvevio.api.free.gui.components.SimpleFileSystemView;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.baseimplementation.importplugins.ImportSettings;
import com.zalvevio.plugins.workflow.editor.WorkflowEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

public class ExportGraphicsWizardModel extends ClcWizardModel {

	/**
	 * Codes that AreaStepModel stores in its saved map in place of the PrintSetting itself.
	 */
	public static final int VALUE_ZERO = 0;
	public static final int VALUE_ONE = 1;
	public static final int VALUE_TWO = 2;

	/**
	 * The editor that was current when the wizard was created. All step routing and the export
	 * formats offered follow from which interfaces it implements.
	 */
	private Editor editor;
	private AreaStepModel areaModel;
	private SizeStepModel sizeModel;
	private FileStepModel fileModel;

	/**
	 * Reached only from FileStepModel.next, never as a first step.
	 */
	private PageSetupModel2 pageSetupModel;
	/**
	 * These three fields are filled once by the SizeStepView constructor and read by its commit
	 * and updateUI. Here scale is the estimated largest usable scale, not the user's choice, which
	 * SizeStepModel keeps in its own scale field.
	 */
	private Rectangle outputSize;
	private int bufferCount;
	private double scale;

	// keys of the values that the steps save, each of its own within its step's state
	private static final String AREA_KEY = "0";
	private static final String FILE_KEY = "0";
	private static final String EXTENSION_KEY = "1";
	private static final String SCALE_KEY = "0";
	private static final String SCALE_INDEX_KEY = "1";

	public ExportGraphicsWizardModel(WorkbenchManager manager, String id) {
		super(manager, id);
		editor = manager.getEditorManager().getCurrentEditor();

		areaModel = new AreaStepModel();
		sizeModel = new SizeStepModel();
		fileModel = new FileStepModel();

		pageSetupModel = new PageSetupModel2();
	}

	/**
	 * Estimates how far the output rectangle can be enlarged before its pixels, at 3 bytes each,
	 * would fill the memory the JVM can still obtain. Available memory is the maximum heap minus
	 * the allocated heap plus the free part of it. Dividing that by the bytes of one unscaled
	 * frame gives how many frames fit. Scaling multiplies both sides, so the square root turns
	 * this area ratio into a linear factor. Example: 1000 x 500 needs 1,500,000 bytes; with
	 * 1,500,000,000 bytes available, 1000 frames fit and the result is about 31.6.
	 */
	private double estimateMaxScale(Rectangle baseSize) {

		// Collecting first makes freeMemory include reclaimable garbage. A failure is only
		// printed, so the estimate still goes ahead on the current figures.
		try {
			collectGarbage();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		long remainingTot = Runtime.getRuntime().freeMemory();
		long totMem = Runtime.getRuntime().totalMemory();
		long maxMem = Runtime.getRuntime().maxMemory();
		long availableRAM = (maxMem - totMem + remainingTot);
		double heightWidthProd = baseSize.getWidth() * baseSize.getHeight();
		double numFramesNeededToFillMemo = availableRAM / (heightWidthProd * 3);
		return Math.sqrt(numFramesNeededToFillMemo);
	}

	/**
	 * Runs the stabilising pass four times in a row, so objects released by finalizers in one pass
	 * can be collected in a later one.
	 */
	private void collectGarbage() throws Exception {
		for (int i = 0; i < 4; i++) {
			collectGarbageUntilStable();
		}
	}

	/**
	 * Calls finalization and gc until used memory stops falling, with a cap of 500 rounds. Because
	 * before starts at Long.MAX_VALUE, the first round always runs. The loop ends on the first
	 * round whose reading is equal to or higher than the previous one.
	 */
	private void collectGarbageUntilStable() throws Exception {
		long before = Long.MAX_VALUE;
		long after = usedMemory();
		int idx = 0;

		while (after < before && idx++ < 500) {
			runtime.runFinalization();
			runtime.gc();
			Thread.yield();
			before = after;
			after = usedMemory();

		}
	}

	/**
	 * Used heap is the allocated heap minus its free part.
	 */
	private static long usedMemory() {
		return runtime.totalMemory() - runtime.freeMemory();
	}

	/**
	 * This static field is initialised when the class loads, before any instance can call
	 * collectGarbage or usedMemory.
	 */
	private static final Runtime runtime = Runtime.getRuntime();

	/**
	 * Finishing depends only on whether the file step is on the step stack. By this check, the
	 * page setup and size steps after it need not be visited.
	 */
	@Override
	public boolean isFinishable(ClcStack steps) {

		return steps.contains(fileModel);
	}

	/**
	 * Only SVGProducer editors are offered the area choice. For any other editor the area is fixed
	 * to the whole canvas and the wizard opens on the file step.
	 */
	@Override
	protected ClcWizardStepModel getFirstStep() {

		if (editor instanceof SVGProducer) {
			return areaModel;
		} else {
			areaModel.setPrintSetting(PrintSetting.CANVAS);
			return fileModel;
		}
	}

	@Override
	public String getDescription() {

		return DESCRIPTION;
	}

	/**
	 * These accessors forward to the step model that holds each value and are meant to be read
	 * once the wizard is done.
	 */
	public PrintSetting getPrintSetting() {
		return areaModel.getPrintSetting();
	}

	public double getScale() {
		return sizeModel.getScale();
	}

	public File getOutputFile() {
		return fileModel.getFile();
	}

	/**
	 * The filter comes live from the chooser in the file step's view, so that view's getUI must
	 * have run.
	 */
	public FileFilter getFileFilter2() {
		return fileModel.getFileFilter3();
	}

	/**
	 * Final step for image formats. It holds the chosen scale factor and the index of the chosen
	 * radio button, so a reload can reselect the same option.
	 */
	private class SizeStepModel extends ClcWizardStepModel {

		private double scale = 1;
		private int scaleIndex = 0;
		private SizeStepView sizeStepView;

		public SizeStepModel() {
			setDescription(SIZE_MODEL_STRINGS[0]);
		}

		/**
		 * With no saved map or a missing key, the defaults stay: scale 1 and index 0. saveModel
		 * stores the values boxed as Double and Integer, which is what these casts expect.
		 */
		@Override
		public void loadModel(HashMap map) {
			if (map == null) {
				return;
			}

			Object o = map.get(SCALE_KEY);
			double d = 0;
			if (o != null) {
				d = ((Double) o).doubleValue();
				scale = d;
			}
			o = map.get(SCALE_INDEX_KEY);
			if (o != null) {
				scaleIndex = ((Integer) o).intValue();
			}
		}

		@Override
		public HashMap saveModel() {
			HashMap map = new HashMap();
			Double scaleD = new Double(scale);
			map.put(SCALE_KEY, scaleD);
			Integer scaleIndexInt = new Integer(scaleIndex);
			map.put(SCALE_INDEX_KEY, scaleIndexInt);
			return map;
		}

		/**
		 * The step id comes from the class name, so each step type has a single id; the other
		 * steps do the same.
		 */
		@Override
		public String getUniqueStepID() {
			return getClass().getName();
		}

		@Override
		public ClcWizardStepView getView() {
			if (sizeStepView == null) {
				sizeStepView = new SizeStepView(this);
			}
			return sizeStepView;
		}

		/**
		 * Returning null ends the step chain here.
		 */
		@Override
		public ClcWizardStepModel next() {

			return null;
		}

		public double getScale() {
			return scale;
		}

		/**
		 * Fires a change so listeners see the new scale. By contrast, setScaleIndex below changes
		 * the index without firing.
		 */
		public void setScale(double scale) {

			this.scale = scale;
			fireModelChanged();
		}

		public int getScaleIndex() {
			return scaleIndex;
		}

		public void setScaleIndex(int scaleIndex) {
			this.scaleIndex = scaleIndex;

		}
	}

	// ----------------------------------------------------------------

	private class SizeStepView extends ClcWizardStepView {

		/**
		 * These buttons are created in getUI, so updateUI and commit rely on getUI having run
		 * first.
		 */
		JRadioButton fullScaleButton, sixteenthScaleButton, quarterScaleButton,
				customScaleButton;
		private StandardLayout butPanel;
		private ClcWizardStepLayout panel;

		/**
		 * Computes the output rectangle for the chosen area, the buffer count and the largest
		 * scale once, when getView first creates this view. The cast holds because
		 * FileStepModel.next routes to the size step only for OutputSizeableSvgProducer editors.
		 * The largest scale is divided by bufferCount because each buffer takes a full image,
		 * matching the memory formula in getMemString.
		 */
		public SizeStepView(ClcWizardStepModel model) {
			super(model);

			PrintSetting ps = areaModel.getPrintSetting();
			OutputSizeableSvgProducer producer = (OutputSizeableSvgProducer) editor;
			outputSize = producer.getOutputSize(ps);
			bufferCount = producer.getBufferCount();
			scale = estimateMaxScale(outputSize) / bufferCount;

			// For the size-limited format the scale is also capped so that neither side exceeds
			// 65400 pixels. For example, an 800 x 2000 output allows at most 65400 / 2000 = 32.7.
			if (fileModel.getFileFilter3() == ImportSettings.SIZE_LIMITED_IMAGE_FILTER) {
				scale = Math.min(scale, 65400.0 / outputSize.height);

				scale = Math.min(scale, 65400.0 / outputSize.width);

			}
		}

		/**
		 * Maps the selected button to a scale. Full is 1, the sixteenth and quarter options are
		 * fractions of the estimated maximum rather than of full size, and custom stores the
		 * maximum itself. Each option also stores its index, 0 to 3, for updateUI. The method
		 * always returns true, so this step never blocks.
		 */
		@Override
		public boolean commit() {

			if (fullScaleButton.isSelected()) {

				SizeStepModel ssm = (SizeStepModel) getModel();
				ssm.setScale(1);
				ssm.setScaleIndex(0);

				return true;
			}

			if (sixteenthScaleButton.isSelected()) {
				SizeStepModel ssm = (SizeStepModel) getModel();
				ssm.setScale(scale / 16);
				ssm.setScaleIndex(1);

				return true;
			}
			if (quarterScaleButton.isSelected()) {

				SizeStepModel ssm = (SizeStepModel) getModel();
				ssm.setScale(scale / 4.0);
				ssm.setScaleIndex(2);

				return true;
			}

			if (customScaleButton.isSelected()) {

				SizeStepModel model = (SizeStepModel) getModel();

				model.setScale(scale);
				model.setScaleIndex(3);

			}

			return true;
		}

		@Override
		public void updateUI() {

			SizeStepModel model = (SizeStepModel) getModel();
			// An index outside 0 to 3 leaves the buttons as they were.
			switch (model.getScaleIndex()) {
			case 0:
				fullScaleButton.setSelected(true);
				sixteenthScaleButton.setSelected(false);
				quarterScaleButton.setSelected(false);
				customScaleButton.setSelected(false);

				break;
			case 1:
				fullScaleButton.setSelected(false);
				sixteenthScaleButton.setSelected(true);
				quarterScaleButton.setSelected(false);
				customScaleButton.setSelected(false);

				break;
			case 2:
				fullScaleButton.setSelected(false);
				sixteenthScaleButton.setSelected(false);
				quarterScaleButton.setSelected(true);
				customScaleButton.setSelected(false);

				break;
			case 3:
				fullScaleButton.setSelected(false);
				sixteenthScaleButton.setSelected(false);
				quarterScaleButton.setSelected(false);
				customScaleButton.setSelected(true);

				break;
			}

			// The labels are rebuilt on every update so each shows the pixel size and memory its
			// option would need, using the same scales that commit applies.
			fullScaleButton.setText(SIZE_VIEW_STRINGS[8]
					+ getMemString(outputSize, bufferCount, 1));
			sixteenthScaleButton.setText(SIZE_VIEW_STRINGS[5]
					+ getMemString(outputSize, bufferCount, scale / 16));
			quarterScaleButton.setText(SIZE_VIEW_STRINGS[6]
					+ getMemString(outputSize, bufferCount, scale / 4));
			customScaleButton.setText(SIZE_VIEW_STRINGS[7]
					+ getMemString(outputSize, bufferCount, scale));

		}

		/**
		 * Memory is width times height, each truncated to int after scaling, times 3 bytes per
		 * pixel, times the buffer count. It is shown truncated in the largest unit it exceeds:
		 * 1024^3, then 1024^2, else 1024. Example: 2000 x 1000 at scale 1 with 2 buffers is
		 * 12,000,000 bytes, which exceeds 1,048,576, so the label shows 11 with
		 * SIZE_VIEW_STRINGS[1].
		 */
		private String getMemString(Rectangle size, int bufferCount,
				double scale) {
			int widthScaled = (int) (size.getWidth() * scale);
			int heightScaled = (int) (size.getHeight() * scale);
			// The product is formed in double, so large scales do not overflow int arithmetic.
			double imagesSize = (double) widthScaled * heightScaled * 3 * bufferCount;

			if (imagesSize > 1024 * 1024 * 1024) {
				return "" + widthScaled + "" + heightScaled + SIZE_VIEW_STRINGS[3]
						+ (int) (imagesSize / (1024 * 1024 * 1024)) + SIZE_VIEW_STRINGS[2];
			} else if (imagesSize > 1024 * 1024) {
				return "" + widthScaled + "" + heightScaled + SIZE_VIEW_STRINGS[3]
						+ (int) (imagesSize / (1024 * 1024)) + SIZE_VIEW_STRINGS[1];

			} else

				return "" + widthScaled + "" + heightScaled + SIZE_VIEW_STRINGS[3]
						+ (int) (imagesSize / (1024)) + SIZE_VIEW_STRINGS[0];

		}

		/**
		 * The panel is built once; later calls return the same instance.
		 */
		@Override
		public JComponent getUI() {
			if (panel == null) {
				panel = new ClcWizardStepLayout();
				butPanel = new StandardLayout();

				butPanel.setLayout(new GridBagLayout());

				fullScaleButton = new JRadioButton();
				sixteenthScaleButton = new JRadioButton();
				quarterScaleButton = new JRadioButton();
				customScaleButton = new JRadioButton();
				// The group keeps the four options mutually exclusive.
				ButtonGroup buttonGroup = new ButtonGroup();

				buttonGroup.add(fullScaleButton);
				buttonGroup.add(sixteenthScaleButton);
				buttonGroup.add(quarterScaleButton);
				buttonGroup.add(customScaleButton);

				butPanel.add(fullScaleButton, new GridBagConstraints(0, 0, 1,
						1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));

				butPanel.add(sixteenthScaleButton, new GridBagConstraints(0, 1,
						1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));

				butPanel.add(quarterScaleButton, new GridBagConstraints(0, 2,
						1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));

				butPanel.add(customScaleButton, new GridBagConstraints(0, 3, 1,
						1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));

				// An empty panel with horizontal weight 1 in column 1 absorbs the spare width, so
				// the buttons stay packed to the left.
				butPanel.add(new JPanel(), new GridBagConstraints(1, 1, 1, 1,
						1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(2, 2, 0, 0),
						0, 0));
				panel.addComponentGroup(SIZE_VIEW_STRINGS[4], butPanel);
			}
			return panel;
		}

	}

	// -------------------------------------------------------------------------------------------------

	private class AreaStepModel extends ClcWizardStepModel {

		private PrintSetting printSetting = PrintSetting.VIEW;
		private AreaStepView areaStepView;

		public AreaStepModel() {
			setDescription(AREA_MODEL_STRINGS[0]);
		}

		@Override
		public String getUniqueStepID() {
			return getClass().getName();
		}

		@Override
		public ClcWizardStepView getView() {

			if (areaStepView == null) {
				areaStepView = new AreaStepView(this);
			}
			return areaStepView;
		}

		@Override
		public ClcWizardStepModel next() {

			return fileModel;
		}

		/**
		 * Saves the setting as VALUE_ZERO or VALUE_ONE. Any other PrintSetting leaves the map
		 * empty.
		 */
		@Override
		public HashMap saveModel() {
			HashMap map = new HashMap();
			if (printSetting == PrintSetting.VIEW) {
				map.put(AREA_KEY, new Integer(VALUE_ZERO));
			}
			if (printSetting == PrintSetting.CANVAS) {
				map.put(AREA_KEY, new Integer(VALUE_ONE));
			}
			return map;
		}

		/**
		 * A saved code other than VALUE_ZERO or VALUE_ONE keeps the current setting.
		 */
		@Override
		public void loadModel(HashMap map) {

			if (map == null) {
				return;
			}
			Object o = map.get(AREA_KEY);
			int savedValue = ((Integer) o).intValue();
			if (savedValue == VALUE_ZERO) {
				printSetting = PrintSetting.VIEW;
			}
			if (savedValue == VALUE_ONE) {
				printSetting = PrintSetting.CANVAS;
			}
		}

		public PrintSetting getPrintSetting() {
			return printSetting;
		}

		public void setPrintSetting(PrintSetting printSetting) {
			this.printSetting = printSetting;
			fireModelChanged();
		}

	}

	private class AreaStepView extends ClcWizardStepView {
		private ClcWizardStepLayout buttonPanel;
		private JRadioButton visibleBut;
		private JRadioButton wholeBut;

		public AreaStepView(ClcWizardStepModel model) {
			super(model);

		}

		/**
		 * Always returns true. If neither button is selected, the model keeps its current setting.
		 */
		@Override
		public boolean commit() {
			if (visibleBut.isSelected()) {
				((AreaStepModel) getModel()).setPrintSetting(PrintSetting.VIEW);
				return true;
			}
			if (wholeBut.isSelected()) {
				((AreaStepModel) getModel()).setPrintSetting(PrintSetting.CANVAS);
			}
			return true;
		}

		/**
		 * A setting other than VIEW or CANVAS leaves both buttons as they were.
		 */
		@Override
		public void updateUI() {
			AreaStepModel model = (AreaStepModel) getModel();
			PrintSetting ps = model.getPrintSetting();
			if (ps == PrintSetting.VIEW) {
				visibleBut.setSelected(true);
				wholeBut.setSelected(false);
			}
			if (ps == PrintSetting.CANVAS) {
				visibleBut.setSelected(false);
				wholeBut.setSelected(true);
			}

		}

		@Override
		public JComponent getUI() {

			if (buttonPanel == null) {
				buttonPanel = new ClcWizardStepLayout();

				visibleBut = new JRadioButton(AREA_VIEW_STRINGS[0]);

				wholeBut = new JRadioButton(AREA_VIEW_STRINGS[1]);

				ButtonGroup buttonGroup = new ButtonGroup();
				buttonGroup.add(visibleBut);
				buttonGroup.add(wholeBut);

				StandardLayout slayout = new StandardLayout();
				slayout.addComp(visibleBut);
				slayout.addComp(wholeBut);
				buttonPanel.addComponentGroup(AREA_VIEW_STRINGS[2], slayout);

			}
			return buttonPanel;
		}
	}

	// ------------------------------------------------------------------------------------------------------------

	private class PageSetupModel2 extends ClcWizardStepModel {

		private PageSetupView pageSetupView;

		public PageSetupModel2() {
			setDescription(PAGE_SETUP_MODEL_STRINGS[1]);
		}

		@Override
		public void loadModel(HashMap map) {

		}

		@Override
		public HashMap saveModel() {
			return null;
		}

		@Override
		public String getUniqueStepID() {
			return getClass().getName();
		}

		@Override
		public ClcWizardStepView getView() {
			if (pageSetupView == null) {
				pageSetupView = new PageSetupView(this);
			}
			return pageSetupView;
		}

	}

	/**
	 * commit always returns true and updateUI does nothing. The controls this step shows are taken
	 * from a PrintDialog built in getUI.
	 */
	private class PageSetupView extends ClcWizardStepView {

		private ClcWizardStepLayout p;

		public PageSetupView(ClcWizardStepModel model) {
			super(model);

		}

		@Override
		public boolean commit() {
			return true;

		}

		@Override
		public void updateUI() {

		}

		@Override
		public JComponent getUI() {

			if (p == null) {
				p = new ClcWizardStepLayout();
				StandardLayout function = new StandardLayout();

				// The dialog receives the single print setting chosen in the area step. Only its
				// page setup panel and its button are placed in this step.
				PrintDialog pd = new PrintDialog(ExportGraphicsWizardModel.this.getManager().getMainFrame(),
						new PrintSetting[] { areaModel.getPrintSetting() },
						ExportGraphicsWizardModel.this.getManager(), PAGE_SETUP_VIEW_STRINGS[0], null, 2);

				function.add(pd.getPageSetupPanel(), new GridBagConstraints(0,
						0, 1, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(2, 2, 0, 2), 0, 0));

				// A weighted filler in column 1 absorbs the extra width, keeping the panel and
				// button at the left.
				function.add(new Panel(), new GridBagConstraints(1, 0, 1, 1, 1,
						0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(2, 2, 0, 2),
						0, 0));

				function.add(pd.getPageSetupButton(), new GridBagConstraints(0,
						1, 1, 1, 0, 0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(2, 2, 0, 2), 0, 0));

				p.addComponentGroup(PAGE_SETUP_VIEW_STRINGS[1], function);
			}
			return p;
		}

	}

	// --------------------------------------------------------------------------------------

	private class FileStepModel extends ClcWizardStepModel {

		private File file;
		private FileStepView fileStepView;
		private String fileExtension;

		public FileStepModel() {
			setDescription(FILE_MODEL_STRINGS[2]);
		}

		/**
		 * Reads back the path and extension written by saveModel. A null map leaves both unset.
		 */
		@Override
		public void loadModel(HashMap map) {

			if (map == null) {
				return;
			}

			String o = (String) map.get(FILE_KEY);
			file = new File(o);

			String fe = (String) map.get(EXTENSION_KEY);
			fileExtension = fe;

		}

		/**
		 * Expects file to be non-null; FileStepView.commit sets it whenever the name field is not
		 * empty.
		 */
		@Override
		public HashMap saveModel() {
			HashMap map = new HashMap();
			map.put(FILE_KEY, file.getPath());
			map.put(EXTENSION_KEY, fileExtension);
			return map;
		}

		@Override
		public String getUniqueStepID() {
			return getClass().getName();
		}

		@Override
		public ClcWizardStepView getView() {
			if (fileStepView == null) {
				fileStepView = new FileStepView(this);
			}
			return fileStepView;
		}

		/**
		 * The exportable filter with the whole canvas goes to page setup unless the editor is a
		 * WorkflowEditor. The three image filters go to the size step only when the editor
		 * implements OutputSizeableSvgProducer. Every other case returns null and ends the wizard.
		 * Example: a PRIMARY_IMAGE_FILTER export from an editor without that interface ends here,
		 * and getScale stays at 1.
		 */
		@Override
		public ClcWizardStepModel next() {

			if (getFileFilter3() == ImportSettings.EXPORTABLE_FILTER
					&& areaModel.getPrintSetting() == PrintSetting.CANVAS) {

				if (!(editor instanceof WorkflowEditor))
					return pageSetupModel;
			}

			if (getFileFilter3() == ImportSettings.SIZE_LIMITED_IMAGE_FILTER
					|| getFileFilter3() == ImportSettings.PRIMARY_IMAGE_FILTER
					|| getFileFilter3() == ImportSettings.SECONDARY_IMAGE_FILTER) {
				if (!(editor instanceof OutputSizeableSvgProducer)) {
					return null;
				}

				return sizeModel;

			}

			return null;
		}

		public File getFile() {

			return file;
		}

		public void setFile(File file) {

			this.file = file;
			fireModelChanged();
		}

		/**
		 * The filter is read from the view's chooser, which exists only after getView and the
		 * view's getUI have run.
		 */
		public FileFilter getFileFilter3() {

			return fileStepView.getFileFilter();
		}

		/**
		 * Returns the saved extension, not a file name. updateUI hands this value to the file name
		 * setter.
		 */
		public String getFileName() {
			return fileExtension;
		}

		public void setFileExtension(String extension) {
			this.fileExtension = extension;
			fireModelChanged();
		}
	}

	// ----------------------------------------------------------------------------------------------

	class FileStepView extends ClcWizardStepView {

		private JTextField fileNameField;
		private JLabel dirContLabel;
		private JPanel ui;
		ClcFileExportChooser fileChooser;

		public FileStepView(ClcWizardStepModel model) {
			super(model);
		}

		/**
		 * An empty name keeps the wizard on this step. Otherwise the view stores the first
		 * extension of the selected filter and a file built from the directory label, the platform
		 * separator and the typed name, and checkForFileExistance decides whether the step
		 * commits. For example, the directory out and the name chart give out/chart where
		 * separatorChar is '/'.
		 */
		@Override
		public boolean commit() {
			if ("".equals(fileNameField.getText())) {
				return false;
			} else {

				final ClcFileFilter fileFilter = (ClcFileFilter) fileChooser
						.getFileFilter();
				((FileStepModel) getModel()).setFileExtension(fileFilter
						.getFileExtension()[0]);
				File file = new File(dirContLabel.getText() + File.separatorChar
						+ fileNameField.getText());

				((FileStepModel) getModel()).setFile(file);
				return ClcFileExportChooser.checkForFileExistance(fileChooser,
						file);
			}
		}

		/**
		 * If a file was saved, the chooser opens on its parent directory. The name setter is
		 * queued with invokeLater, so it runs after any text updates the chooser has already
		 * queued through updateTextField.
		 */
		@Override
		public void updateUI() {
			FileStepModel model = (FileStepModel) getModel();
			File f = model.getFile();
			String fe = model.getFileName();
			if (f != null) {
				f = f.getParentFile();
				fileChooser.setCurrentDirectory(f);
				fileChooser.ensureFileIsVisible(f);
			}
			SwingUtilities.invokeLater(new ExportGraphicsWizardModelFileNameSetter(this, fe));
		}

		public FileFilter getFileFilter() {
			return fileChooser.getFileFilter();
		}

		@Override
		public JComponent getUI() {
			if (ui == null) {

				// Text field
				JLabel dirDescLabel = new JLabel(FILE_VIEW_STRINGS[2]);
				JLabel fileLabel = new JLabel(FILE_VIEW_STRINGS[1]);
				dirContLabel = new JLabel();
				fileNameField = new JTextField();

				// Listen to the text field actions
				fileNameField.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						System.out.println(FILE_NAME_ACTION_MESSAGE);
					}
				});

				// Files

				String documentName = editor.getObject().getName();

				// The overrides send the chooser's name and directory to this view's own field and
				// label, changing them through invokeLater so the components are updated on the
				// event thread. filterUpdated calls fireNextable because FileStepModel.next
				// depends on the selected filter. The catch branch builds the same chooser on
				// SimpleFileSystemView with identical overrides.
				try {
					fileChooser = new ClcFileExportChooser(FILE_VIEW_STRINGS[0], "",
							FileUtil.removeIllegalCharacters(documentName)) {

						private static final long serialVersionUID = -8358173518210207828L;

						@Override
						protected void updateTextField(final JTextField tf,
								final String fileName) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									fileNameField.setText(fileName);
								}
							});
						}

						@Override
						protected String getFileNameFromField(final JTextField tf) {
							return fileNameField.getText();
						}

						@Override
						protected void updateDirectoryField(
								final String directory) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									dirContLabel.setText(directory);
								}
							});
						}

						@Override
						protected void filterUpdated() {
							fireNextable();
						}

					};
				} catch (Exception e1) {
					// This might fail at times. Just try with the simple file
					// system

					fileChooser = new ClcFileExportChooser(FILE_VIEW_STRINGS[0], "",
							FileUtil.removeIllegalCharacters(documentName),
							new SimpleFileSystemView()) {

						private static final long serialVersionUID = 2531415453703972460L;

						@Override
						protected void updateTextField(final JTextField tf,
								final String fileName) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									fileNameField.setText(fileName);
								}
							});
						}

						@Override
						protected String getFileNameFromField(final JTextField tf) {
							return fileNameField.getText();
						}

						@Override
						protected void updateDirectoryField(
								final String directory) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									dirContLabel.setText(directory);
								}
							});
						}

						@Override
						protected void filterUpdated() {
							fireNextable();
						}

					};
				}

				{

					// Directories can be browsed, but only files can be selected.
					fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

				}

				// Filters are added by capability: ClcExportableEditor gets the exportable format,
				// ImageProducer gets the three image formats, and SVGProducer gets the three
				// vector formats. An editor that implements several of these gets several groups.
				boolean focused = (editor instanceof ClcExportableEditor);
				{

					if (focused) {

						fileChooser.addChoosableFileFilter(ImportSettings.EXPORTABLE_FILTER);
					}
				}

				focused = (editor instanceof ImageProducer);
				{

					if (focused) {

						fileChooser.addChoosableFileFilter(ImportSettings.PRIMARY_IMAGE_FILTER);
						fileChooser.addChoosableFileFilter(ImportSettings.SIZE_LIMITED_IMAGE_FILTER);
						fileChooser.addChoosableFileFilter(ImportSettings.SECONDARY_IMAGE_FILTER);

					}

				}

				focused = (editor instanceof SVGProducer);

				if (focused) {
					fileChooser.addChoosableFileFilter(ImportSettings.PRIMARY_VECTOR_FILTER);
					fileChooser.addChoosableFileFilter(ImportSettings.SECONDARY_VECTOR_FILTER);
					fileChooser.addChoosableFileFilter(ImportSettings.TERTIARY_VECTOR_FILTER);

				}

				// With the accept-all filter off, only the formats added above can be chosen.
				fileChooser.setAcceptAllFileFilterUsed(false);

				// Hides the chooser's approve and cancel buttons; commit reads the selection
				// instead.
				fileChooser.setControlButtonsAreShown(false);

				// This runs before fileNameField is added to ui and only over the chooser's
				// component tree, so it hides the chooser's built-in name field but not this
				// view's own.
				removeFileStuff(fileChooser);

				ui = new JPanel();

				ui.setLayout(new GridBagLayout());

				// The chooser spans both columns and takes all spare space. The directory row and
				// the name row sit below it.
				ui.add(fileChooser, new GridBagConstraints(0, 0, 2, 1, 1.0,
						1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 0, 2), 0, 0));
				ui.add(dirDescLabel, new GridBagConstraints(0, 1, 1, 1, 0.0,
						0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(7, 2, 0, 7), 0, 0));
				ui.add(dirContLabel, new GridBagConstraints(1, 1, 1, 1, 1.0,
						0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(7, 2, 0, 7),
						0, 0));
				ui.add(fileLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(2, 2, 2, 2), 0, 0));

				ui.add(fileNameField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(2, 2, 7, 7), 0, 0));
			}

			return ui;

		}

		/**
		 * Walks the component tree depth first, hiding every JTextField and every JLabel whose
		 * lower-cased text starts with FILE_VIEW_STRINGS[3].
		 */
		private void removeFileStuff(Component comp) {

			if (comp instanceof JTextField) {
				comp.setVisible(false);
			}
			if (comp instanceof JLabel) {

				JLabel lb = (JLabel) comp;
				String s = lb.getText().toLowerCase();
				if (s.startsWith(FILE_VIEW_STRINGS[3])) {
					comp.setVisible(false);
				}
			}
			if (comp instanceof Container) {
				Component[] comps = ((Container) comp).getComponents();

				for (int i = 0; i < comps.length; i++) {
					removeFileStuff(comps[i]);
				}
			}
		}
	}

	// UI strings are stored XOR-encoded, each group with its own five-value key
	private static final String DESCRIPTION = decode(new int[] { 65, 118, 56, 2, 94 }, "")[0];

	private static final String[] AREA_VIEW_STRINGS = decode(new int[] { 82, 60, 4, 125, 84 }, "", "", "");
	private static final String[] FILE_VIEW_STRINGS = decode(new int[] { 28, 34, 40, 85, 29 }, "", "", "", "");
	private static final String FILE_NAME_ACTION_MESSAGE = decode(new int[] { 48, 123, 53, 51, 9 }, "")[0];
	private static final String[] PAGE_SETUP_VIEW_STRINGS = decode(new int[] { 69, 120, 81, 36, 45 }, "", "");
	private static final String[] SIZE_VIEW_STRINGS = decode(new int[] { 112, 32, 33, 18, 61 }, "", "", "", "", "",
			"", "", "", "");
	private static final String[] AREA_MODEL_STRINGS = decode(new int[] { 23, 35, 65, 24, 126 }, "", "", "");
	private static final String[] FILE_MODEL_STRINGS = decode(new int[] { 45, 1, 27, 1, 107 }, "", "", "");
	private static final String[] PAGE_SETUP_MODEL_STRINGS = decode(new int[] { 7, 8, 66, 6, 122 }, "", "");
	private static final String[] SIZE_MODEL_STRINGS = decode(new int[] { 67, 12, 104, 67, 102 }, "", "", "");

	/**
	 * Each character is XORed with the key entry at its position modulo 5, so the five-value key
	 * repeats along the string. Each result is interned. The array has one entry per encoded
	 * argument, which is why the single strings above take index 0.
	 */
	private static String[] decode(int[] key, String... encoded) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ key[i % 5]);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

}
