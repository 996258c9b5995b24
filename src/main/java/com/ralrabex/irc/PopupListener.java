package com.ralrabex.irc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener to show popup on any popup trigger such as Right-click on windows.
 */

class PopupListener extends MouseAdapter {

    void maybePopup(MouseEvent e) {

        // Popup menus appear only on the platform's popup gesture, such as a right-click.
        if (!e.isPopupTrigger()) return;

        ActionRegistry registry = ActionRegistry.getInstance();
        // point the shared actions at this window's nick before showing them
        registry.setNickTarget(chatWindow.remoteNick);
        // The coordinates are relative to the chat window, so the menu opens at the mouse.
        registry.userCommandsMenu.show(chatWindow, e.getX(), e.getY());
    }

    /**
     * The trigger arrives on press on some platforms and on release on others, so every mouse
     * event is checked.
     */
    public void mouseClicked(MouseEvent e) {
        maybePopup(e);
    }

    public void mousePressed(MouseEvent e) {
        maybePopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        maybePopup(e);
    }

    /** window the popup is shown over */
    final PrivateChatWindow chatWindow;

    PopupListener(PrivateChatWindow chatWindow) {
        this.chatWindow = chatWindow;
    } // end PopupListener()
}
