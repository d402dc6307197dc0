/*
 * WorkflowEditorTools holds static helpers that bridge the graph's cells and the editable workflow
 * model. Cells or cell states are normalised by asCell, and their ids are resolved to elements by
 * elementOf. Edges become connections through ConnectionMapper and toConnection, and connections
 * are found again through ConnectionFilter. Cell kinds are told apart only by the leading entry of
 * the cell style. Swing labels are built for element and handler cells, and names are proposed by
 * prompting until the name is neither empty nor reported in use by the workflow's elements.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.Named;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowWriteable;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.clc.workflows.WorkflowFactory;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxICell;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.util.mxUtils;
import com.mxgraph.view.mxCellState;

import java.awt.Component;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.border.Border;

/**
 * Static helpers for the cells, connections and labels of the workflow editor.
 */
public final class WorkflowEditorTools {

	private WorkflowEditorTools() {
		// Prevent instantiation
	}

	/**
	 * Maps the given cells to workflow connections and restores them as the selection together with the other
	 * selected elements.
	 */
	public static void addConnectionsTo(Collection<EditableWorkflowElement> otherSelectedElements, List<mxCell> mxCells, EditableWorkflow workflow,
			WorkflowEditorActions actions) {
		// Cells whose mapping is null, because an end has no element, are dropped before the
		// selection is restored.
		List<EditableWorkflowConnection> connections = IterableTools.getMappedAndNullFilteredList(mxCells, connectionMapper(workflow));
		actions.restoreSelection(connections, otherSelectedElements);
	}

	private static Mapper<mxCell, EditableWorkflowConnection> connectionMapper(final EditableWorkflow workflow) {
		return new ConnectionMapper(workflow);
	}

	/**
	 * The edge's own source and target cells give both the elements and, through their ids, the
	 * handlers. Null is returned as soon as either element is missing, so no connection is ever
	 * built with a null end.
	 */
	private static EditableWorkflowConnection toConnection(EditableWorkflow workflow, mxCell dumpValue) {
		mxICell fromCell = dumpValue.getSource();
		mxICell toCell = dumpValue.getTarget();
		EditableWorkflowElement toElement = elementOf(workflow, toCell);
		EditableWorkflowElement fromElement = elementOf(workflow, fromCell);
		if (toElement == null || fromElement == null) {
			return null;
		}
		final WorkflowHandler outputHandler = fromElement.findOutputHandler(fromCell.getId());
		WorkflowHandler inputHandler = toElement.findInputHandler(toCell.getId());
		return WorkflowFactory.getInstance().createWorkflowConnection(fromElement, toElement, inputHandler, outputHandler);
	}

	static EditableWorkflowConnection access$000(EditableWorkflow workflow, mxCell cell) {
		return toConnection(workflow, cell);
	}

	/**
	 * Adds all edges contained in cells to selection
	 */
	public static void addAllConnections(List<mxCell> cells, EditableWorkflow workflow, WorkflowEditorActions actions) {
		// No other elements are kept, so the new selection holds only the connections found among
		// the cells.
		addConnectionsTo(CreateList.<EditableWorkflowElement> of(), cells, workflow, actions);
	}

	public static mxRectangle labelSize(Named named, DrawingStyle drawingStyle) {
		// The label is measured as plain text, not HTML, at scale 1.0, using the style map of the
		// drawing style.
		return mxUtils.getLabelSize(named.getName(), drawingStyle.getStyle(), false, 1.0);
	}

	public static mxRectangle handlerLabelSize(WorkflowHandler handler, DrawingStyle drawingStyle) {
		return labelSize(handler, drawingStyle);
	}

	public static String tooltipText(ClcAction action) {
		// With no action, the fixed entry texts[2] is returned.
		if (action == null)
			return texts[2];
		String[] paragraphs = action.getToolTipHtmlParagraphs();
		if (Null.isEmpty(paragraphs))
			return "";
		final StringBuilder sb = new StringBuilder();
		for (final String paragraph : paragraphs) {
			// texts[3] goes only between paragraphs, so ["a", "b"] gives "a", then texts[3], then
			// "b", and a single paragraph is returned unchanged.
			if (sb.length() > 0)
				sb.append(texts[3]);
			sb.append(paragraph);
		}
		return sb.toString();
	}

	public static EditableWorkflowElement elementOf(EditableWorkflow workflow, Object object) {
		if (object == null)
			return null;
		mxICell iCell = asCell(object);
		// The cell id is unformatted into an element id before lookup. An object that is neither a
		// cell nor a cell state makes asCell throw.
		return workflow.getElementById(WorkflowBaseTool.unFormatToElementId(iCell.getId()));
	}

	public static EditableWorkflowConnection connectionBetween(EditableWorkflow workflow, Object source, Object target) {
		// The stored source and target are resolved per connection tested by ConnectionFilter.
		return IterableTools.filter(workflow.getWorkflowConnections(), connectionFilter(workflow, source, target));
	}

