/*
 * Builds ClcFileChooser instances whose file system view depends on ProgramInfo.isCloud(): a
 * CloudFileSystemView in cloud mode, otherwise the chooser's own default. When building the
 * preferred chooser throws an Exception, it falls back to a SimpleFileSystemView. Overloads taking
 * a String path turn it into a File, and null paths drop to the matching overload without a
 * starting directory, so the String overloads add no chooser logic of their own. Variants taking a
 * SelectionApprover return an anonymous subclass whose approveSelection runs the normal approval
 * first and then hands the chooser to the callback. getClcFileExportChooser makes the same
 * cloud-or-default choice, with a final fallback to the simple view.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.framework.ProgramInfo;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

public final class FileChooserFactory {
	/**
	 * Private, so the class is only used through its static factory methods.
	 */
	private FileChooserFactory() {

	}

	/**
	 * Creates a JFileChooser
	 * 
	 * @return A new JFileChooser
	 */
	public static JFileChooser createJFileChooser() {
		// Any Exception from the cloud check or from either constructor lands in the catch, which
		// retries with a SimpleFileSystemView; an Error is not caught here.
		try {
			if (ProgramInfo.isCloud()) {
				return new ClcFileChooser(new CloudFileSystemView());
			} else
				return new ClcFileChooser();
		} catch (Exception e) {
			return new ClcFileChooser(new SimpleFileSystemView());
		}
	}

	/**
	 * Creates a JFileChooser and adds a SelectionApprover
	 */
	public static JFileChooser createJFileChooser(final SelectionApprover selectionApprover) {
		// Picks the view the same way as the no-argument overload, but each branch subclasses the
		// chooser so the approver runs on approval.
		try {
			if (ProgramInfo.isCloud()) {
				return new ClcFileChooser(new CloudFileSystemView()) {

					private static final long serialVersionUID = 7756826587807929213L;

					@Override
					public void approveSelection() {
						// super.approveSelection() runs first, so the chooser's return value is
						// already APPROVE_OPTION and its action listeners have run by the time the
						// approver sees it.
						super.approveSelection();
						selectionApprover.approveSelection(this);
					}
				};
			} else
				return new ClcFileChooser() {

					private static final long serialVersionUID = 7756826587807929213L;

					@Override
					public void approveSelection() {
						super.approveSelection();
						selectionApprover.approveSelection(this);
					}
				};
		} catch (Exception e) {
			return new ClcFileChooser(new SimpleFileSystemView()) {

				private static final long serialVersionUID = -6390736023300297551L;

				@Override
				public void approveSelection() {
					super.approveSelection();
					selectionApprover.approveSelection(this);
				}
			};
		}
	}

	/**
	 * Creates a JFileChooser
	 * 
	 * @param aFile
	 *            - the starting directory
	 */
	public static JFileChooser createJFileChooser(File aFile) {
		try {
			// The cloud check comes before the null check, so in cloud mode a null aFile goes
			// straight to CloudFileSystemView instead of being routed to createJFileChooser().
			if (ProgramInfo.isCloud()) {
				return new ClcFileChooser(new CloudFileSystemView(aFile));
			} else if (aFile == null) {
				return createJFileChooser();
			}
			// This inner catch only covers building the default chooser on aFile; its fallback
			// keeps aFile as the starting directory and also roots the simple view there.
			try {
				return new ClcFileChooser(aFile);
			} catch (Exception e) {
				return new ClcFileChooser(aFile, new SimpleFileSystemView(aFile));
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Creates a JFileChooser
	 * 
	 * @param aFile
	 *            - the starting directory
	 */
	public static JFileChooser createJFileChooser(final File aFile, final SelectionApprover selectionApprover) {
		// Unlike the File-only overload, null is checked before the cloud test, so a null
		// directory takes the approver-only path in either mode.
		if (aFile == null) {
			return createJFileChooser(selectionApprover);
		}
		try {
			if (ProgramInfo.isCloud()) {
				return new ClcFileChooser(new CloudFileSystemView(aFile)) {

					private static final long serialVersionUID = 5823641376773579905L;

					@Override
					public void approveSelection() {
						super.approveSelection();
						selectionApprover.approveSelection(this);
					}
				};
			} else
				return new ClcFileChooser(aFile) {

					private static final long serialVersionUID = 5823641376773579905L;

					@Override
					public void approveSelection() {
						super.approveSelection();
						selectionApprover.approveSelection(this);
					}
				};
		} catch (Exception e) {
			// The catch covers both the cloud and the default branch, so a failure in either falls
			// back to a simple view rooted at aFile, still wired to the approver.
			return new ClcFileChooser(aFile, new SimpleFileSystemView(aFile)) {

				private static final long serialVersionUID = -8455179415521167504L;

				@Override
				public void approveSelection() {
					super.approveSelection();
					selectionApprover.approveSelection(this);
				}
			};
		}
	}

	/**
	 * Creates a JFileChooser
	 * 
	 * @param aFile
	 *            - the starting directory
	 * @param aView
	 *            - the file system view to use
	 */
	public static JFileChooser createJFileChooser(File aFile, FileSystemView aView) {
		try {
			// A null aFile keeps the caller's view but drops the starting directory; a non-null
			// one switches to a simple view only if the caller's view makes construction throw.
			if (aFile == null) {
				return createJFileChooser(aView);
			}
			try {
				return new ClcFileChooser(aFile, aView);
			} catch (Exception e) {
				return new ClcFileChooser(aFile, new SimpleFileSystemView(aFile));
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Creates a JFileChooser
	 * 
	 * @param aFile
	 *            - the starting directory
	 * @param aView
	 *            - the file system view to use
	 */
	public static JFileChooser createJFileChooser(File aFile, FileSystemView aView,
			final SelectionApprover selectionApprover) {
		try {
			// Same routing as the overload without an approver, with the approver hooked into both
			// the normal and the fallback chooser.
			if (aFile == null) {
				return createJFileChooser(aView, selectionApprover);
			}
			try {
				return new ClcFileChooser(aFile, aView) {

					private static final long serialVersionUID = 4223518642778992469L;

					@Override
					public void approveSelection() {
						super.approveSelection();
						selectionApprover.approveSelection(this);
					}
				};
			} catch (Exception e) {
				return new ClcFileChooser(aFile, new SimpleFileSystemView(aFile)) {

					private static final long serialVersionUID = 995411196524270511L;

					@Override
					public void approveSelection() {
						super.approveSelection();
						selectionApprover.approveSelection(this);
					}
				};
			}
		} catch (Exception ex) {
			throw ex;
		}
	}


	/**
	 * Creates a JFileChooser
	 * 
	 * @param aFile
	 *            - the starting directory
	 */
	public static JFileChooser createJFileChooser(String aFile) {
		// A null path goes to the no-directory overload; otherwise the string becomes a File and
		// the File overload applies its cloud and fallback rules.
		if (aFile == null) {
			return createJFileChooser();
		}
		return createJFileChooser(new File(aFile));
	}

	/**
	 * Creates a JFileChooser
	 * 
	 * @param aFile
	 *            - the starting directory
	 */
	public static JFileChooser createJFileChooser(String aFile, final SelectionApprover selectionApprover) {
		if (aFile == null) {
			return createJFileChooser(selectionApprover);
		}
		return createJFileChooser(new File(aFile), selectionApprover);
	}

	/**
	 * Creates a JFileChooser
	 * 
	 * @param aFile
	 *            - the starting directory
	 * @param aView
	 *            - the file system view to use
	 */
	public static JFileChooser createJFileChooser(String aFile, FileSystemView aView) {
		if (aFile == null) {
			return createJFileChooser(aView);
		}
		return createJFileChooser(new File(aFile), aView);
	}

	/**
	 * Creates a JFileChooser
	 * 
	 * @param aFile
	 *            - the starting directory
	 * @param aView
	 *            - the file system view to use
	 */
	public static JFileChooser createJFileChooser(String aFile, FileSystemView aView,
			final SelectionApprover selectionApprover) {
		if (aFile == null) {
			return createJFileChooser(aView, selectionApprover);
		}
		return createJFileChooser(new File(aFile), aView, selectionApprover);
	}


	/**
	 * settingsJfc and dialogTitle pass unchanged to every ClcFileExportChooser constructor, while
	 * a null defaultDirectory selects the constructor forms without a directory.
	 */
	public static ClcFileExportChooser getClcFileExportChooser(String settingsJfc, String defaultDirectory,
			final String dialogTitle) {
		try {
			if (ProgramInfo.isCloud()) {

				// Throwable, not just Exception, is caught in cloud mode; after the trace is
				// printed, control leaves the if and reaches the simple-view fallback at the end.
				try {
					CloudFileSystemView fileSystemView = null;
					if (defaultDirectory != null)
						fileSystemView = new CloudFileSystemView(new File(defaultDirectory));
					else
						fileSystemView = new CloudFileSystemView();
					return new ClcFileExportChooser(settingsJfc, defaultDirectory, dialogTitle, fileSystemView);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			} else if (defaultDirectory != null)
				return new ClcFileExportChooser(settingsJfc, defaultDirectory, dialogTitle);
			else
				return new ClcFileExportChooser(settingsJfc, dialogTitle);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after a failure, since every successful branch returns. The simple view
		// gets no root directory, though the chooser itself still receives defaultDirectory.
		return new ClcFileExportChooser(settingsJfc, defaultDirectory, dialogTitle, new SimpleFileSystemView());
	}

	/**
	 * Creates a JFileChooser
	 * 
	 * @param aView
	 *            - the file system view to use
	 */
	public static JFileChooser createJFileChooser(FileSystemView aView) {

		try {
			// Uses aView as given; only an Exception from the constructor swaps in a plain
			// SimpleFileSystemView.
			return new ClcFileChooser(aView);
		} catch (Exception e) {
			return new ClcFileChooser(new SimpleFileSystemView());
		}

	}

	/**
	 * Creates a JFileChooser
	 */
	public static JFileChooser createJFileChooser(FileSystemView aView, final SelectionApprover selectionApprover) {
		try {
			return new ClcFileChooser(aView) {

				private static final long serialVersionUID = -8700876568017379417L;

				@Override
				public void approveSelection() {
					super.approveSelection();
					selectionApprover.approveSelection(this);
				}
			};
		} catch (Exception e) {
			return new ClcFileChooser(new SimpleFileSystemView()) {

				private static final long serialVersionUID = 8499902703817247238L;

				@Override
				public void approveSelection() {
					super.approveSelection();
					selectionApprover.approveSelection(this);
				}
			};
		}
	}

	/**
	 * Is called when a FileChooser selection has been approved.
	 * 
	 */
	public interface SelectionApprover {

		/**
		 * Receives the chooser itself, so the callback can read the selected file or files after
		 * approval has completed.
		 */
		public void approveSelection(JFileChooser chooser);
	}

}
