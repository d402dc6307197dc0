/*
 * Builds an XML description of a history (a heading for the printed object and one element per
 * history entry) and turns it into a print preview or a PDF. createDOM builds the document in
 * memory and serializes it through a pipe on a background thread. The read end of that pipe feeds
 * createFO with the history stylesheet, and the result goes to createPreview or createPDF.
 * PrintableHistoryEntry pairs each HistoryEntry with an open flag and its referred objects. Each
 * referred object is resolved from the persistence model or, failing that, from the entry's stored
 * names.
 */
package com.zalvevio.api.clc.print.fo;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.clc.print.fo.viewer.PreviewDialog;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcString;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.history.ParameterEntry;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class HistoryPrinter extends AbstractPrinter
{
	/**
	 * Shared by every instance and created on the first formatDate call with the default date-time
	 * style.
	 */
	private static DateFormat dateFormat;
	/**
	 * Rendered in array order by createDOM, which reads its length, so it must not be null; the
	 * constructor keeps the caller's array itself.
	 */
	private PrintableHistoryEntry[] entries;
	/**
	 * Filled once by the static block below; append, addHeader and renderPDF read it by fixed
	 * index.
	 */
	private static final String[] strings;
	/** The stylesheet that turns the history document into XSL-FO. */
	private static final String STYLESHEET = "history.xsl";

	// string constants are stored XOR-encoded
	static {
		String[] encoded = new String[] {
			"", "", "", "", "", "", "", "", "", "", "", "", "", 
			"", "", "", "", "", "", "", "", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		for( int i = 0; i < encoded.length; i++ ) {
			strings[i] = decode(encoded[i], 12, 18, 12, 73, 46);
		}
	}

	/**
	 * XORs each character with one of five keys picked by its index mod 5; for example index 7
	 * gives 7 % 5 = 2 and uses k2. The result is interned, so equal results share one instance.
	 */
	private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4)
	{
		char[] chars = encoded.toCharArray();
		for( int i = 0; i < chars.length; i++ ) {
			int key;
			switch( i % 5 ) {
			case 0: key = k0;
				break;
			case 1: key = k1;
				break;
			case 2: key = k2;
				break;
			case 3: key = k3;
				break;
			default: key = k4;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public HistoryPrinter(ClcObject object, PrintableHistoryEntry[] entries, WorkbenchManager manager)
	{
		super(object, manager);
		this.entries = entries;
	}

	/**
	 * Every entry gets an entry element with a title; only open entries go on to a details block
	 * with user, parameters, comment and referred objects.
	 */
	public void append(Element parent, Document factory, PrintableHistoryEntry entry)
	{
		Element group = factory.createElement("entry");
		parent.appendChild(group);
		Element title = factory.createElement("title");
		group.appendChild(title);
		Text text = factory.createTextNode(entry.getEntry().getDescription());
		title.appendChild(text);
		if( !entry.isOpen() ) {
			return;
		}
		Element detail = factory.createElement("details");
		group.appendChild(detail);
		addTextElement(factory, group, "date", formatDate(entry.getEntry().getDate()));
		addFieldElement(factory, detail, strings[7], entry.getEntry().getUserName());
		List parameters = entry.getEntry().getParameterList();
		// With no parameters, a single strings[9] field with an empty value is written instead of
		// parameter rows.
		if( Null.isEmpty(parameters) ) {
			addFieldElement(factory, detail, strings[9], "");
		}
		for( Iterator it = parameters.iterator(); it.hasNext(); ) {
			ParameterEntry param = (ParameterEntry)it.next();
			addFieldElement(factory, detail, param.getParameterName(), param.getParameterValue());
		}
		String comment = entry.getEntry().getComment();
		// A null comment becomes empty text, so a comment field is written for every open entry.
		addFieldElement(factory, detail, strings[4], comment != null ? comment : "");
		Iterator objects = entry.getReferredObjects().iterator();
		if( objects.hasNext() ) {
			addFieldElement(factory, detail, strings[13], "");
			// Two columns per row, icon then object, as handed to TablePrinter.
			DefaultTableModel model = new DefaultTableModel();
			model.setColumnCount(2);
			while( objects.hasNext() ) {
				ClcObject object = (ClcObject)objects.next();
				Icon icon = null;
				// A null object and, when AbstractPrinter.flag is set, a ClcString both get the
				// strings[6] icon. Other ClcStrings, which are name placeholders built by
				// PrintableHistoryEntry, get strings[5]. All other objects use their own icon.
				if( object == null ) {
					icon = IconLoader.loadIcon(strings[6]);
				} else if( !(object instanceof ClcString) ) {
					icon = object.getIcon();
				} else {
					icon = IconLoader.loadIcon(strings[5]);
					if( AbstractPrinter.flag ) {
						icon = IconLoader.loadIcon(strings[6]);
					}
				}
				model.addRow(new Object[] { icon, object });
			}
			// The table sits in its own field element under details and is sized to this printer's
			// graphics width.
			parent = factory.createElement("field");
			detail.appendChild(parent);
			TablePrinter.append(parent, factory, model, this.model.getGraphicsWidth());
		}
	}

	/**
	 * Writes a field with a label and a value child; a null value becomes empty text.
	 */
	private void addFieldElement(Document factory, Element parent, String label, String field)
	{
		Element element = factory.createElement("field");
		parent.appendChild(element);
		Element name = factory.createElement("label");
		element.appendChild(name);
		name.appendChild(factory.createTextNode(label));
		Element value = factory.createElement("value");
		element.appendChild(value);
		if( field == null ) {
			field = "";
		}
		value.appendChild(factory.createTextNode(field));
	}

	private void addTextElement(Document factory, Element parent, String tag, String text)
	{
		Element element = factory.createElement(tag);
		parent.appendChild(element);
		element.appendChild(factory.createTextNode(text));
	}

	/**
	 * Writes the caption, an optional icon embedded as a base64 PNG data URI, and the object's
	 * name (empty when there is no object). The cast expects the object's getIcon to return an
	 * ImageIcon.
	 */
	private void addHeader(Document factory, Element element)
	{
		Element parent = factory.createElement("heading");
		element.appendChild(parent);
		Element logo = factory.createElement("caption");
		parent.appendChild(logo);
		logo.appendChild(factory.createTextNode(strings[21]));
		ClcObject object = this.object;
		ImageIcon icon = null;
		if( object == null ) {
			icon = IconLoader.loadIcon(strings[6]);
		} else {
			icon = (ImageIcon)this.object.getIcon();
			if( AbstractPrinter.flag ) {
				icon = IconLoader.loadIcon(strings[6]);
			}
		}
		// With no icon, the icon element is left out instead of being written empty.
		if( icon != null ) {
			String base64 = TablePrinter.binaryToBase64(icon);
			logo = factory.createElement("icon");
			parent.appendChild(logo);
			logo.setAttribute("src", "data:image/png;base64," + base64);
		}
		Element name = factory.createElement("name");
		parent.appendChild(name);
		name.appendChild(factory.createTextNode(object == null ? "" : object.getName()));
	}

	/**
	 * The document is built on the caller's thread, but serializing runs on its own thread. A pipe
	 * whose writer and reader share one thread blocks once its buffer fills. Returns null, after
	 * printing the stack trace, if the parser cannot be configured or the pipe cannot be
	 * connected.
	 */
	private PipedInputStream createDOM()
	{
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			final Document doc = builder.newDocument();
			Element root = getRoot(doc);
			Element header = doc.createElement("history");
			root.appendChild(header);
			addHeader(doc, header);
			for( int i = 0; i < entries.length; i++ ) {
				append(header, doc, entries[i]);
				// When AbstractPrinter.flag is set, only the first entry is written.
				if( AbstractPrinter.flag ) {
					break;
				}
			}
			final PipedOutputStream out = new PipedOutputStream();
			PipedInputStream in = new PipedInputStream(out);
			Thread t = new Thread(new Runnable() {
				private static final String[] labels;

				// string constants are stored XOR-encoded
				static {
					String[] encoded = new String[] { "", "", "", "" };
					labels = new String[encoded.length];
					for( int i = 0; i < encoded.length; i++ ) {
						labels[i] = decode(encoded[i], 42, 13, 123, 118, 45);
					}
				}

				@Override
				public void run()
				{
					try {
						Transformer tf = TransformerFactory.newInstance().newTransformer();
						tf.setOutputProperty(OutputKeys.INDENT, "yes");
						tf.setOutputProperty(OutputKeys.STANDALONE, "yes");
						StreamResult sr = new StreamResult(out);
						DOMSource source = new DOMSource(doc);
						tf.transform(source, sr);
					} catch (TransformerException e) {
						// The exception is thrown on the worker thread, so the caller of createDOM
						// does not receive it.
						throw new RuntimeException(labels[0], e);
					} finally {
						try {
							// Closing the write end lets the reader see end of stream once the
							// output is complete or has failed.
							out.close();
						} catch (IOException ignore) {}
					}
				}
				
			});
			t.start();
			return in;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The summary argument becomes the entry's open flag, so true means details are written.
	 */
	public static PrintableHistoryEntry createPrintableHistoryEntry(HistoryEntry entry, boolean summary)
	{
		return new PrintableHistoryEntry(entry, summary);
	}
	
	private String formatDate(Date date)
	{
		if( dateFormat == null ) {
			dateFormat = DateFormat.getDateTimeInstance();
		}
		return dateFormat.format(date);
	}

	@Override
	public PreviewDialog renderPreview()
	{
		PipedInputStream dom = createDOM();
		PipedInputStream fo = createFO(STYLESHEET, dom);
		return createPreview(fo);
	}

	@Override
	public void renderPDF(OutputStream out, TextObservable status, Activity task)
	{
		PipedInputStream dom;
		// shouldStop is checked before each stage; a stop skips every remaining stage, and the
		// status text is set just before each stage begins.
		if( !task.shouldStop() ) {
			status.setText(strings[15]);
			dom = createDOM();
			if( !task.shouldStop() ) {
				status.setText(strings[16]);
				PipedInputStream fo = createFO(STYLESHEET, dom);
				if( !task.shouldStop() ) {
					status.setText(strings[17]);
					createPDF(fo, out);
				}
			}
		}
	}

	/**
	 * Holds one history entry, whether its details are printed, and its referred objects resolved
	 * for display.
	 */
	public static class PrintableHistoryEntry
	{
		private boolean isOpen;
		private HistoryEntry entry;
		private LinkedList referredObjects;
		private String id;
		/**
		 * Stands in as the name when a referred id resolves neither through persistence nor
		 * through the entry's name map.
		 */
		private static final String MISSING_NAME = decode("", 47, 32, 89, 98, 60);

		/**
		 * The entry must not be null. Each referred id is fetched from the persistence model; a
		 * PersistenceException counts as not found. Unresolved ids become ClcStrings of their
		 * stored name, or of MISSING_NAME. For example, an id with no stored structure but mapped
		 * to "Report" yields ClcString("Report").
		 */
		public PrintableHistoryEntry(HistoryEntry entry, boolean isOpen)
		{
			this.isOpen = false;
			this.entry = null;
			referredObjects = new LinkedList();
			id = "";
			this.entry = entry;
			for( Iterator it = entry.getReferredObjects().iterator(); it.hasNext(); ) {
				String nodeId = (String)it.next();
				boolean named = false;
				ClcObject object = null;
				try {
					PersistenceStructure structure = PersistenceModelManager.getInstance().fetch(nodeId);
					if( structure != null )
						object = structure.getObject();
					if( object != null ) {
						named = true;
					}
				} catch (PersistenceException e) {
					// fall back to the stored name below
				}
				if( !named ) {
					String name = (String)entry.getReferredObjectsNameMap().get(nodeId);
					if( name != null ) {
						object = new ClcString(name);
					} else {
						object = new ClcString(MISSING_NAME);
					}
				}
				referredObjects.add(object);
				// When AbstractPrinter.flag is set, only the first referred object is resolved.
				if( AbstractPrinter.flag ) {
					break;
				}
			}
			this.isOpen = isOpen;
		}

		public boolean isOpen()
		{
			return isOpen;
		}

		public HistoryEntry getEntry()
		{
			return entry;
		}

		public void addReferredObject(PrintableHistoryEntry entry)
		{
			referredObjects.add(entry);
		}

		/**
		 * Returns the live list rather than a copy; append iterates it and casts every element to
		 * ClcObject.
		 */
		public LinkedList getReferredObjects()
		{
			return referredObjects;
		}
		
	}

}
