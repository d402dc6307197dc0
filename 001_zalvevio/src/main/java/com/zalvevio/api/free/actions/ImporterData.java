package com.zalvevio.api.free.actions;

import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;
import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The choices of the user in the import wizard: where the import runs (the
 * environment), whether the files are local or on the server, the files,
 * how the importer is chosen (the import type) and where the result is
 * stored. The local and the server files have each their own import type and
 * importer; {@link #getImportType()} and {@link #getImporterIndex()} give
 * those of the files chosen now.
 */
public class ImporterData {

	/**
	 * Where the import runs
	 */
	public enum ENVIRONMENTTYPE {
		LOCAL(0), SERVER(1), GRID(2);

		private final int value;

		private ENVIRONMENTTYPE(int value) {
			this.value = value;
		}

		public Integer getValue() {
			return value;
		}

		/**
		 * @return the type of the value, or LOCAL for an unknown value
		 */
		public static ENVIRONMENTTYPE fromValue(Integer value) {
			for (ENVIRONMENTTYPE type : values()) {
				// The null check comes first because comparing unboxes the value; a null value
				// matches no type and gives LOCAL.
				if (value != null && type.value == value) {
					return type;
				}
			}
			return LOCAL;
		}
	}

	/**
	 * How the importer of the files is chosen: found from the files, chosen
	 * by the user, or an external (standard) format
	 */
	public enum IMPORTTYPE {
		AUTO(0), MANUAL(1), EXTERNAL(2);

		private final int value;

		private IMPORTTYPE(int value) {
			this.value = value;
		}

		public Integer getValue() {
			return value;
		}

		/**
		 * @return the type of the value, or AUTO for an unknown value
		 */
		public static IMPORTTYPE fromValue(Integer value) {
			for (IMPORTTYPE type : values()) {
				if (value != null && type.value == value) {
					return type;
				}
			}
			return AUTO;
		}
	}

	/**
	 * The defaults keep the getters from returning null for a fresh object.
	 */
	private ENVIRONMENTTYPE environmentType = ENVIRONMENTTYPE.LOCAL;
	private String gridPresetName;
	/**
	 * The local and server choices are kept apart; remoteFiles picks which pair the combined
	 * getters and setters use.
	 */
	private boolean remoteFiles = false;
	private String localPath;
	private String serverPath;
	private String fileFilter;
	private int localImporterIndex = 0;
	private int serverImporterIndex = 0;
	private IMPORTTYPE localImportType = IMPORTTYPE.AUTO;
	private IMPORTTYPE serverImportType = IMPORTTYPE.AUTO;
	private ImportPlugin importer;
	private boolean optionsOpen = true;
	private boolean skipEnvironment = false;
	private boolean canFinish = false;
	private boolean finished = false;
	private File[] localFiles = new File[0];
	private List<ClcUrlBean> serverFiles = new ArrayList<ClcUrlBean>();
	private PersistenceStructure[] storePersistenceStructures;
	private ClcObject storePosition;

	public ENVIRONMENTTYPE getEnvironmentType() {
		return environmentType;
	}

	public void setEnvironmentType(ENVIRONMENTTYPE environmentType) {
		// Null becomes LOCAL, so getEnvironmentType never returns null.
		this.environmentType = environmentType == null ? ENVIRONMENTTYPE.LOCAL : environmentType;
	}

	public void setEnvironmentType(Integer value) {
		setEnvironmentType(ENVIRONMENTTYPE.fromValue(value));
	}

	/**
	 * @return whether the import runs on the server (alone or on a grid)
	 */
	public boolean isExecuteOnServer() {
		// GRID counts as running on the server too.
		return environmentType != ENVIRONMENTTYPE.LOCAL;
	}

	public String getGridPresetName() {
		return gridPresetName;
	}

	public void setGridPresetName(String gridPresetName) {
		this.gridPresetName = gridPresetName;
	}

	/**
	 * @return whether the files to import are on the server
	 */
	public boolean isRemoteFiles() {
		return remoteFiles;
	}

	public void setRemoteFiles(boolean remoteFiles) {
		this.remoteFiles = remoteFiles;
	}

	public void setRemoteFiles(Boolean remoteFiles) {
		// Null counts as false.
		this.remoteFiles = Boolean.TRUE.equals(remoteFiles);
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getServerPath() {
		return serverPath;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}

	/**
	 * @return the file extension of the file filter last used, or {@code null}
	 */
	public String getFileFilter() {
		return fileFilter;
	}

	public void setFileFilter(String fileFilter) {
		this.fileFilter = fileFilter;
	}

	public Integer getLocalImporterIndex() {
		return localImporterIndex;
	}

	public void setLocalImporterIndex(Integer index) {
		// Null becomes the first importer, index 0.
		this.localImporterIndex = index == null ? 0 : index;
	}

	public Integer getServerImporterIndex() {
		return serverImporterIndex;
	}

	public void setServerImporterIndex(Integer index) {
		this.serverImporterIndex = index == null ? 0 : index;
	}

	/**
	 * @return the index of the importer chosen for the files chosen now
	 */
	public int getImporterIndex() {
		return remoteFiles ? serverImporterIndex : localImporterIndex;
	}

	/**
	 * Writes to the pair picked by remoteFiles, so call setRemoteFiles first or the index lands on
	 * the other location.
	 */
	public void setImporterIndex(int index) {
		if (remoteFiles) {
			serverImporterIndex = index;
		} else {
			localImporterIndex = index;
		}
	}

	public IMPORTTYPE getLocalImportType() {
		return localImportType;
	}

	public void setLocalImportType(IMPORTTYPE type) {
		this.localImportType = type == null ? IMPORTTYPE.AUTO : type;
	}

	public void setLocalImportType(Integer value) {
		setLocalImportType(IMPORTTYPE.fromValue(value));
	}

	public IMPORTTYPE getServerImportType() {
		return serverImportType;
	}

	public void setServerImportType(IMPORTTYPE type) {
		this.serverImportType = type == null ? IMPORTTYPE.AUTO : type;
	}

	public void setServerImportType(Integer value) {
		setServerImportType(IMPORTTYPE.fromValue(value));
	}

	/**
	 * @return the import type of the files chosen now
	 */
	public IMPORTTYPE getImportType() {
		return remoteFiles ? serverImportType : localImportType;
	}

	public void setImportType(IMPORTTYPE type) {
		if (remoteFiles) {
			// Goes through the typed setters, so null becomes AUTO here too.
			setServerImportType(type);
		} else {
			setLocalImportType(type);
		}
	}

	/**
	 * @return the importer chosen by the user (import type MANUAL)
	 */
	public ImportPlugin getImporter() {
		return importer;
	}

	public void setImporter(ImportPlugin importer) {
		this.importer = importer;
	}

	/**
	 * @return whether the options of the import are shown opened
	 */
	public Boolean getOptionOpen() {
		return optionsOpen;
	}

	public void setOptionsOpen(boolean optionsOpen) {
		this.optionsOpen = optionsOpen;
	}

	public void setOptionsOpen(Boolean optionsOpen) {
		// Unlike the other Boolean setters, null counts as true (options open), matching the
		// default.
		this.optionsOpen = optionsOpen == null || optionsOpen;
	}

	/**
	 * @return whether the wizard skips the choice of the environment
	 */
	public Boolean getSkipEnvironment() {
		return skipEnvironment;
	}

	public void setSkipEnvrionment(boolean skipEnvironment) {
		this.skipEnvironment = skipEnvironment;
	}

	public void setSkipEnvrionment(Boolean skipEnvironment) {
		this.skipEnvironment = Boolean.TRUE.equals(skipEnvironment);
	}

	public boolean canFinish() {
		return canFinish;
	}

	public void setCanFinish(boolean canFinish) {
		this.canFinish = canFinish;
	}

	/**
	 * @return whether the user finished the wizard, so that the import can run
	 */
	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public File[] getLocalFiles() {
		// A copy, so callers cannot change the stored array; the setter copies too.
		return localFiles.clone();
	}

	public void setLocalFiles(File[] files) {
		this.localFiles = files == null ? new File[0] : files.clone();
	}

	public List<ClcUrlBean> getServerFiles() {
		// A read-only view; setServerFiles copies its argument, so later changes to the caller's
		// list do not show here.
		return Collections.unmodifiableList(serverFiles);
	}

	public void setServerFiles(List<ClcUrlBean> files) {
		this.serverFiles = files == null ? new ArrayList<ClcUrlBean>() : new ArrayList<ClcUrlBean>(files);
	}

	/**
	 * @return the folders the result is stored in, or {@code null} when none
	 *         is chosen yet
	 */
	public PersistenceStructure[] getStorePersistenceStructures() {
		return storePersistenceStructures;
	}

	public void setStorePersistenceStructures(PersistenceStructure[] structures) {
		// Kept as given, without a copy.
		this.storePersistenceStructures = structures;
	}

	/**
	 * Sets the object selected as the place to store the result.
	 */
	public void setStorePosition(ClcObject storePosition) {
		this.storePosition = storePosition;
	}
}
