/*
 * Provides a menu and toolbar action that exports the current editor's content to an image or PDF
 * file. A listener registered in init keeps the action's enabled state in line with the current
 * container. execute shows a wizard, keeps the wizard's step states as user state, and passes the
 * editor to a task object under a busy dialog. The wizard model is shared state: the export
 * helpers read print setting and scale from it, so they must run only after showExportWizard.
 * Raster files go through ImageIO writers, while SVG output is streamed by a second thread into a
 * transcoder.
 */
package com.zalvevio.plugins.actions.export;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.clc.graphics.ImageProducer;
import com.zalvevio.api.clc.graphics.SVGProducer;
import com.zalvevio.api.clc.graphics.export.ClcExportableEditor;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;
import com.zalvevio.api.free.gui.dialog.BusyDialog;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.util.MemoryUtil;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.baseimplementation.importplugins.ImportSettings;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.transcoder.Transcoder;
import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.ImageTranscoder;
import org.apache.fop.svg.PDFTranscoder;

/**
 * The wizard step states survive between sessions through getUserState and setUserState, and the
 * next wizard starts from them.
 */
public class ExportGraphicsAction extends ClcAction implements UserSettingsStateable{

	private static final long serialVersionUID = -5715090134802399780L;

	/**
	 * The format pattern comes from entry 18 of the decoded table, so it can only be built after
	 * the loop below has filled that table.
	 */
	static final NumberFormat numberFormat;

	private static final String[] strings;

