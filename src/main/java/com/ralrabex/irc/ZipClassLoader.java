/*
 * Class loader that reads an entire zip archive from a URL at construction time and keeps the raw
 * bytes of each .class entry, keyed by dotted class name. A lookup first checks a cache of classes
 * already defined, then asks the system class loader. Only if both fail does it define the class
 * from the stored bytes, after which those bytes are dropped. Interrupting the constructing thread
 * aborts loading with an IOException.
 */
package com.ralrabex.irc;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class ZipClassLoader extends ClassLoader {

    /**
     * Maps a class name to bytes not yet defined, and an entry is removed once its class is
     * defined.
     */
    Hashtable classBytes = new Hashtable();
    /**
     * Maps a class name to the Class defined from classBytes.
     */
    Hashtable loadedClasses = new Hashtable();
    URL baseUrl;

    private synchronized Class findClassFromBytes(String classToLoad) {
        Class clazz = (Class)loadedClasses.get(classToLoad);
        if (clazz == null) {
            // With a security manager installed, defining into a named package must be permitted,
            // while classes in the default package skip the check.
            SecurityManager sm = System.getSecurityManager();
            if (sm != null) {
                int i = classToLoad.lastIndexOf('.');
                if (i >= 0) {
                    sm.checkPackageDefinition(classToLoad.substring(0,i));
                }
            }

            byte[] raw = (byte[]) classBytes.get(classToLoad);
            if (raw != null) {
                try {
                    clazz = defineClass(classToLoad, raw, 0, raw.length);
                    // Bytes whose declared name differs from the entry path are rejected like any
                    // format error, returning null rather than throwing.
                    if (!classToLoad.equals(clazz.getName())) {
                        throw new ClassFormatError();
                    }
                } catch (ClassFormatError cfe) {
                    // couldn't construct a valid class object
                    return null;
                }

                loadedClasses.put(classToLoad, clazz);
                classBytes.remove(classToLoad); // save space
            }
        }
        return clazz;

    }

    protected Class loadClass(String classToLoad, boolean resolve) throws ClassNotFoundException {
        // A cached class skips both the access check and the system lookup.
        Class classObject = (Class)loadedClasses.get(classToLoad);
        if (classObject == null) {
            SecurityManager sm = System.getSecurityManager();
            if (sm != null) {
                int i = classToLoad.lastIndexOf('.');
                if (i >= 0) {
                    sm.checkPackageAccess(classToLoad.substring(0,i));
                }
            }

            // try system classloader first
            try {
                // Any failure from the system loader is ignored, so a class found there is
                // returned in preference to the archive's copy.
                return findSystemClass(classToLoad);
            } catch(Throwable t) { /* ignore */ }

            classObject = findClassFromBytes(classToLoad);
        }

        // Reached both when no bytes exist for the name and when the bytes failed to define.
        if (classObject == null) {
            throw new ClassNotFoundException(classToLoad);
        }

        if (resolve) {
            resolveClass(classObject);
        }

        return classObject;
    }

    public Class loadClass(String classToLoad) throws ClassNotFoundException {
        // The public form always asks for resolution.
        return loadClass(classToLoad, true);
    }


    ZipClassLoader(URL url) throws IOException {

        // Only the thread running the constructor is polled for interruption, between entries and
        // after each entry is read.
        Thread loaderThread = Thread.currentThread();

        // load all the classes from the archive
        try {
            URLConnection con = url.openConnection();
            con.connect();
            ZipInputStream zip = new ZipInputStream(con.getInputStream());

            ZipEntry entry = null;
            while ((!loaderThread.isInterrupted()) && ((entry = zip.getNextEntry()) != null)) {
                String resourceName = entry.getName();

                if (resourceName.endsWith(".class")) {
                    byte[] data = readZipEntry(zip, entry);
                    if (!loaderThread.isInterrupted()) {
                        // Drops the 6-character ".class" suffix and turns path separators into
                        // dots, so a/b/C.class becomes a.b.C.
                        String className = resourceName.substring(0, resourceName.length() - 6);
                        className = className.replace('/', '.');

                        classBytes.put(className, data);
                    }
                }
            }
            zip.close();

        } catch(Throwable t) {
            // Every failure, including an UncheckedIOException from readZipEntry, is reported as
            // an IOException carrying the URL and the cause's text.
            throw(new IOException("could not load zip file: " + url + " because " + t.toString()));
        }


        if (loaderThread.isInterrupted()) {
            // Empties the collected bytes before failing.
            classBytes = new Hashtable();
            throw(new IOException("zip loading interrupted: " + url));
        }

    }

    public byte[] readZipEntry(ZipInputStream zip, ZipEntry entry) {

        // A known entry size gives an exact buffer, while an unknown (negative) size starts at
        // 10240 bytes and doubles whenever the buffer fills.
        int size = (int) entry.getSize();
        byte[] data = new byte[(size >= 0) ? size : 10240];
        int offset = 0;

        try {
            for (int read = 0; (read = zip.read(data, offset, data.length - offset)) >= 0; ) {
                offset += read;

                if (offset == data.length) {
                    // With a known size the loop stops as soon as the buffer is full, without
                    // reading to the end of the entry.
                    if (size >= 0) break;
                    data = copyBytes(data, 2 * offset);
                }
            }

            // Trims the grown buffer to the bytes read: for 25000 bytes of unknown size the buffer
            // grows from 10240 to 20480 to 40960 and is then cut to 25000.
            if (size < 0) {
                data = copyBytes(data, offset);
            }
        } catch(IOException e) {
            // A read error fails the whole archive rather than storing a truncated class.
            throw new UncheckedIOException(e);
        } catch(Throwable e) {
        }

        return data;
    }


    // copies into a new array of the given size, growing or trimming as needed
    private byte[] copyBytes(byte[] raw, int size) {

        // Copies only the overlap, so growing pads with zeros and shrinking drops the tail.
        byte[] trimmed = new byte[size];
        System.arraycopy(raw, 0, trimmed, 0, Math.min(raw.length, size));
        return(trimmed);
    }

}
