package com.zalvevio.plugins.actions.export;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.gui.dialog.TextObservable;

import javax.imageio.ImageWriter;
import javax.imageio.event.IIOWriteProgressListener;

/**
 * A ProgressListener to listen to progress of Image write and update the
 * progress display.
 *
 */
class ExportGraphicsActionWriteProgressListener implements IIOWriteProgressListener {

	final ExportGraphicsAction action;
	final Activity progressMeasurer;
	final ImageWriter writer;
	final TextObservable textObservable;

	ExportGraphicsActionWriteProgressListener(ExportGraphicsAction action, Activity progressMeasurer, ImageWriter writer, TextObservable textObservable) {
		super();
		this.action = action;
		this.progressMeasurer = progressMeasurer;
		this.writer = writer;
		this.textObservable = textObservable;
	}
		
	@Override
	public void writeAborted(ImageWriter source) {
	}
		
	@Override
	public void thumbnailProgress(ImageWriter source, float percentageDone) {
	}
		
	@Override
	public void thumbnailStarted(ImageWriter source, int imageIndex, int thumbnailIndex) {
	}
		
	@Override
	public void imageProgress(ImageWriter source, float percentageDone) {
		//abort the write if stopping was requested
		if (progressMeasurer.shouldStop())
			writer.abort();
			
		double doneRatio = percentageDone/100.0;
		progressMeasurer.setProgress(doneRatio);
		//update the progress text
		textObservable.setText(strings[0]+ExportGraphicsAction.numberFormat.format(doneRatio)+strings[1]);
	}
		
	@Override
	public void imageComplete(ImageWriter source) {
	}
		
	@Override
	public void thumbnailComplete(ImageWriter source) {
	}
		
	@Override
	public void imageStarted(ImageWriter source, int imageIndex) {
	}

	//Decode strings
	private static final String[] strings;
	static {
		String[] S = {"", ""};
		for (int i = 0; i < S.length; i++) {
			char c[] = S[i].toCharArray();
			for (int key = 0; key < c.length; key++) {
				c[key] = (char) (c[key] ^ (key%5==0?'\u0003':key%5==1?'%':key%5==2?')':key%5==3?'d':'g'));
			}
			S[i] = new String(c).intern();
		}

		strings=S;
	}
}
