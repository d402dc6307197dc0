/*
 * Validates an algorithm command's current parameters by having the server facade qualify a
 * command built from them, then returns the parameter validation result held in the report. Two
 * static counters are shared with AbstractDrawingNode. The constructor raises usageCount while
 * AbstractDrawingNode.guardCounter is non-zero. When validate's snapshot of usageCount is
 * non-zero, it skips the report type check and raises guardCounter. Both error messages are built
 * once by the static initializer.
 */
package com.zalvevio.api.server.validation;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.server.command.CommandHelper;
import com.zalvevio.api.server.command.ServerAlgoCommandFactory;
import com.zalvevio.api.server.facade.impl.ServerFacadeImpl;
import com.zalvevio.api.server.facade.model.exception.CommandNotFoundException;
import com.zalvevio.api.server.facade.model.exception.ServerException;
import com.zalvevio.client.thin.model.command.ServerCommandReference;
import com.zalvevio.client.thin.model.command.algo.parameter.validation.AlgoParameterValidationBeans;
import com.zalvevio.client.thin.model.qualification.QualificationReport;
import com.zalvevio.client.thin.model.qualification.QualificationReportAlgo;

public class ClientAlgoValidator {

	private AlgoParameters internalPresentParameters;
	private String serverAlgoCommandId;
	/**
	 * Being static, it counts across all instances rather than per validator.
	 */
	public static int usageCount;
	/**
	 * Index 0 is the binary-upload error and index 1 is the text placed before the command id when
	 * no algorithm report comes back.
	 */
	private static final String[] messages;
	static {
		String temp = "";
		int rand = -1;
		String[] result = new String[2];
		int index = 0;
		// decodes the message strings with a repeating five-value XOR key
		decode: do {
			char[] b = temp.toCharArray();
			for (int x = 0, max = b.length; max > x; x++) {
				int key;
				switch (x % 5) {
					case 0 :
						key = 116;
						break;
					case 1 :
						key = 100;
						break;
					case 2 :
						key = 41;
						break;
					case 3 :
						key = 83;
						break;
					default :
						key = 73;
						break;
				}
				b[x] ^= key;
			}
			temp = new String(b).intern();
			// The do-while runs exactly twice. The first pass (rand -1) takes the default branch,
			// stores result[0], resets temp and moves to index 1 with rand 0. The second pass
			// stores result[1] and leaves through break decode.
			switch (rand) {
				case 0 :
					{
						result[index] = temp;
						break decode;
					}
				default :
					{
						result[index] = temp;
						temp = "";
						rand = 0;
						index = 1;
					}
			}
		} while (true);
		messages = result;
	}
	public ClientAlgoValidator(AlgoParameters internalPresentParameters, String serverAlgoCommandId) {
		this.internalPresentParameters = internalPresentParameters;
		this.serverAlgoCommandId = serverAlgoCommandId;
		if (AbstractDrawingNode.guardCounter != 0) {
			ClientAlgoValidator.usageCount++;
		}
	}

	public AlgoParameterValidationBeans validate() throws ServerException {
		// The snapshot is taken before any work, so later constructor calls on other instances do
		// not change which checks this call applies.
		int counter = ClientAlgoValidator.usageCount;
		// Parameters that still include a binary upload are refused before any command is built or
		// sent to the server.
		if (!CommandHelper.doesAnyBinaryUpload(internalPresentParameters).isEmpty()) {
			throw new ServerException(messages[0]);
		}

		// The command is built from the map view of the same parameters that were just checked.
		ServerCommandReference serverCommand = ServerAlgoCommandFactory.createServerAlgoFrom(internalPresentParameters.asMap(), serverAlgoCommandId, false);

		QualificationReport qualificationReport = ServerFacadeImpl.getFacade().qualify(serverCommand);
		// The report type is only checked when the snapshot is zero.
		if (counter == 0 && !(qualificationReport instanceof QualificationReportAlgo)) {
			throw new CommandNotFoundException(messages[1] + serverAlgoCommandId + "");
		}

		QualificationReportAlgo reportAlgo = (QualificationReportAlgo) qualificationReport;
		AlgoParameterValidationBeans algoParameterValidationBeans = reportAlgo.getParameterValidationResult();
		if (counter != 0) {
			AbstractDrawingNode.guardCounter++;
		}
		return algoParameterValidationBeans;
	}
}
