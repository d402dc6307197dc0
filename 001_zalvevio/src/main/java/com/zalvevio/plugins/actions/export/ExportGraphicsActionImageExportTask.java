/*
 * Runs one graphics export and picks the output route by comparing the file filter against the
 * ImportSettings filter constants. For SVG, PS, EPS and PDF, the image producer must be an
 * SVGProducer, and the output is built in an in-memory buffer. That buffer is written to the
 * wizard model's output file only if the route reports completion and no stop was requested. For
 * the raster filters, the action writes the output file directly. IOException and
 * TranscoderException are not thrown; they are stored in the shared AtomicReference, where the
 * caller can inspect them after run returns.
 */
package com.zalvevio.plugins.actions.export;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.graphics.ImageProducer;
import com.zalvevio.api.clc.graphics.SVGProducer;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.baseimplementation.importplugins.ImportSettings;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.transcoder.TranscoderException;
import org.apache.fop.render.ps.EPSTranscoder;
import org.apache.fop.render.ps.PSTranscoder;
import org.apache.fop.svg.PDFTranscoder;

/**
 * A Runnable which exports the graphics of an image producer to the output
 * file in the format chosen by the file filter.
 */
class ExportGraphicsActionImageExportTask implements Runnable {
	
	final ExportGraphicsAction action;
	final ClcFileFilter filter;
	final TextObservable textObservable;
	final ImageProducer imageProducer;
	final PrintSetting exportSetting;
	final Activity progressMeasurer;
	/**
	 * Holds the IOException or TranscoderException caught in run and is left untouched on success,
	 * so the caller can tell after run returns whether the export failed.
	 */
	final AtomicReference thrownException;

	ExportGraphicsActionImageExportTask(
		ExportGraphicsAction action,
		ClcFileFilter filter,
		TextObservable textObservable,
		ImageProducer imageProducer,
		PrintSetting exportSetting,
		Activity progressMeasurer,
		AtomicReference thrownException
		) {
		super();
		this.action = action;
		this.filter = filter;
		this.textObservable = textObservable;
		this.imageProducer = imageProducer;
		this.exportSetting = exportSetting;
		this.progressMeasurer = progressMeasurer;
		this.thrownException = thrownException;
	}

	@Override
	public void run() {
		
		// True means the buffer holds finished output that still has to be copied to the file. The
		// transcoding routes replace it with the action's result, and the raster routes clear it
		// because they write the file themselves. A filter that matches no branch leaves it true.
		boolean complete = true;
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();

			// Filters are compared with ==, so only the shared constant instances select a branch;
			// a separate but equal filter object falls through all of them.
			if (filter == ImportSettings.SVG_FILTER) { //Export SVG File
				textObservable.setText(strings[5]);
				// The cast throws ClassCastException if the producer is not an SVGProducer. That
				// exception is unchecked and not caught below, so it leaves run instead of landing
				// in thrownException.
				SVGGraphics2D svg = 
				((SVGProducer) imageProducer).createSVG(
																			false,
																			exportSetting,
																			progressMeasurer
																			);

				Writer writer;
				try {
					// Closing the writer flushes the last encoded characters into the buffer.
					// Closing a ByteArrayOutputStream has no effect, so toByteArray still works
					// afterwards.
					writer = new OutputStreamWriter(
																									buffer,
																									StandardCharsets.UTF_8
																									);
					textObservable.setText(strings[4]);
					svg.stream(writer);

					// flush and close the writer
					writer.close();
				} catch (UnsupportedEncodingException e) {
					//This should never happen
					throw new AssertionError(
							strings[0]);
				}
			} else if (filter == ImportSettings.PS_FILTER) { //Export PS file
				PSTranscoder transcoder = new PSTranscoder();
				// The PS and EPS routes pass identical arguments and differ only in the
				// transcoder. The returned flag decides whether the buffer is written out.
				complete = action.doTranscodeSvg(true,
																											   (SVGProducer) imageProducer,
																												 transcoder, buffer,
																												 exportSetting,
																												 textObservable,
																												 progressMeasurer);
			} else if (filter == ImportSettings.EPS_FILTER) { //Export EPS file
				EPSTranscoder transcoder = new EPSTranscoder();
				complete = action.doTranscodeSvg(true,
																											   (SVGProducer) imageProducer,
																												 transcoder, buffer,
																												 exportSetting,
																												 textObservable,
																												 progressMeasurer);
			} else if (filter == ImportSettings.PDF_FILTER) { //Export PDF file
				PDFTranscoder transcoder = new PDFTranscoder();
				// PDF goes through a static helper that takes the action as its first argument,
				// with no boolean flag but otherwise the same inputs as the PS route.
				complete = ExportGraphicsAction.access$400(action,
																													 (SVGProducer) imageProducer,
																													 transcoder,
																													 buffer,
																													 exportSetting,
																													 textObservable,
																													 progressMeasurer);
			} else if (filter == ImportSettings.RASTER_FILTER) {
				// raster image, written directly to the output file
				ExportGraphicsAction.access$500(action,
																										action.wizardModel.getOutputFile(),
																										exportSetting,
																										imageProducer,
																										filter.getFileExtension()[0],
																										textObservable,
																										progressMeasurer);
				// The format name passed to the writer is the filter's first extension. Because
				// the file is already written, the buffer copy below must be skipped, and clearing
				// the flag ensures that.
				complete = false;
			} else if (filter == ImportSettings.SECOND_RASTER_FILTER) {
				// raster image, written directly to the output file
				ExportGraphicsAction.access$500(action,
																										action.wizardModel.getOutputFile(),
																										exportSetting,
																										imageProducer,
																										filter.getFileExtension()[0],
																										textObservable,
																										progressMeasurer);
				complete = false;
			} else if (filter == ImportSettings.THIRD_RASTER_FILTER) {
				// raster image, written directly to the output file
				ExportGraphicsAction.access$500(action,
																										action.wizardModel.getOutputFile(),
																										exportSetting,
																										imageProducer,
																										filter.getFileExtension()[0],
																										textObservable,
																										progressMeasurer);
				complete = false;
			}

			//write the contents of the buffer to file
			if (complete) {
				// A stop requested during the export means the output file is neither created nor
				// overwritten.
				if (complete && !progressMeasurer.shouldStop()) {
					FileOutputStream out = new FileOutputStream(
																											action.wizardModel.getOutputFile());
					// The whole output is held in memory until this point, so the largest
					// exportable file is bounded by the available heap.
					out.write(buffer.toByteArray());
					out.close();
				}
			}
			buffer.close();
			// This status text is shown even when nothing was written, but not when one of the
			// exceptions below was caught.
			textObservable.setText(strings[3]);
		} catch (IOException e) {
			// Exceptions are stored rather than rethrown because run cannot throw checked
			// exceptions.
			thrownException.set(e);            
		} catch (TranscoderException e) {
			thrownException.set(e);
		}
	}

	//Decode strings
	private static final String[] strings;
	static {
		String[] S = {"", "", "", "", "", "", "", ""};
		for (int i = 0; i < S.length; i++) {
			char c[] = S[i].toCharArray();
			// Each character is XORed with one of five key characters chosen by its index modulo
			// 5. For example, index 7 uses the key for 7 % 5 = 2. Applying the same XOR a second
			// time restores the input, and each result is interned.
			for (int key = 0; key < c.length; key++) {
				c[key] = (char) (c[key] ^ (key%5==0?'.':key%5==1?'<':key%5==2?'E':key%5==3?':':'E'));
			}
			S[i] = new String(c).intern();
		}

		strings=S;
	}
}
