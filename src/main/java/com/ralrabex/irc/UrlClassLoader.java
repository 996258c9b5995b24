package com.ralrabex.irc;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

final class UrlClassLoader extends ClassLoader
{
	private Hashtable classCache;
	URL baseUrl;
	final ImageLoader zipSource;
	//==========================================
	public Class loadClass(String name) throws ClassNotFoundException 
	{
		return loadClass(name, true);
	}

	/*This is the guts of the loading process, and accepts a boolean that tells the
	ClassLoader whether to resolve the class after creation*/
	public synchronized Class loadClass(String name, boolean resolve)
	throws ClassNotFoundException 
	{ 
		Class cls = null;

		//is the class in the cache
		cls = (Class) classCache.get(name);

		if (cls != null) 
		{
			return cls;
		} 
		
		//try to find the class in the classpath
		try 
		{
			cls = findSystemClass(name);

			if (cls != null) 
			{
				//cache the class
				classCache.put(name, cls);
				return cls;
			}
			
		} 
		catch (Exception ex) 
		{
		}

		//class not in cache
		//need to load class from compressed file
		byte data[] = null;
		data = zipSource.getBytes(name,zipSource.getZipInputStream(baseUrl));
		fetchBytes(name);

		if (data != null) 
		{
			cls = defineClass(name, data, 0, data.length);//what this base class does, is create the new classes when it is requested. Name is the name of the class for which byte array is passed.

			if (resolve) 
			{
				resolveClass(cls);
			}

			if (cls == null) 
			{
				return null;
			}

			//cache the class
			classCache.put(name, cls);
		}

		if (cls == null)
		{
			throw new ClassNotFoundException(name);
		}
		return cls;
	}

	private byte[] fetchBytes(String className)
	{
		URL urlObj=null;
		DataInputStream dis=null;
		URLConnection urlConnection=null;
		
		try 
		{
			urlObj = new URL(className);
		} 
		catch (MalformedURLException e1) 
		{
		}
		
		try 
		{
			urlConnection = urlObj.openConnection();
			dis = new DataInputStream(urlConnection.getInputStream());//read data from a stream on server
		} 
		catch (Exception ex) 
		{
		}

		//Nothing to read if the connection could not be opened
		if(urlConnection == null || dis == null)
		{
			return null;
		}
 
		byte[] data = new byte[urlConnection.getContentLength()]; 
		
		try 
		{
			dis.readFully(data);
		} 
		catch (IOException e) 
		{
		}
		
		if(data == null)
		{
			System.err.println("data is null!");
		}
		
		return data;
	}

	public UrlClassLoader(ImageLoader zipSource, URL loc) 
	{
		this.zipSource  = zipSource;
		zipSource.getClass();//Throws a null pointer exception if null
		classCache = new Hashtable();
		baseUrl = loc;
	}
}
