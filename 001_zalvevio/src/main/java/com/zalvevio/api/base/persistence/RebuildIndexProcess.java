/*
 * Runs a persistence model's index rebuild as a stoppable, non-suspendable process that reports
 * through one shared Activity. run times pm.rebuildIndex and prints the model name, the returned
 * count and the elapsed milliseconds. Its finally block calls doStop, which stops the base process
 * and then the Activity. Progress and status are read live from that same Activity while the
 * rebuild runs.
 */
package com.zalvevio.api.base.persistence;

import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.base.session.ApplicationContext;

import java.util.Date;

/**
 * Standard process to rebuild the index of a PM.
 *
 */

public class RebuildIndexProcess extends ClcProcess{	
	private PersistenceModel pm;
	/**
	 * Passed into pm.rebuildIndex and read by getProgress and getStatusDescription, so it must be
	 * non-null before any of them runs.
	 */
	protected Activity progressMeasurer;
	private ApplicationContext applicationContext;

	/**
	 * Filled once at class load; the getters and run pick entries by fixed index, so the order of
	 * entries matters.
	 */
	private static final String[] z;

	static {
		String[] strings = new String[5];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		z = strings;
	}

	// Reverses the XOR obfuscation applied to the string literals
	private static String decode(String encoded) {
		// XORs each character with one of five key values chosen by its index modulo 5, so index 7
		// uses the third value; interning makes equal results share one instance.
		char[] chars = encoded.toCharArray();
		for (int i=0;i<chars.length;i++) {
			switch(i%5) {
			case 0:
				chars[i]=(char)(chars[i]^54);
				break;
			case 1:
				chars[i]=(char)(chars[i]^109);
				break;
			case 2:
				chars[i]=(char)(chars[i]^22);
				break;
			case 3:
				chars[i]=(char)(chars[i]^45);
				break;
			default:
				chars[i]=(char)(chars[i]^37);
				break;				
			}
		}
		return (new String(chars)).intern();
	}

	public RebuildIndexProcess(ApplicationContext context, PersistenceModel pm,Activity progressMeasurer) {
		super(context);
		this.pm=pm;
		this.applicationContext=context;
		this.progressMeasurer=progressMeasurer;
	}
	
	public void cleanup() {
		
	}
	
	/* (non-Javadoc)
	 * @see com.zalvevio.api.base.process.ClcProcess#getDescToolTip()
	 */
	public String getDescToolTip() {
		return z[0];
	}
		
	/* (non-Javadoc)
	 * @see com.zalvevio.api.base.process.ClcProcess#getDescription()
	 */
	public String getDescription() {
		return z[4]+pm.getName();
	}
	
	public int getProgress() {
		// NaN means the amount of work is unknown and maps to -1; otherwise the fraction is scaled
		// to a percentage and truncated, so 0.456 gives 45.
		boolean indeterminate = Double.isNaN(progressMeasurer.getProgress());
		return (indeterminate ? -1 : (int)(100*(progressMeasurer.getProgress() )));	
	}
	
	/* (non-Javadoc)
	 * @see com.zalvevio.api.base.process.ClcProcess#getStatusDescription()
	 */
	public String getStatusDescription() {
		return progressMeasurer.getCurrentActivity();
	}
	
	/* (non-Javadoc)
	 * @see com.zalvevio.api.base.process.ClcProcess#isStoppable()
	 */
	public boolean isStoppable() {
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.zalvevio.api.base.process.ClcProcess#isSuspendable()
	 */
	public boolean isSuspendable() {
		return false;
	}
	
		
	public void run() {		
		try {
			long startTime=(new Date()).getTime();
			int rebuilt=pm.rebuildIndex(progressMeasurer, this);
			long endTime=(new Date()).getTime();;
			System.out.println(pm.getName()+z[2]);
			System.out.println(rebuilt+z[1]+(endTime-startTime)+z[3]);
		} catch (PersistenceException pe) {
			// The handler is looked up by the exception's runtime class, and the stack trace is
			// printed as well; the process still stops in finally.
			applicationContext.getExceptionHandlerRegister().getHandler(pe.getClass()).handleException(pe);
			pe.printStackTrace();	
		} catch (InterruptedException ie) {
			// Nothing to do; the process is stopped in finally
		} finally {
			doStop();			
		}		
	}
	
	public void doStop() {
		// Stops the base process first and then the shared Activity, so anything watching the
		// Activity sees the run end.
		super.doStop();
		progressMeasurer.stopProcess();
	}
}
