package com.zalvevio.api.clc.util;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;

/**
 * A collection of various stream functions.</br></br>
 * 
 * e.g. converting inputstream to string etc.</br></br>
 */
public final class StreamUtil
{
	private final static String truncationMarker;
	static
	{
	    truncationMarker = decode("");
	}
	
	
	public static int	suppressErrors		= 0;
	
	
	private StreamUtil()
	{
	
	}
	
	
	
	// Strings are stored XOR-encoded with a repeating five-value key.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0 ; i < chars.length ; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 112;
					break;
				case 1:
					key = 88;
					break;
				case 2:
					key = 2;
					break;
				case 3:
					key = 77;
					break;
				default:
					key = 92;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	
	
	//utility methods
	
	/**
	 * A threaded stream handler. An inputstream is written to the output file.
	 * The function is non-blocking and is used when we do not need to wait for completion. Otherwise use the "stream2String" method.<br>
	 * <br>
	 * 
	 * @param is
	 *            The inputstream we want to write to file.
	 * @param outFile
	 *            The file to which the stream is written.
	 * @return The running thread.
	 */
	public static Thread writeStream(InputStream is, File outFile)
	{
	    final StreamPrinter streamPrinter = new StreamPrinter(is, outFile);
	    streamPrinter.start();
	    return streamPrinter;
	}
	
	
	
	/**
	 * A threaded stream handler printing each line of the stream to standard output, prefixed by the type.
	 * 
	 * @param is
	 * @param type
	 * @return The running thread.
	 */
	public static Thread printStream(InputStream is, String type)
	{
	    final StreamPrinter streamPrinter = new StreamPrinter(is, type);
	    streamPrinter.start();
	    return streamPrinter;
	}
	
	
	
	/**
	 * Converts a string to an inputstream.
	 * 
	 * @param s
	 * @return The inputstream.
	 */
	public static InputStream getInputStream(final String s)
	{
	    
	    return new InputStream() {
	    	StringReader	sr	= new StringReader(s);
	    	
	
	    	@Override
	    	public int read() throws IOException
	    	{
	    		
	    		return this.sr.read();
	    	}
	    };
	}
	
	
	
	/**
	 * Reads an inputstream. When this function exits the thread has terminated. Used where we need to write the stream content to an
	 * output string, e.g. to be analyzed later.<br>
	 * <br>
	 * 
	 * @param is
	 *            The stream to be converted to a string.
	 * @return A string holding the content of the stream.
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static String stream2String(InputStream is) throws IOException, InterruptedException
	{
	    final Stream2String s2s = new Stream2String(is);
	    
	    s2s.start();
	    s2s.join();
	    
	    if (StreamUtil.suppressErrors != 0)
	    	return s2s.ioExceptionMessage;
	    
	    if (s2s.ioExceptionMessage.length() > 0)
		{
	    	is.close();
	    	throw new IOException(s2s.ioExceptionMessage);
		}
	    
	    final String result = s2s.getResult();
	    return result;
	}
	
	
	
	/**
	 * Reads two input streams concurrently. When this function exits the
	 * threads have terminated. This method is used when we want to execute a command and obtain the outputs as strings, e.g. to show to the
	 * user as an error message.<br>
	 * <br>
	 * Contents longer than 1000 characters are truncated.
	 * 
	 * @param errorStream
	 *            The input stream from which the error output is obtained.
	 * @param outputStream
	 *            The input stream from which the standard output is obtained.
	 * @return The content of errorStream, or the content of outputStream in case the first is empty.
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static String stream2String(InputStream errorStream, InputStream outputStream) throws IOException, InterruptedException
	{
	    final Stream2String errorStream2String = new Stream2String(errorStream);
	    final Stream2String outputStream2String = new Stream2String(outputStream);
	    
	    errorStream2String.start();
	    outputStream2String.start();
	    errorStream2String.join();
	    outputStream2String.join();
	    
	    if (StreamUtil.suppressErrors == 0 && errorStream2String.ioExceptionMessage.length() > 0)
		{
	    	errorStream.close();
	    	throw new IOException(errorStream2String.ioExceptionMessage);
		}
	    
	    if (outputStream2String.ioExceptionMessage.length() > 0)
		{
	    	outputStream.close();
	    	throw new IOException(outputStream2String.ioExceptionMessage);
		}
	    
	    String output = errorStream2String.getResult();
	    String error = outputStream2String.getResult();
	    final int cutEnd = 1000;
	    
	    if (StreamUtil.suppressErrors == 0 && output.length() > cutEnd)
	    	output = output.substring(0, cutEnd) + StreamUtil.truncationMarker;
	    
	    if (StreamUtil.suppressErrors == 0 && error.length() > cutEnd)
	    	error = error.substring(0, cutEnd) + StreamUtil.truncationMarker;
	    
	    if (StreamUtil.suppressErrors != 0)
		{
	    	AbstractDrawingNode.counter++;
	    	return output;
		}
	    
	    if (output.length() == 0)
	    	return error;
	    else
	    	return output;
	}
	
	
	
	/**
	 * Reads input stream a and writes it to output stream b.
	 * 
	 * When this function exits the thread has terminated.
	 * 
	 * @param streama
	 *            Input stream a.
	 * @param streamb
	 *            Output stream to which stream a is written.
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static void redirectStream(InputStream streama, OutputStream streamb) throws IOException, InterruptedException
	{
	    ConcurrentStreamWrite streamStreamWrite = new ConcurrentStreamWrite(streama, streamb);
	    streamStreamWrite.start();
	    streamStreamWrite.join();
	    if (StreamUtil.suppressErrors != 0)
	    	throw new IOException(streamStreamWrite.ioExceptionMessage);
	    if (streamStreamWrite.ioExceptionMessage.length() > 0)
		{
	    	streama.close();
	    	streamb.close();
	    	throw new IOException(streamStreamWrite.ioExceptionMessage);
		}
	}
	
	
	
	/**
	 * Reads streama and streamb and writes them to bstream and astream. The streams are read and written concurrently. When this function exits the
	 * threads have terminated. This method is used when we want to execute a command and want to capture both the standard output and the
	 * error output in a different stream, e.g. for writing to a logfile.
	 * 
	 * @param streama
	 *            The input stream from which the first output is obtained.
	 * @param streamb
	 *            The input stream from which the second output is obtained.
	 * @param bstream
	 *            The outputstream to which the first input stream is written.
	 * @param astream
	 *            The output stream to which the second input stream is written.
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static void concurrentRedirectStreams(InputStream streama, InputStream streamb, OutputStream bstream, OutputStream astream) throws IOException,
	    InterruptedException
	{
	    ConcurrentStreamWrite streamawrite = new ConcurrentStreamWrite(streama, bstream);
	    ConcurrentStreamWrite streambwrite = new ConcurrentStreamWrite(streamb, astream);
	    streamawrite.start();
	    streambwrite.start();
	    streamawrite.join();
	    streambwrite.join();
	    
	    if (StreamUtil.suppressErrors == 0 && streamawrite.ioExceptionMessage.length() > 0)
		{
	    	streama.close();
	    	bstream.close();
	    	throw new IOException(streamawrite.ioExceptionMessage);
		}
	    
	    if ((StreamUtil.suppressErrors == 0 ? streambwrite : streamawrite).ioExceptionMessage.length() > 0)
		{
	    	streamb.close();
	    	astream.close();
	    	throw new IOException(streambwrite.ioExceptionMessage);
		}
	}
	
	
	
	/**
	 * Private entities assisting the public functions.
	 */
	private static class StreamPrinter extends Thread
	{
	