	// Strings are stored XOR-encoded and decoded when the class is loaded
	static {
		// The table holds 19 entries that are read by index throughout the class, so reordering or
		// removing one changes labels, keys and the number format.
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			// Interning lets equal decoded labels share one String instance.
			strings[i] = decode(encoded[i]).intern();
		}
		numberFormat = new DecimalFormat(strings[18]);
	}

	/**
	 * The logger name is the first decoded entry, which is ready here because the static block
	 * runs before any instance is created.
	 */
	Logger logger = Logger.getLogger(strings[0]);

	private WorkbenchManager workbenchManager;

	/**
	 * This stays null until a wizard is approved or the framework restores a saved state, and then
	 * holds the wizard's step states.
	 */
	private HashMap userState = null;

	/**
	 * A fresh model is created on every showExportWizard call, and the export helpers later read
	 * its print setting and scale.
	 */
	ExportGraphicsWizardModel wizardModel;

	/**
	 * Each character is XORed with one of five keys chosen by its position mod 5, so index 7 uses
	 * 47 and index 10 uses 101. XOR undoes itself, so the same routine would also encode. All the
	 * keys are below 128, so only the low seven bits of a char change.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 101;
				break;
			case 1:
				key = 83;
				break;
			case 2:
				key = 47;
				break;
			case 3:
				key = 64;
				break;
			default:
				key = 38;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

	/**
	 * The classes argument is ignored, and the answer is whatever enabled state the container
	 * listener last set.
	 */
	public boolean appliesTo(Class[] classes) {
		return isEnabled();
	}

	/****************************************************************************************************
	 * PERSISTENCE RELATED METHODS
	 ***************************************************************************************************/

	public Serializable getUserState(){
		return userState;
	}

	public void setUserState(Serializable state){
		// A state that is not a HashMap fails here with a ClassCastException.
		this.userState = (HashMap)state;
	}

	public void init(WorkbenchManager manager){
		super.init(manager);
		// The mnemonic is stored under a key taken from the decoded table.
		putValue(strings[2], new Integer(KeyEvent.VK_G));
		// The toolkit's menu shortcut mask gives Ctrl+G on most platforms and Cmd+G on macOS.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		getManager().getWorkspaceManager().addCurrentContainerListener(new CurrentContainerListener(){
			public void currentContainerChanged(CurrentObjectsContainer oldContainer,
					CurrentObjectsContainer newContainer) {
				// An SVG producer is tested first, so its own enableSVG answer decides the state
				// even when it is also exportable or an image producer.
				if (newContainer instanceof SVGProducer){
					setEnabled(((SVGProducer)newContainer).enableSVG());
					return;
				}
				setEnabled(newContainer instanceof ClcExportableEditor || newContainer instanceof ImageProducer);
			}
		});
		this.workbenchManager = manager;
		// Registering the action in the file export group is what puts it in that menu.
		StaticActionGroupDefinitions.FILE_EXPORT_GROUP.addAction(this);
	}

	public ClcIcon createIcon() {
		return new DefaultClcIcon(strings[16]);
	}

	public String getName() {
		return strings[6];
	}

	public boolean invokesDialog() {
		return true;
	}

	public String getToolbarDescription() {
		return strings[3];
	}

	public String getToolTip() {
		return strings[17];
	}
	public double getVersion() {
		return 1.0d;
	}

	public String getClassKey() {
		return strings[15];
	}

	public int getPreferredMenuLocation() {
		return 30;
	}

	public boolean isInToolBar() {
		return true;
	}

	public boolean isInMenu() {
		return true;
	}

	public JComponent getToolbarComponent() {
		return null;
	}

	protected void execute(ActionEvent event) {
		// The editor is read before the modal wizard opens, so the export targets the editor that
		// was current when the action fired.
		Editor editor = getManager().getEditorManager().getCurrentEditor();
		TextObservable textObservable = new TextObservable();
		ProgressMeasurer progressMeasurer = new ProgressMeasurer();
		// A cancelled wizard returns here and leaves the stored user state unchanged.
		if (!showExportWizard()) {
			return;
		}
		userState = wizardModel.getStepStates();
		// ImageProducer is tested before ClcExportableEditor, so an editor of both kinds uses the
		// cancellable dialog variant. An editor of neither kind is not exported after the wizard
		// closes.
		if (editor instanceof ImageProducer){
			BusyDialog.showBusyMessageWithLabelAndCancelOption(strings[5], workbenchManager.getMainFrame(), textObservable, progressMeasurer, true, 
					new ExportGraphicsActionExportTask(this, editor, textObservable, progressMeasurer));
		}
		else if (editor instanceof ClcExportableEditor){
			BusyDialog.showBusyMessage(strings[5], workbenchManager.getMainFrame(), true,
					new ExportGraphicsActionPdfExportTask(this, editor, textObservable, progressMeasurer), false);
		}
	}

	private boolean showExportWizard() {
		wizardModel = new ExportGraphicsWizardModel(workbenchManager, strings[14]);
		// Saved step states are loaded into the new model before the dialog opens, so the wizard
		// shows the previous choices.
		if (userState != null)
			wizardModel.setStepStates(userState);
		//Show wizard
		ClcWizardDialog wizardDialog = new ClcWizardDialog(workbenchManager.getMainFrame(), wizardModel);
		wizardDialog.setVisible(true);
		return wizardDialog.userHasApproved();
	}

	private void exportEditor(Editor editor, File destinationFile,
			ClcFileFilter fileFilter, TextObservable observable, Activity activity) throws IOException {
		// Any filter other than the default means an image export and casts the editor to
		// ImageProducer, whatever other type the editor has.
		if (fileFilter != ImportSettings.DEFAULT_FILTER) {
			exportPrintImage(wizardModel.getPrintSetting(), fileFilter,(ImageProducer)editor, observable, activity);
			return;
		}

		// A PDF is written only with the default filter, a print setting other than VIEW and an
		// exportable editor. Every other case falls through to an image export with the default
		// filter.
		if (wizardModel.getPrintSetting() != PrintSetting.VIEW && editor instanceof ClcExportableEditor){
			((ClcExportableEditor)editor).toPDF(destinationFile, wizardModel.getPrintSetting(), observable, activity);
			return;
		}
		exportPrintImage(wizardModel.getPrintSetting(), ImportSettings.DEFAULT_FILTER, (ImageProducer)editor, observable, activity);
	}

	private void exportPrintImage(PrintSetting printSetting, final ClcFileFilter fileFilter, final ImageProducer imageProducer, 
			final TextObservable observable, final Activity activity) throws IOException {
		MemoryUtil.MemoryHandler memoryHandler = MemoryUtil.createMemoryHandler(getManager(), strings[7]);
		// The task reports its failure through this reference rather than by throwing, and the
		// reference is read once handle returns.
		final AtomicReference<Exception> reference = new AtomicReference<Exception>();
		memoryHandler.handle(new ExportGraphicsActionImageExportTask(this, fileFilter, observable, imageProducer, printSetting, activity, reference));
		Exception exception = reference.get();
		// An IOException is rethrown as it is, and a TranscoderException is wrapped in an
		// IOException with the same message. Any other stored exception, or none, lets the method
		// return normally.
		if (exception instanceof IOException)
			throw (IOException)exception;
		if (exception instanceof TranscoderException)
			throw new IOException(exception.getMessage());
	}




	private void writeImageFile(File destinationFile, final PrintSetting printSetting, ImageProducer imageProducer, String outputType, TextObservable textObservable, Activity activity) throws IOException {
		textObservable.setText(strings[4]);
		// The image is rendered at the wizard's scale, so the wizard must have run first.
		BufferedImage bufferedImage = imageProducer.getImage(printSetting, wizardModel.getScale(), activity);
		Iterator iter = ImageIO.getImageWriters(ImageTypeSpecifier.createFromRenderedImage(bufferedImage), outputType);
		// Writers are looked up for this image type and format. Only when none is found and the
		// image has alpha is the search retried on a flattened RGB copy.
		if (!iter.hasNext() && bufferedImage.getColorModel().hasAlpha()) {
			// a format without transparency (JPEG) takes an RGB copy on white
			BufferedImage rgb = new BufferedImage(bufferedImage.getWidth(), bufferedImage.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = rgb.createGraphics();
			g.drawImage(bufferedImage, 0, 0, Color.WHITE, null);
			g.dispose();
			bufferedImage = rgb;
			iter = ImageIO.getImageWriters(ImageTypeSpecifier.createFromRenderedImage(bufferedImage), outputType);
		}
		// If no writer exists even after flattening, the export fails before the destination file
		// is created.
		if (!iter.hasNext())
			throw new IOException("");
		ImageWriter writer = (ImageWriter)iter.next();
		FileOutputStream fout = new FileOutputStream(destinationFile);
		ImageOutputStream ios = ImageIO.createImageOutputStream(fout); 
		writer.setOutput(ios);
		writer.addIIOWriteProgressListener(new ExportGraphicsActionWriteProgressListener(this, activity, writer, textObservable));
		writer.write(bufferedImage);
		// The image stream is flushed and closed before the file stream it wraps.
		ios.flush();
		writer.dispose();
		ios.close();
		fout.close();
		// A stop request that arrives while the image is being written deletes the file, so no
		// partial output is left behind.
		if (activity.shouldStop())
			destinationFile.delete();
	}

	final boolean doTranscodeSvg(boolean positionAtOrigin, final SVGProducer svgProducer, final Transcoder transcoder, OutputStream fout, PrintSetting printSetting, TextObservable observable, Activity activity) throws IOException, TranscoderException{

		boolean isPdf = transcoder instanceof PDFTranscoder;

		// Stop requests are checked before each costly step, and an early return hands back false
		// without transcoding.
		if (activity.shouldStop()){
			return false;
		}
		observable.setText(strings[4]);
		// The PDF flag is passed on to the producer, so the SVG can be built differently for PDF
		// output.
		final SVGGraphics2D svgGen = svgProducer.createSVG(isPdf, printSetting, activity);
		if (activity.shouldStop()){
			return false;
		}
		observable.setText(strings[12]);
		PipedInputStream pin = new PipedInputStream();
		// The piped pair connects a writer thread to the transcoder reading on this thread.
		// Writing and reading a pipe on one thread could block once the pipe's buffer fills.
		PipedOutputStream pout = new PipedOutputStream(pin);
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(pout, StandardCharsets.UTF_8));
		new Thread(new ExportGraphicsActionSvgWriter(this, svgGen, out)).start();

		if (!isPdf){
			// Raster output size is the SVG canvas size times the wizard scale, so a 400 by 300
			// canvas at scale 2 gives 800 by 600 pixels. PDF output gets no size hints.
			transcoder.addTranscodingHint(ImageTranscoder.KEY_HEIGHT, new Float((float)(svgGen.getSVGCanvasSize().getHeight()) * wizardModel.getScale()));
			transcoder.addTranscodingHint(ImageTranscoder.KEY_WIDTH, new Float((float)(svgGen.getSVGCanvasSize().getWidth()) * wizardModel.getScale()));
		}

		if (activity.shouldStop()){
			return false;
		}
		// The status text joins three table entries, and the middle one depends on whether the
		// output is PDF.
		observable.setText(strings[8] + (isPdf ? strings[10] : strings[13] ) + strings[11]);
		TranscoderInput
		input = new TranscoderInput(pin);
		TranscoderOutput
		output= new TranscoderOutput(fout);

		// This call blocks while it consumes the pipe, so the writer thread's output is read here
		// as it arrives.
		transcoder.transcode(input, output);
		fout.flush();
		// The caller's output stream is closed here after a successful transcode, so callers must
		// not reuse it.
		fout.close();

		return true;


	}

	private boolean transcodeSvg(final SVGProducer svgProducer, final Transcoder transcoder, OutputStream fout, PrintSetting printSetting, TextObservable observable, Activity activity) throws IOException, TranscoderException{

		// The origin flag is always passed as false from this path.
		return doTranscodeSvg(false, svgProducer, transcoder, fout, printSetting, observable, activity);

	}

	/**
	 * These static methods forward to the private helpers, which lets other classes in the same
	 * package call them on a given action instance.
	 */
	static void access$100(ExportGraphicsAction action, Editor editor, File file, ClcFileFilter filter,
			TextObservable observable, Activity activity) throws IOException {
		action.exportEditor(editor, file, filter, observable, activity);
	}

	static void access$200(ExportGraphicsAction action, PrintSetting setting, ClcFileFilter filter,
			ImageProducer producer, TextObservable observable, Activity activity) throws IOException {
		action.exportPrintImage(setting, filter, producer, observable, activity);
	}

	static boolean access$400(ExportGraphicsAction action, SVGProducer producer, Transcoder transcoder,
			OutputStream stream, PrintSetting setting, TextObservable observable, Activity activity) throws IOException,
			TranscoderException {
		return action.transcodeSvg(producer, transcoder, stream, setting, observable, activity);
	}

	static void access$500(ExportGraphicsAction action, File file, PrintSetting setting, ImageProducer producer,
			String outputType, TextObservable observable, Activity activity) throws IOException {
		action.writeImageFile(file, setting, producer, outputType, observable, activity);
	}
}