	public static mxICell asCell(Object object) {
		if (object == null)
			return null;
		if (object instanceof mxICell)
			return (mxICell) object;

		if (object instanceof mxCellState)
			return (mxICell) ((mxCellState) object).getCell();

		// Any other object type is rejected, with its class appended to texts[0].
		throw new IllegalArgumentException(texts[0] + object.getClass());
	}

	private static Filter<EditableWorkflowConnection> connectionFilter(final EditableWorkflow workflow, final Object source, final Object target) {
		return new ConnectionFilter(workflow, source, target);
	}

	public static boolean isInputCell(Object value) {
		return hasCategory(value, INPUT_CATEGORY);
	}

	public static boolean isOutputCell(Object value) {
		return hasCategory(value, OUTPUT_CATEGORY);
	}

	public static boolean isLabelCell(Object value) {
		return hasCategory(value, LABEL_CATEGORY);
	}

	private static boolean hasCategory(Object value, final String cellCategory) {
		if (value == null)
			return false;
		// After asCell the value is a cell or null, and only a non-null value reaches this point.
		value = asCell(value);
		String style = ((mxICell) value).getStyle();
		// The category must be the whole style or its first ';'-separated entry:
		// "workflowInput;fontSize=9" matches the input category, while "workflowInputs" or a style
		// that only contains it later does not.
		return style != null && (style.equals(cellCategory) || style.startsWith(cellCategory + ";"));
	}

	/** The style that marks the cell of a workflow element. */
	static String elementCategory() {
		return ELEMENT_CATEGORY;
	}

	/** The style that marks the cell of an input handler. */
	static String inputCategory() {
		return INPUT_CATEGORY;
	}

	/** The style that marks the cell of an output handler. */
	static String outputCategory() {
		return OUTPUT_CATEGORY;
	}

	public static boolean isHandlerCell(Object cell) {
		return hasCategory(cell, ELEMENT_CATEGORY);
	}

	public static String askUniqueName(EditableWorkflow workflow, Component parent, String currentName, EditableWorkflowElement element) {
		String newName = "";
		boolean nameNotOK = true;
		while (nameNotOK) {
			// Each prompt shows currentName as the proposed value; a null result means the dialog
			// was cancelled, and null goes back to the caller.
			newName = ClcMessages.showInputDialog(parent, texts[11], texts[8], new String[] { currentName });
			if (newName == null)
				return null;
			if ("".equals(newName)) {
				// An empty name shows an error and prompts again with the same proposal.
				ClcMessages.showError(parent, texts[10], texts[7]);
			} else if (nameInUse(workflow, newName, element)) {
				ClcMessages.showError(parent, texts[10], String.format(texts[9], newName));
				// Default to another name
				currentName = uniqueName(workflow, newName);
			} else {
				nameNotOK = false;
			}
		}
		// The loop ends only with a non-empty name that nameInUse rejected.
		return newName;
	}

	public static String askName(EditableWorkflow workflow, Component parent, String defaultPrefix) {
		// The first proposal is already free of clashes, and passing no element means no element
		// is handed to the name check.
		return askUniqueName(workflow, parent, uniqueName(workflow, defaultPrefix), null);
	}

	private static String uniqueName(final EditableWorkflow workflow, String defaultPrefix) {
		// Numbering starts at 2, so with "Step" and "Step 2" taken the result is "Step 3". The
		// loop runs until nameInUse answers false.
		int i = 2;
		String proposal = defaultPrefix;
		while (nameInUse(workflow, proposal, null)) {
			proposal = defaultPrefix + " " + (i++);
		}
		return proposal;
	}

	/**
	 * Checks if an element of the workflow uses the name.
	 */
	private static boolean nameInUse(EditableWorkflow workflow, String name, EditableWorkflowElement element) {
		return IterableTools.satisfyAny(workflow.getWorkflowElements(), new ElementNameMatcher(element, name));
	}

	public static Component createComponent(EditableWorkflowWriteable workflow, Object cell, WorkbenchManager manager) {
		// The order matters: element cells are tested first, then plain label cells, and every
		// other cell, including one with no style, is treated as a handler cell.
		cell = asCell(cell);
		if (isHandlerCell(cell)) {
			return createElementLabel(workflow, manager, (mxICell) cell);
		}
		if (isLabelCell(cell)) {
			return new JLabel();
		}
		return createHandlerLabel(workflow, manager, (mxICell) cell);
	}

	private static Component createHandlerLabel(EditableWorkflowWriteable workflow, WorkbenchManager manager, mxICell iCell) {
		// The handler cell's parent id is used directly as the element id; without an element no
		// component is made.
		EditableWorkflowElement element = workflow.getElementById(iCell.getParent().getId());
		if (element == null)
			return null;

		// The handler stays null when the cell is neither an input nor an output cell or no
		// handler has its id; HandlerLabel then shows its no-handler state.
		WorkflowHandler handler = null;
		boolean isOutput = false;
		if (isOutputCell(iCell)) {
			isOutput = true;
			handler = element.findOutputHandler(iCell.getId());
		} else if (isInputCell(iCell)) {
			handler = element.findInputHandler(iCell.getId());
		}
		// isOutput is passed as the selected flag, which picks the border and editor inside
		// HandlerLabel.
		return new HandlerLabel(handler, String.valueOf(iCell.getValue()), manager, WorkflowBaseTool.isInputAction(element.getId()), isOutput);
	}