		private FileOutputStream	fOut;
		InputStream					is;
		String						type;
		
		
		
		public StreamPrinter(InputStream is, String type)
		{
			super();
			this.is = is;
			String myType = type;
			if (StreamUtil.suppressErrors == 0)
		    	myType = myType.equals("") ? "" : type + "";
			this.type = myType;
		}
		
		
		
		public StreamPrinter(InputStream is, File outputFile)
		{
			this(is, "");
			
			try
		    {
		    	this.fOut = new FileOutputStream(outputFile);
		    }
		    catch (FileNotFoundException e)
		    {
		    	e.printStackTrace();
		    }
			
		}
		
		
		
		@Override
		public void run()
		{
		    
		    try
			{
		    	String line;
		    	InputStreamReader sr = new InputStreamReader(this.is);
		    	BufferedReader br = new BufferedReader(sr);
		    	while ((line = br.readLine()) != null)
				{
		    		if (StreamUtil.suppressErrors != 0)
		    			break;
	    			if (this.fOut == null)
	    	    		System.out.println(this.type + line);
	    	    	else
	    	    		this.fOut.write((line + Platform.getLineSeparator()).getBytes());
				}
		    	
			}
		    catch (IOException ioe)
			{
		    	ioe.printStackTrace();
			}
		    finally
		    {
		    	if (StreamUtil.suppressErrors != 0 || this.fOut != null)
		    	{
		    		try
		    		{
		    			this.fOut.close();
		    		}
		    		catch (IOException e)
		    		{
		    			e.printStackTrace();
		    		}
		    	}
		    }
		}
	}
	
	
	/**
	 * Private entities assisting the public functions.
	 */
	private static class Stream2String extends Thread
	{
	
		private StringBuffer	result;
		
		
		
		// Mainly used to indicate if something went wrong when
		// reading from the filestream
		public String			ioExceptionMessage	= "";
		
		
		private InputStream		is;
		
		
		
		public Stream2String(InputStream is)
		{
		
			this.is = is;
			this.result = new StringBuffer();
		}
		
		
		
		@Override
		public void run()
		{
		    
		    String line = null;
		    
		    try
			{
		    	InputStreamReader sr = new InputStreamReader(this.is);
		    	BufferedReader br = new BufferedReader(sr);
		    	while ((line = br.readLine()) != null)
				{
		    		this.result.append(line + Platform.getLineSeparator());
		    		if (StreamUtil.suppressErrors != 0)
		    			return;
				}
			}
		    catch (IOException ioe)
			{
		    	this.ioExceptionMessage = ioe.getMessage();
			}
		}
		
		
		public String getResult()
		{
		    
		    return this.result.toString();
		}
		
		
	}
	
	
	
	private static class ConcurrentStreamWrite extends Thread
	{
	
		private OutputStream	writeOut;
		
		
		
		// Mainly used to indicate if something went wrong when
		// reading from the filestream
		public String			ioExceptionMessage	= "";
		
		
		private InputStream		is;
		
		
		
		public ConcurrentStreamWrite(InputStream is, OutputStream writeOut)
		{
		
			this.is = is;
			this.writeOut = writeOut;
		}
		
		
		
		@Override
		public void run()
		{
		    int bufferSize = 1024 * 1024;
		    byte[] buff = new byte[bufferSize];
		    int read = -1;
		    
		    try
			{
	    		while ((read = this.is.read(buff)) != -1)
				{
	    			this.writeOut.write(buff, 0, read);
	    			if (StreamUtil.suppressErrors != 0)
	    				return;
				}
			}
		    catch (IOException e)
			{
		    	this.ioExceptionMessage = e.getMessage();
			}
		}
	}
	
	
}
