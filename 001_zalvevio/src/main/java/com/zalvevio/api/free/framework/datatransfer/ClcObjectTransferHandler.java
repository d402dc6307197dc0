package com.zalvevio.api.free.framework.datatransfer;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * A transfer handler for components that take and give workbench objects by
 * drag and drop and the clipboard. Objects come in as objects of the
 * workbench, as elements of the navigator (persistence structures) or as
 * files of the system; the extending class says what to do with each in
 * {@link #importCLCObjects(JComponent, ClcObject[], boolean)} and
 * {@link #importFileList(JComponent, List)}, and which objects it gives in
 * {@link #exportCLCObjects(JComponent)}.
 */
public abstract class ClcObjectTransferHandler extends TransferHandler {

	private static final long serialVersionUID = 6232197581785093452L;

	/**
	 * @return the objects that the component gives, e.g. its selection
	 */
	protected abstract ClcObject[] exportCLCObjects(JComponent component);

	/**
	 * Takes the objects dropped or pasted on the component.
	 * 
	 * @param isDrop whether the objects were dropped (rather than pasted)
	 */
	protected abstract void importCLCObjects(JComponent component, ClcObject[] objects, boolean isDrop);

	/**
	 * Takes the files dropped or pasted on the component.
	 */
	protected abstract void importFileList(JComponent component, List<File> files);

	/**
	 * Called when objects given by the component have been transferred.
	 * 
	 * @param remove whether the objects were moved (rather than copied)
	 */
	public abstract void cleanup(JComponent component, boolean remove);

	@Override
	public int getSourceActions(JComponent c) {
		// Both are offered. The target picks one, and exportDone passes on to cleanup whether it
		// was a move.
		return COPY_OR_MOVE;
	}

	@Override
	public boolean canImport(TransferSupport support) {
		// Accepting depends on the flavor only. importData checks the component.
		return support.isDataFlavorSupported(ClcDataFlavors.CLCObjectFlavor)
				|| support.isDataFlavorSupported(ClcDataFlavors.PersistenceStructureFlavor)
				|| support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		ClcObject[] objects = exportCLCObjects(c);
		// Null tells Swing there is nothing to transfer, so no drag or copy starts, and exportDone
		// then gets null data.
		if (objects == null || objects.length == 0) {
			return null;
		}
		final ClcDataFlavors.ClcObjectDragSpot spot = new ClcDataFlavors.ClcObjectDragSpot(
				ClcDataFlavors.ClcObjectDragSpot.GMODELTYPE, objects);
		return new Transferable() {
			@Override
			public DataFlavor[] getTransferDataFlavors() {
				// Only the object flavor is offered. Targets that take only files or persistence
				// structures will refuse it.
				return new DataFlavor[] { ClcDataFlavors.CLCObjectFlavor };
			}

			@Override
			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return ClcDataFlavors.CLCObjectFlavor.equals(flavor);
			}

			@Override
			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
				if (!isDataFlavorSupported(flavor)) {
					throw new UnsupportedFlavorException(flavor);
				}
				return spot;
			}
		};
	}

	@Override
	protected void exportDone(JComponent source, Transferable data, int action) {
		// With null data nothing was exported, so the subclass is not asked to clean up.
		if (data != null) {
			// Only MOVE passes true. COPY and NONE leave the objects where they are.
			cleanup(source, action == MOVE);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean importData(TransferSupport support) {
		if (!canImport(support) || !(support.getComponent() instanceof JComponent)) {
			return false;
		}
		JComponent component = (JComponent) support.getComponent();
		Transferable transferable = support.getTransferable();
		try {
			// A transfer offering several flavors is taken as objects first, then structures, then
			// files. Only the first match is imported.
			if (support.isDataFlavorSupported(ClcDataFlavors.CLCObjectFlavor)) {
				ClcDataFlavors.ClcObjectDragSpot spot = (ClcDataFlavors.ClcObjectDragSpot) transferable
						.getTransferData(ClcDataFlavors.CLCObjectFlavor);
				importCLCObjects(component, spot.getObjects(), support.isDrop());
				return true;
			}
			if (support.isDataFlavorSupported(ClcDataFlavors.PersistenceStructureFlavor)) {
				PersistenceStructure[] structures = (PersistenceStructure[]) transferable
						.getTransferData(ClcDataFlavors.PersistenceStructureFlavor);
				List<ClcObject> objects = new ArrayList<ClcObject>();
				// Structures without an object are left out, so the subclass may get fewer objects
				// than were dragged, even none.
				for (PersistenceStructure structure : structures) {
					ClcObject object = structure.getObject();
					if (object != null) {
						objects.add(object);
					}
				}
				importCLCObjects(component, objects.toArray(new ClcObject[objects.size()]), support.isDrop());
				return true;
			}
			if (support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				List<File> files = (List<File>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
				importFileList(component, files);
				return true;
			}
		} catch (UnsupportedFlavorException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		return false;
	}
}