	private static Component createElementLabel(EditableWorkflowWriteable workflow, WorkbenchManager manager, mxICell iCell) {
		EditableWorkflowElement element = workflow.getElementById(iCell.getId());
		return element != null ? new ElementLabel(element, manager) : null;
	}

	public static Collection<EditableWorkflowElement> elementsOf(final EditableWorkflow workflow, Collection<Object> objects) {
		return IterableTools.getMappedAndNullFilteredList(objects, new ObjectToElementMapper(workflow));
	}

	public static <T> Collection<T> mapElements(Iterable<EditableWorkflowElement> elements, WorkflowGraph listener) {
		@SuppressWarnings("unchecked")
		Mapper<EditableWorkflowElement, T> cellMapper = (Mapper<EditableWorkflowElement, T>) (Mapper<?, ?>) new ElementToCellMapper(listener);
		return IterableTools.getMappedAndNullFilteredList(elements, cellMapper);
	}

	/**
	 * Reverses the character masking applied to the text constants of this class.
	 */
	private static String decode(String masked) {
		// Each character is XORed with one of five keys chosen by its position modulo 5, and the
		// result is interned.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 98;
				break;
			case 1:
				key = 42;
				break;
			case 2:
				key = 19;
				break;
			case 3:
				key = 126;
				break;
			default:
				key = 121;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static class ElementLabel extends JLabel {
		ElementLabel(EditableWorkflowElement element, WorkbenchManager manager) {
			super(element.getElementName(), JLabel.LEADING);
			setBorder(elementBorder);
			final ElementEditor selectionEditor = EditorRegistry.getElementEditor(manager, element);
			setVerticalAlignment(JLabel.CENTER);
			setHorizontalTextPosition(selectionEditor.getHorizontalTextPosition());
			// Invalid elements use the editor's invalid colour instead of its text colour.
			setForeground(element.isValid() ? selectionEditor.getTextColor() : selectionEditor.getInvalidColor());
			setFont(mxUtils.getFont(selectionEditor.getDrawingStyle().getStyle()));
			// The icon is only set when the editor can convert the element's icon.
			final Icon icon = selectionEditor.toIcon(element.getIcon());
			if (icon != null)
				setIcon(icon);
			setName(element.getElementName());
		}
	}

	private static class HandlerLabel extends JLabel {
		HandlerLabel(WorkflowHandler handler, String interfaceName, WorkbenchManager manager, boolean isInputs, boolean selected) {
			super(interfaceName, JLabel.LEADING);
			// Selected labels take selectedBorder and the default editor, and the others take
			// defaultBorder and the selection editor.
			setBorder(selected ? selectedBorder : defaultBorder);
			ElementEditor editor = EditorRegistry.getSelectionEditor(manager);
			if (selected) {
				editor = EditorRegistry.getDefaultEditor(manager);
			}
			setFont(mxUtils.getFont(editor.getDrawingStyle().getStyle()));
			applyHandler(handler, editor, isInputs);
		}

		private void applyHandler(WorkflowHandler handler, final ElementEditor editor, boolean isInputs) {
			if (handler == null) {
				// Without a handler, input-action elements show an empty text and others show
				// noHandlerText, both in the invalid colour; no component name is set.
				setText(isInputs ? "" : noHandlerText);
				this.setForeground(editor.getInvalidColor());
				return;
			}
			setText(handler.getName());
			// The handler's class key becomes the Swing component name, while the visible text is
			// its name.
			setName(handler.getClassKey());
			this.setForeground(editor.getTextColor());
		}

		/**
		 * Reverses the character masking applied to the text constant of this class.
		 */
		private static String decode(String masked) {
			// Same position-keyed XOR scheme as the outer decode, with this class's own five keys.
			char[] chars = masked.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 4;
					break;
				case 1:
					key = 43;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 111;
					break;
				default:
					key = 11;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		private static final String noHandlerText = decode("");
	}

	/**
	 * Empty borders are padding only, with insets top, left, bottom, right: 2, 10, 2, 10 for
	 * handlers and 0, 10, 0, 10 for elements.
	 */
	private static final Border defaultBorder = BorderFactory.createEmptyBorder(2, 10, 2, 10);
	private static final Border selectedBorder = BorderFactory.createEmptyBorder(2, 10, 2, 10);
	private static final Border elementBorder = BorderFactory.createEmptyBorder(0, 10, 0, 10);

	public static int checkFlag = 0;
	/** The style names that tell the cells of the designer apart; written by the graph model, read by hasCategory. */
	private static final String ELEMENT_CATEGORY = "workflowElement";
	private static final String INPUT_CATEGORY = "workflowInput";
	private static final String OUTPUT_CATEGORY = "workflowOutput";
	private static final String LABEL_CATEGORY = "workflowLabel";
	/**
	 * Decoded once at class initialisation and read by position in asCell, tooltipText and
	 * askUniqueName.
	 */
	private static final String[] texts = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("") };

}
