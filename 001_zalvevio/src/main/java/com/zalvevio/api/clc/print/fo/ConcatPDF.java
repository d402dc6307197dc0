package com.zalvevio.api.clc.print.fo;

import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility class to join pdf streams page wise.
 */
public class ConcatPDF {

	// Constants decoded once when the class is loaded.
	private static final String[] constants;
	
	static {
		String[] encoded = { "", "", "", "", "" };
		String[] strs = new String[encoded.length];
		for (int ix = 0; ix < encoded.length; ix++) {
			char[] cs = encoded[ix].toCharArray();
			int pos = 0;
			if (cs.length > 0) do {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 107;
					break;
				case 1:
					mask = 96;
					break;
				case 2:
					mask = 21;
					break;
				case 3:
					mask = 83;
					break;
				default:
					mask = 127;
				}
				cs[pos] = (char)(cs[pos] ^ mask);
				pos++;
			} while (pos < cs.length);
			strs[ix] = new String(cs).intern();
		}
		constants = strs;
	}
	
	
	/**
	 * Reads several streams of pdf data and write it to a single stream.
	 * @param files array of inputstream with pdf data
	 * @param output where to write the concatenated pdf data
	 * @param status receives progress text every 25 files
	 * @param activity checked for cancellation before each file and page
	 */
	public static void concatPDF(InputStream[] files, OutputStream output, TextObservable status, 
			Activity activity) {

		try{
			int n;
			PdfReader reader = new PdfReader(files[0]);
			n = reader.getNumberOfPages();
			Document document = new Document(reader.getPageSizeWithRotation(1));
			PdfWriter writer = PdfWriter.getInstance(document, output);
			document.addCreator(ProgramInfo.getProductName()+constants[4]+ProgramInfo.getShortVersionString());
			document.addAuthor(Platform.getUser());
			document.open();
			PdfContentByte cb = writer.getDirectContent();
			PdfImportedPage page;
			int rotation;
			int i = 0;
			while(i < files.length) {
				if(activity.shouldStop()) return;
				int pageNo = 0;
				while(pageNo < n) {
					if(activity.shouldStop()) return;
					pageNo++;
					document.setPageSize(reader.getPageSizeWithRotation(pageNo));
					document.newPage();
					page = writer.getImportedPage(reader,pageNo);
					rotation = reader.getPageRotation(pageNo);
					if(rotation==90 || rotation==270) {
						cb.addTemplate(page, 0, -1f, 1f, 0, 0, reader.getPageSizeWithRotation(pageNo)
								.getHeight());
					} else {
						cb.addTemplate(page, 1f, 0, 0, 1f, 0, 0);
					}
				}
				i++;
				if(i%25==0) status.setText(constants[1]+i+constants[3]+files.length+constants[2]);
				if(i<files.length) {
					reader = new PdfReader(files[i]);
					n = reader.getNumberOfPages();
				}
			}
			document.close();
		}catch(Exception ex){
			System.err.println(ex+constants[0]+ex.getMessage());
		}
	}

}
