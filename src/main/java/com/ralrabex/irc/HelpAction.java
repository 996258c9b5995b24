package com.ralrabex.irc;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

final class HelpAction extends StatefulAction {
    final ChatInputPanel owner;

    HelpAction(ChatInputPanel owner, ImageIcon buttonIcon) {
        super("", buttonIcon, "Help sending your message", ActionRegistry.HELP_INDEX);
        this.owner = owner;
    }

    public void actionPerformed2(ActionEvent e) {
        // Create the popup menu if we've not created it yet
        if (ChatInputPanel.popupMenu==null) {
            ChatInputPanel.sayAction = new SayAction();
            ChatInputPanel.actAction = new ActAction();
            ChatInputPanel.popupMenu = new JPopupMenu("Help sending your message");
            ChatInputPanel.popupMenu.add(ChatInputPanel.sayAction.createMenuItem());
            ChatInputPanel.popupMenu.add(ChatInputPanel.actAction.createMenuItem());
        }

        // Each time we fire off, make sure the menu actions know the current text field
        ChatInputPanel.sayAction.input = owner.textField;
        ChatInputPanel.actAction.input = owner.textField;

        // Show the menu
        Dimension menuDimmesions = ChatInputPanel.popupMenu.getPreferredSize();
        int menuHeight = menuDimmesions.height;
        int menuWidth = menuDimmesions.width;

        // Place the menu above the send button, aligned to its right edge
        ChatInputPanel.popupMenu.show(owner.sendButton, -menuWidth+owner.sendButton.getWidth(), -menuHeight);
        ChatInputPanel.popupMenu.getComponentAtIndex(0).requestFocus();
    }
  }
