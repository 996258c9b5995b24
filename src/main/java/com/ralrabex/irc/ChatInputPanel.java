package com.ralrabex.irc;

import java.awt.Component;
import java.awt.GridBagConstraints;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
	Holds the button and chat line for the chat controller.
 */
class ChatInputPanel {
	static ActAction actAction;

	MessageView owner;
	JTextField textField;
	JButton sendButton;
	JPanel panel;

	/**
		Tool tip and help texts for the input field.
	 */
	static final String HINT_TEXT
		= "Type something to say and press enter.  Hit the up arrow for history",

		HELP_TEXT = "Help sending your message",

		COMMAND_HINT = "Type an IRC command (with or without the '/').  See Help for valid commands",

		HISTORY_HINT
		= "Type something to say and press enter.  Hit the up arrow for history";

	static SayAction sayAction;

	static JPopupMenu popupMenu;

	/**
		Creates a new chat input panel.
	 */
	ChatInputPanel(MessageView ownerarg, final
		String textFieldHint, final ImageIcon buttonIcon) {

		// HINT_TEXT and HISTORY_HINT hold the same text.
		this.owner = ownerarg;
		textField = new JTextField();
		panel = new JPanel();

		/*
			Create the send button
		 */
		HelpAction helpAction = new HelpAction(this, buttonIcon);
		sendButton = helpAction.createButton(true);
		// One row: the text field, then the send button.
		Component[][] fields = {
			{textField, sendButton},
		};

		// add the components
		LayoutHelper helper = new LayoutHelper(panel);
		helper.addComponents(fields, null, null);

		// hints
		Component[] fill = {textField};
		// Only the text field fills and takes extra width, so the button keeps its own size.
		helper.setFill(fill, GridBagConstraints.HORIZONTAL);

		// max size horizontal
		helper.setWeightX(fill, 1);

		// tool tip and input history
		textField.setToolTipText(textFieldHint);
		// Each field gets its own listener, so history applies to this field only.
		textField.addKeyListener(new InputHistoryKeyListener(textField));
	}
}
