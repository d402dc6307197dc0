package com.zalvevio.api.clc.print.fo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchFixture;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.swing.table.TableModel;

import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.junit.Test;

/**
 * An image is embedded in a printout as the Base64 text of its PNG bytes; a printer is made also
 * when no editor is open.
 */
public class TablePrinterTest {

	@Test
	public void anImageIsEncodedWhole() throws Exception {
		BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
		image.setRGB(1, 1, Color.RED.getRGB());
		image.setRGB(0, 1, Color.BLUE.getRGB());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		new PNGTranscoder().writeImage(image, new TranscoderOutput(png));
		assertArrayEquals(png.toByteArray(), Base64.getMimeDecoder().decode(TablePrinter.binaryToBase64(image)));
	}

	@Test
	public void aPrinterIsMadeWithNoEditorOpen() throws Exception {
		WorkbenchFixture.start();
		assertNotNull(new TablePrinter(new TableModel[0], WorkbenchManager.getSharedInstance()));
	}
}
