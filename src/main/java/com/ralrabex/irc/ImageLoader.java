package com.ralrabex.irc;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads single entries, such as images or classes, out of a zip file at a URL.
 */
final class ImageLoader
{
	ImageLoader()
	{
	}

	/**
	 * Null when the URL cannot be opened.
	 */
	ZipInputStream getZipInputStream(URL url)
	{
		try
		{
			return new ZipInputStream(url.openStream());
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * Reads the entry called name, or the class file of the class called name, and closes the
	 * stream. Null when the stream is null or has no such entry.
	 */
	byte[] getBytes(String name, ZipInputStream zipStream)
	{
		if (zipStream == null)
			return null;
		String classFile = name.replace('.', '/') + ".class";
		try
		{
			for (ZipEntry entry = zipStream.getNextEntry(); entry != null; entry = zipStream.getNextEntry())
			{
				if (entry.getName().equals(name) || entry.getName().equals(classFile))
					return zipStream.readAllBytes();
			}
		}
		catch (IOException e)
		{
		}
		finally
		{
			try
			{
				zipStream.close();
			}
			catch (IOException e)
			{
			}
		}
		return null;
	}

	Image getImage(String name, ZipInputStream zipStream)
	{
		byte[] data = getBytes(name, zipStream);
		return (data == null) ? null : Toolkit.getDefaultToolkit().createImage(data);
	}
}
