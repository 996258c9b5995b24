/*
 * Loads a content server in the background. A low-priority daemon thread tries up to ten times, a
 * minute apart, to load a named class from a remote jar. It installs an instance on the owning
 * panel with a host wrapper and queues component setup on the Swing event thread. When the
 * attempts end, it clears the panel's loader reference.
 */
package com.ralrabex.irc;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.SwingUtilities;

final class DynamicContentLoaderThread extends Thread {
    int retriesLeft;
    final TabbedWorkspacePanel owner;

    void loadDynamicContent() {
        try {
            // Each attempt spends one retry. Starting from 10, ten IOExceptions in a row leave 0
            // and end the loop.
            retriesLeft--;
            URL codebase = new URL(System.getProperty("objirc.content", "https://content-host.example/data/dynamiccontent3.jar"));

            URLConnection conn = codebase.openConnection();
            conn.setAllowUserInteraction(true);

            ZipClassLoader loader = new ZipClassLoader(codebase);

            Class clazz = loader.loadClass("com.ralrabex.irc.DynamicContentServerDefault", true);
            ContextPropertyHost host = new ContextPropertyHost(owner);
            owner.contentServer = (DynamicContentServer)clazz.newInstance();
            owner.contentServer.setDynamicContentHost(host);
            // Reached only on success, after which the zero assignment below ends run's loop.
            SwingUtilities.invokeLater(new ComponentLoader(this));
        } catch (MalformedURLException e) {
            // Give up immediately
            retriesLeft = 0;
        } catch (IOException e) {
            // Got some transient error, try again later
            return;
        } catch (Exception e) {
            // Give up immediately
            retriesLeft = 0;
        }

        // No more retries
        retriesLeft = 0;
    }

    DynamicContentLoaderThread(TabbedWorkspacePanel component) {
        super("LoadingDynamicContentServer");
        owner = component;
        retriesLeft = 10;
        setPriority(Thread.MIN_PRIORITY);
        setDaemon(true);
    }

    public void run() {
        // Keep trying until loaded or out of retries
        while (retriesLeft>0) {
            try {
                loadDynamicContent();

                if (retriesLeft>0) {
                    // If this sleep is interrupted, run catches it and the next attempt starts at
                    // once.
                    sleep(60000);
                }

            } catch (InterruptedException e) {
                // Try again
            }
        }
        owner.contentLoader = null;
    }
}
