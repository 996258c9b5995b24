package com.ralrabex.irc;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Stand-alone applet stub whose parameters come from a table or from "KEY=value" arguments.
 */
final class AppletStubImpl implements AppletStub {
    // internally keep reference to applet instance and the HTML page parameters
    private Applet applet;
    private Hashtable params;

    /**
     * This method is called when an applet wants to be resized.
     *
     * @param width - the new requested width for the applet
     * @param height - the new requested height for the applet
     */
    public void appletResize(int width, int height) {
        applet.resize(width, height);
    }

    /**
     * Gets a reference to the shared applet context.
     *
     * @return Applet Context
     */
    public AppletContext getAppletContext() {
        return (AppletContextImpl.getInstance());
    }

    /**
     * Returns the code base URL.  It is read from the CODEBASE parameter, if it exists and is valid; otherwise
     * a file URL is built from the host parameter, or from the local host name when that parameter is missing.
     *
     * @return URL - the code base URL
     */
    public URL getCodeBase() {
        // Every lookup goes through getParameter, which upper-cases the name.
        String codebase = this.getParameter("CODEBASE");
        URL url = null;

        if (codebase != null) {
            try {
                url = new URL(codebase);
                return (url);
            } catch (Exception e) {
            }
        }

        if ((codebase = this.getParameter("host")) == null) {
            try {
                codebase = InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }

        try {
            url = new java.net.URL("file://" + codebase);
        } catch (Exception e) {
        }
        return (url);
    }

    /**
     * Returns the document base URL, which is the same as the code base.
     *
     * @return URL - the URL of the HTML page
     */
    public URL getDocumentBase() {
        // The document base is always the same URL as the code base.
        return (this.getCodeBase());
    }

    /**
     * Mechanism to retrieve an applet parameter identified by name.  The name is converted to upper case
     * before the lookup.
     *
     * @param name - name to identify the parameter to retrieve
     *
     * @return String - value of the parameter as String or null if not found
     */
    public String getParameter(String name) {
         // Names are upper-cased before lookup, so only keys stored in upper case are found.
         String uppercase = name.toUpperCase();
        return ((String) this.params.get(uppercase));
    }

    /**
     * Always reports the applet as active.
     *
     * @return boolean
     */
    public boolean isActive() {
        return (true);
    }

    public AppletStubImpl(Applet a, Hashtable ht) {
        applet = a;
        params = ht;
        AppletContextImpl.getInstance().addApplet(a);
    }

    /**
     * Each argument has the form KEY=value and is stored with its key exactly as given.
     */
    public AppletStubImpl(Applet a, String[] args) {
        applet = a;
        params = new Hashtable();
        AppletContextImpl.getInstance().addApplet(a);

        for (int i = 0;
                 i < args.length; i++) {
            try {
                StringTokenizer st = new StringTokenizer(args[i], "=");
                String key = st.nextToken().toString();
                // The value runs from after the '=' to the first double quote or the end of the
                // text: "HOST=abc" gives "abc". An argument with no '=' throws here and is
                // skipped.
                String value = (st.nextToken("\"").toString().substring(1));

                params.put(key, value);
            } catch (NoSuchElementException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the whole parameter table; earlier parameters are not merged in.
     */
    public void setProps(Hashtable ht) {
        params = ht;
    }
}
