/*
 * Converts persistence structures and URL beans into ClcUrlParameter objects that can be sent on.
 * A persisted object becomes a server-object URL string built from the current login session's
 * client host and server port. A bean whose URL parses as a local file instead becomes an
 * attachment parameter carrying a DataHandler over that file, while any other bean passes its URL
 * string through unchanged. Every result takes its resource name from its source's name.
 */
package com.zalvevio.api.server;

import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.util.clcurl.ClcLocalFileUrl;
import com.zalvevio.api.base.util.clcurl.ClcServerObjectUrl;
import com.zalvevio.api.base.util.clcurl.ClcUrl;
import com.zalvevio.api.base.util.clcurl.ClcUrlFactory;
import com.zalvevio.api.base.util.clcurl.InvalidClcUrlException;
import com.zalvevio.api.server.facade.impl.ServerFacadeImpl;
import com.zalvevio.api.server.facade.model.login.LoginManager;
import com.zalvevio.client.thin.model.clcurl.ClcUrlParameter;
import com.zalvevio.server.model.ClcUrlParameterWithAttachment;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.activation.DataHandler;

/**
 * 
 * One place that has the knowledge how ClcServerObjectUrl and ClcUrlParameter relate.
 *
 */
public class UrlParameterHelper {

	public static ClcUrlParameter createFrom( PersistenceStructure persStruct) {

		LoginManager manager = ServerFacadeImpl.getFacade().getLoginManager();
		// Host and port are read from the current login session, so a session must exist before
		// this is called.
		ClcServerObjectUrl url = ClcUrlFactory.getServerUrl(persStruct, manager.getLoginSession().getClientHost(), manager.getLoginSession().getServerPort());

		ClcUrlParameter ref = new ClcUrlParameter();
		ref.setClcUrl(url.asString());
		ref.setResourceName(persStruct.getName());
		return ref;

	}

	public static List<ClcUrlParameter> createFrom( PersistenceStructure[] persStructs) {

		List<ClcUrlParameter> refs = new ArrayList<ClcUrlParameter>();
		// A null array gives an empty list rather than an exception; entries inside a non-null
		// array go one by one to the single-structure overload, in array order.
		if ( persStructs != null) {
			for ( int i = 0; i < persStructs.length; ++i) {
				refs.add(UrlParameterHelper.createFrom(persStructs[i]));
			}
		}
		return refs;
	}

	public static List<ClcUrlParameter> createFrom( List<ClcUrlBean> beans) throws InvalidClcUrlException, MalformedURLException {

		// beans must not be null; an InvalidClcUrlException from any bean aborts the whole call,
		// so no partial list is returned.
		List<ClcUrlParameter> refs = new ArrayList<ClcUrlParameter>(beans.size());
		for ( ClcUrlBean bean : beans) {
			ClcUrlParameter ref = null;
			ClcUrl clcUrl = ClcUrlFactory.createClcUrl(bean.getUrl());
			if ( clcUrl instanceof ClcLocalFileUrl) {
				ClcLocalFileUrl localUrl = (ClcLocalFileUrl)clcUrl;
				String localFileUrlStr = localUrl.getResource();

				// Set the DataHandler
				File f = new File(localFileUrlStr);

				// The resource string is treated as a file path and turned into a file: URL; a
				// MalformedURLException from this step propagates to the caller.
				URL url = f.toURI().toURL();
				DataHandler handler = new DataHandler(url);
				ClcUrlParameterWithAttachment paramWithAttachment = new ClcUrlParameterWithAttachment();
				// The attachment's URL field is left unset here; the file content travels through
				// the handler instead.
				paramWithAttachment.dataHandler = handler;
				ref = paramWithAttachment;
			}

			// ref is still null only when the URL was not a local file, so each bean gets exactly
			// one parameter.
			if ( ref == null) {
				// Only non-local urls are passed on as the url itself
				ref = new ClcUrlParameter();
				ref.setClcUrl(bean.getUrl());
			}

			ref.setResourceName(bean.getName());
			refs.add(ref);

		}
		return refs;
	}

}
