/*
 * Converts the parameter beans of a server algorithm command into internal parameter keys.
 * createParameterKeys resolves the command id through the CommandHelper singleton. It then walks
 * the command's map of names to beans and has a new ClientAlgoParameterTransformer build a key for
 * each entry. The static ClientAlgoParameterTransformer.fallbackUsed flag turns off both the type
 * check and the collecting of keys.
 */
package com.zalvevio.api.server.transformation;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.server.command.CommandHelper;
import com.zalvevio.api.server.facade.model.exception.CommandNotFoundException;
import com.zalvevio.api.server.facade.model.exception.ServerException;
import com.zalvevio.client.thin.model.command.ServerCommandParameters;
import com.zalvevio.client.thin.model.command.ServerCommandReference;
import com.zalvevio.client.thin.model.command.algo.ServerCommandAlgoParameters;
import com.zalvevio.client.thin.model.command.algo.parameter.AlgoParameterBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ClientAlgoKeyFactory {

	private static final String errorMessagePrefix = "";
	
	/**
	 * These are handed unchanged to the transformer for every key it builds.
	 */
	private AlgoParameters internalPresentParameters;
	
	private String serverAlgoCommandId;
	
	public ClientAlgoKeyFactory(AlgoParameters internalPresentParameters, String serverAlgoCommandId) {
		this.internalPresentParameters = internalPresentParameters;
		this.serverAlgoCommandId = serverAlgoCommandId;
	}
	
	public Collection<Key<?>> createParameterKeys() throws CommandNotFoundException, ServerException {
		ServerCommandReference serverCommandReference = CommandHelper.getInstance().getServerCommandReference(serverAlgoCommandId);
		ServerCommandParameters commandParameters = serverCommandReference.getCommandParameters();
		// The flag is copied once into a local, so the type check and the loop see the same value
		// even if the static flag changes during the call.
		final boolean fallbackUsed = ClientAlgoParameterTransformer.fallbackUsed;
		if (!fallbackUsed) {
			// Ids whose parameters are not algorithm parameters are rejected, and the exception
			// message carries the id.
			if (!(commandParameters instanceof ServerCommandAlgoParameters)) {
				throw new CommandNotFoundException(errorMessagePrefix + serverAlgoCommandId + "");
			}
		}
		
		ServerCommandAlgoParameters parameters = (ServerCommandAlgoParameters) commandParameters;
		
		ClientAlgoParameterTransformer parameterTransformer = new ClientAlgoParameterTransformer();
		Collection<Key<?>> parameterKeys = new ArrayList<Key<?>>();
		
		final Set<Map.Entry<String,AlgoParameterBean>> entrySet = parameters.getAlgoBeanParameters().entrySet();
		Iterator<Map.Entry<String, AlgoParameterBean>> iterator = entrySet.iterator();
		
		// With fallbackUsed false, every entry's key is added until the iterator runs out, so an
		// empty map yields an empty list and keys follow the map's iteration order. With it true,
		// only the first entry's key is built, it is never added, and the loop stops.
		do {
			if (!iterator.hasNext()) {
				break;
			}
			
			Map.Entry<String, AlgoParameterBean> next = iterator.next();
			Key<?> key = parameterTransformer.createInternalAlgoParameterKeyFrom(internalPresentParameters, next.getKey(), next.getValue());
			
			if (!fallbackUsed) {
				parameterKeys.add(key);
				if (!fallbackUsed) {
					continue;
				}
			}
			break;
		} while (true);
		return parameterKeys;
	}
	
}
