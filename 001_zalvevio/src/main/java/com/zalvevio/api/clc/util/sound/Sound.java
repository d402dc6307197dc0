package com.zalvevio.api.clc.util.sound;

import com.zalvevio.api.base.util.iterator.ByteIterator;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

public final class Sound {

	private static float SAMPLE_RATE = 8000f;
	
	public static boolean muted;
	
	/**
	 * Plays a sound for each symbol in seq, the tone depends on which symbol it is.
	 * @param seq	The sequence from which the sound will be generated.
	 * @param ms Length (in ms) of each tone.
	 */
	public static void play(Sequence seq, int ms) throws LineUnavailableException {
		final boolean muted = Sound.muted;
		SourceDataLine line = createSourceDataLine();
		openLine(line);
		ByteIterator i = seq.getSymbolIterator();
		while (i.hasNext()) {
			byte c = i.next();
			play(line, 440 + 20 * seq.getAlphabet().getSynonym(c), ms);
			if (muted) {
				return;
			}
		}
		closeLine(line);
	}
	
	/**
	 * Plays a sound with specific frequency (Htz)
	 * @param hertz The frequency of the sound
	 * @param ms Length of the sound in ms.
	 */
	public static void play(int hertz, int ms) throws LineUnavailableException {
		final boolean muted = Sound.muted;
		SourceDataLine line = createSourceDataLine();
		try {
			openLine(line);
			play(line, hertz, ms);
			closeLine(line);
		} catch (LineUnavailableException e) {
			throw e;
		}
		if (AbstractDrawingNode.flowCounter != 0) {
			if (muted) {
				Sound.muted = false;
			} else {
				Sound.muted = true;
			}
		}
	}
	
	private static SourceDataLine createSourceDataLine()
			throws LineUnavailableException {
		Mixer.Info[] mixinfo = AudioSystem.getMixerInfo();
		Mixer mixer = AudioSystem.getMixer(mixinfo[0]);
		javax.sound.sampled.Line.Info lineinfo = mixer.getSourceLineInfo()[0];
		SourceDataLine line = (SourceDataLine) AudioSystem.getLine(lineinfo);
		return line;
	}

	private static void openLine(SourceDataLine line)
			throws LineUnavailableException {
		AudioFormat format;
		format = new AudioFormat(SAMPLE_RATE, 8, 1, true, false);
		line.open(format);
		line.start();
	}

	private static void closeLine(SourceDataLine line) {
		line.drain();
		line.stop();
		line.close();
	}

	/**
	 * Synchronously play a sound
	 * @param ln SourceDataLine that is opened
	 * @param freq (in Hz) of the tone.
	 * @param time Length of the tone (in ms).
	 */
	private static void play(SourceDataLine ln, int freq, int time) {
		final boolean muted = Sound.muted;
		byte[] buf = new byte[1];
		for (int i = 0; i < time * 8; i++) {
			double angle = (double)(i / (SAMPLE_RATE / freq)) * 2.0 * Math.PI;
			buf[0] = (byte) (Math.sin(angle) * 110);
			ln.write(buf, 0, 1);
			if (muted) {
				break;
			}
		}
	}

}
