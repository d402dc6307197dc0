package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract class facilitating standard usage of sequence input objects. Handles
 * the translation of ClcObjects into Sequences upon which algorithms can
 * operate. The sequences are copied when the calculation starts, and all later
 * operations are performed on the copied sequences.
 */
public abstract class AbstractSequenceInputCopyAlgorithm extends
		AbstractSequenceInputAlgorithm {

	protected final Map<Sequence, Sequence> copyToOriginalSequenceMap = new HashMap<Sequence, Sequence>();

	public abstract void calculateOnCopies() throws PersistenceException,
			AlgorithmException, InterruptedException;

	/**
	 * Denies any sequence change while the input sequences are being copied.
	 */
	private static final PermissionController DURING_COPY_CONTROLLER;

	static {
		DURING_COPY_CONTROLLER = new PermissionController() {
			
			private final java.lang.String reason = decode("", 77, 114, 123, 10, 112);

			@Override
			public String getReason() {
				return reason;
			}

			@Override
			public Permissions getReservedPermissions(ClcObject obj, Object arg) {
				return Permissions.NO_PERMISSIONS;
			}

			@Override
			public Permissions getWarnPermissions(ClcObject obj, Object arg) {
				return Permissions.NO_PERMISSIONS;
			}

			@Override
			public Permissions getDeniedPermissions(ClcObject obj, Object arg) {
				return Permissions.SEQUENCE_ANY_CHANGE;
			}

			@Override
			public Permissions getNotifyPermissions(ClcObject obj, Object arg) {
				return Permissions.NO_PERMISSIONS;
			}
		};
	}

	private static final java.lang.String errorMessagePrefix = decode("", 109, 19, 36, 67, 54);

	// Decodes a string stored XOR-masked with a repeating key.
	private static String decode(String encoded, int... key) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

	public final void copy() throws AlgorithmException {
		List<Sequence> allSequences = getAllSequences();
		List<Sequence> copies = new ArrayList<Sequence>();
		try {
			StringBuffer errors = new StringBuffer();
			// Deny changes to the input sequences while they are copied.
			if (!PermissionToolsBasic.addPermissionControllerIfAllowed(
					allSequences, DURING_COPY_CONTROLLER, errors)) {
				throw new AlgorithmException(errorMessagePrefix + errors);
			}
			copyToOriginalSequenceMap.clear();
			for (Sequence original : allSequences) {
				Sequence copy = (Sequence) original.createObject();
				copies.add(copy);
				this.copyToOriginalSequenceMap.put(copy, original);
			}
			setSequences(copies);

		} finally {
			for (Sequence sequence : allSequences) {
				sequence.removePermissionController(DURING_COPY_CONTROLLER);
			}
		}
	}

	public final void calculate() throws PersistenceException,
			AlgorithmException, InterruptedException {
		copy();
		calculateOnCopies();
	}

	public void cleanup() {
		copyToOriginalSequenceMap.clear();
		super.cleanup();
	}
}
