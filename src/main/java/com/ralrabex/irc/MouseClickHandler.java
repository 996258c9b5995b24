/*
 * Forwards mouse clicks on the applet's zip button to its onZipButtonClicked handler; clicks on
 * any other source are ignored.
 */
package com.ralrabex.irc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MouseClickHandler extends MouseAdapter
{

    public void mouseClicked(MouseEvent e)
    {

        if(e.getSource() == applet.zipButton)
        {
            applet.onZipButtonClicked(e);
            return;
        }
    }

    final ZipLoaderApplet applet;

    MouseClickHandler(ZipLoaderApplet applet)
    {
        this.applet = applet;
    }
}
