/*
 * Copies the bytes behind a URL into a local file, either on the caller's thread through
 * downloadFile or on a new thread from downloadInSeperateThread; both run the private download
 * method. While it runs, the fields size, totalRead, connected, completed and cancel are shared
 * with the getters and cancel(), so another thread can poll progress or ask it to stop. On the
 * background thread failures are stored in exception and failed instead of thrown; on the calling
 * thread they reach the caller as IOExceptions that carry the stack trace of the underlying error.
 */
package com.zalvevio.api.base.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

public class FileDownloader
{
	///
	/// fields
	/// 
	
	private String fromURL;
	private String toFile;
	private URL url;
	private InputStream 	urlIn;
	private File	file;
	private OutputStream fileOut;
	/**
	 * Each read fills at most these 8192 bytes, which are written out before the next read.
	 */
	private byte[] buffer = new byte[8192];
	private int read;
	private int totalRead;
	/**
	 * Content length reported by the connection; URLConnection gives -1 when the server does not
	 * state it.
	 */
	private int size;
	private boolean cancel;
	
	private boolean connected = false;
	private boolean failed = false;
	private Exception exception;
	private boolean completed = false;
	
	///
	/// constructor
	/// 
	
	public FileDownloader(String fromURL, String toFile)
	{
		this.fromURL = fromURL;
		this.toFile = toFile;
	}
	
	///
	/// run
	/// 
	
	public int downloadFile() throws IOException
	{
		int ret = download();
		return ret;
	}
	
	/**
	 * downloads the file in a seperate thread, so it is possible to check status while downloading
	 *
	 */
	public void downloadInSeperateThread()
	{
		Runnable runnable= new Runnable()
		{
			public void run()
			{
				try	{
					System.out.println(threadStrings[1]);
					download();
					System.out.println(threadStrings[0]);
				}
		    	catch(Exception e) {
		        	// Runnable.run cannot throw checked exceptions, so callers learn of errors
		        	// only by polling isFailed and getException.
		        	exception = e;
		        	failed = true;
		        }
			}
		};
		
		Thread thread = new Thread(runnable);
		thread.setPriority(Thread.NORM_PRIORITY);
	    thread.start();
	}
	
	private int download() throws IOException
	{
		// setup URL and input stream
		try	{
			url = new URL(fromURL);
			URLConnection con = url.openConnection();
			size = con.getContentLength();
			urlIn = con.getInputStream();
		}
		catch(UnknownHostException e)	{
			IOException ee = new IOException(strings[1]);
			// The new exception gets its own message but keeps the stack trace of the caught one.
			ee.setStackTrace(e.getStackTrace());
			throw ee;
		}
		catch(IOException e)	{
			IOException ee = new IOException(strings[3]);
			ee.setStackTrace(e.getStackTrace());
			throw ee;
		}
		// Set only after both the connection and its input stream have opened.
		connected = true;
		
		// create output file
		file = new File(toFile);
		try	{ file.createNewFile(); }
		catch(Exception e)	{
			IOException ee = new IOException(strings[4]);
			ee.setStackTrace(e.getStackTrace());
			throw ee;
		}
		fileOut = new FileOutputStream(file);
		
		// download file
		try	{
			// Reading stops when read returns -1 at end of stream.
			while((read = urlIn.read(buffer)) != -1) {
					// The flag is checked after a read but before counting, so a chunk read after
					// cancel is neither counted nor written.
					if(cancel)
						break;
					totalRead += read;
					fileOut.write(buffer, 0, read);
			}
		}
		catch(Exception e)	{
			IOException ee = new IOException(strings[0]);
			ee.setStackTrace(e.getStackTrace());
			throw ee;
		}
		fileOut.close();
		
		// clean up
		if(cancel)	{
			System.out.println(strings[2]);
			// After a cancel the partial file is deleted, yet completed is still set and the bytes
			// written so far are returned.
			file.delete();
		}
		completed = true;
		return totalRead;
	}
	
	///
	/// get state
	/// 
	
	public int getSize()
	{
		return size;
	}
	
	public int getTotalRead()
	{
		return totalRead;
	}
	
	public void cancel()
	{
		cancel = true;
	}
	
	public Exception getException()
	{
		return exception;
	}
	
	public boolean isFailed()
	{
		return failed;
	}
	
	public boolean isCompleted()
	{
		return completed;
	}
	
	public boolean isConnected()
	{
		return connected;
	}
	///
	/// messages
	/// 
	
	// messages are stored encoded and decoded on class load
	private static final String[] strings;
	private static final String[] threadStrings;

	static
	{
		strings = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("") };
		threadStrings = new String[] {
			decodeThreadMessage(""),
			decodeThreadMessage("") };
	}

	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for(int n = 0; n < chars.length; n++)
		{
			int key;
			// The XOR key repeats every five characters; applying the same XOR again gives back
			// the input.
			switch(n % 5)
			{
				case 0: key = 26; break;
				case 1: key = 66; break;
				case 2: key = 29; break;
				case 3: key = 77; break;
				default: key = 64; break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	private static String decodeThreadMessage(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for(int n = 0; n < chars.length; n++)
		{
			int key;
			switch(n % 5)
			{
				case 0: key = 103; break;
				case 1: key = 14; break;
				case 2: key = 98; break;
				case 3: key = 104; break;
				default: key = 100; break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}
}
