/*
 * Builds a modal registration dialog and keeps a single instance in the context's channelSettings
 * field, so later calls to show reuse it. The constructor reads the registered flag from the
 * context properties and lays out one of two grids. Registered users see a thanks line and the
 * link buttons; others get an unlock-code field, a hint, and payment and info buttons.
 * Unregistered dialogs offer a register action plus a continue action, registered ones only a
 * close action, and key field edits keep the close action's enabled state refreshed.
 */
package com.ralrabex.irc;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentListener;

final class RegisterDialog
{
JLabel unlockCodeLabel;
JLabel emailHintLabel;
JLabel thanksLabel;
JLabel logoLabel;
JTextArea infoArea;
JTextField keyField;
JButton payButton;

JLabel titleLabel;
JLabel copyrightLabel;
JLabel iconsLabel;
JLabel iconsContactLabel;

JButton orderingButton;
JButton feedbackButton;
JPanel panel;
ButtonBar buttonBar;
StatefulAction orderingInfoAction;
StatefulAction payAction;
JDialog dialog;
boolean registered;

StatefulAction closeAction;

/**
 * Reuses the stored dialog by making it visible again; otherwise creates one, stores it and shows
 * it. Because the dialog is modal, both paths block until it is hidden.
 */
static RegisterDialog show() {
	Context context = Context.sharedInstance();
	if (context.channelSettings != null) {
		context.channelSettings.dialog.setVisible(true);
		return context.channelSettings;
	}
	// Assigned before show, so the context already holds this instance while the modal dialog is
	// open.
	context.channelSettings = new RegisterDialog();
	context.channelSettings.dialog.show();
	return context.channelSettings;
}

private RegisterDialog() {
	super();
	Context context = Context.sharedInstance();
	payAction = new OpenWebsiteAction(this, "Pay Online Here!");
	orderingInfoAction = new HelpAction3(this, "Ordering Info");
	StatefulAction reviewAction = new ReviewAction(this, "Give Feedback", Context.instance.favoriteIcon, 
		"Help us improve Objirc Chat by filling out an online review.");
	feedbackButton = reviewAction.createButton();
		
	String title = "Objirc Chat " + context.getProperty("k");
	titleLabel = new JLabel(title);
	copyrightLabel = new JLabel("Copyright 1998 Sample Soft Inc (http://vendor.example)");
	logoLabel = new JLabel(context.sidebarImageIcon);
	iconsLabel = new JLabel("Icons Copyright(c) 1998 Alex Sample");
	iconsContactLabel = new JLabel("artist@icons.example www.icons.example/icons.htm");

	dialog = new JDialog(context.frame, true);

	unlockCodeLabel = new JLabel("Unlock Code", Context.instance.keyIcon, JLabel.RIGHT);
	emailHintLabel = new JLabel("(Sent by email after you register)", context.informIcon, JLabel.RIGHT);
	thanksLabel = new JLabel("Thank you for registering!");
	
	keyField = new JTextField(6);
	payButton = payAction.createButton();
	orderingButton = orderingInfoAction.createButton();
	infoArea = new JTextArea(10,35);
	panel = new JPanel();

	// The property has to hold a Boolean; the cast and unboxing fail on null or any other type.
	registered = ((Boolean)context.getProperty("PROPREGISTERED")).booleanValue();
	
	logoLabel.setBorder(BorderFactory.createEtchedBorder());
	keyField.setToolTipText("Type the key that was emailed to you after you registered");
	payButton.setToolTipText("Press here to purchase Objirc Chat on-line");
	orderingButton.setToolTipText("Press here for more Objirc Chat ordering information");
	
	infoArea.setLineWrap(true);
	infoArea.setText(
		"Objirc Chat is a Shareware program which you can use \n" +
		"legally for 30 days free of charge.  After this, you must\n" +
		"register it.  Objirc Chat costs $19.95 and can be purchased\n" +
		"on-line at http://www.store.example/1010.htm.\n" +
		"After you register you will be able to turn off the ad banner.\n" +
		"For more information, press the Ordering Info button.");
	infoArea.setEditable(false);
	infoArea.setBackground(ColorTextRenderer.LIGHT_YELLOW);

	// The listener calls closeAction.refreshEnabled, but closeAction is only assigned further
	// down, so it depends on no key edit happening during construction.
	DocumentListener listener = new FieldChangeListener(this);
	keyField.getDocument().addDocumentListener(listener);

	// The registered grid has nine rows and the other ten, each with four entries and the logo
	// label first. LayoutHelper.addGrid receives repeated components and nulls as they stand.
	Component cells[][];
	// Registered users get no key field or email hint; the thanks label takes their row.
	if (registered) {
		cells = new Component[][] {
			{logoLabel, titleLabel, null, null},
			{logoLabel, copyrightLabel, null, null},
			{logoLabel, thanksLabel, null, null},
			{logoLabel, payButton, null, null},
			{logoLabel, orderingButton, null, null},
			{logoLabel, feedbackButton, null, null},
			{logoLabel, infoArea, null, null},
			{logoLabel, iconsLabel, iconsLabel, iconsLabel},
			{logoLabel, iconsContactLabel, iconsContactLabel, iconsContactLabel},
		};
	} else {
		cells = new Component[][] {
			{logoLabel, titleLabel, titleLabel, titleLabel},
			{logoLabel, copyrightLabel, copyrightLabel, copyrightLabel},
			{logoLabel, unlockCodeLabel, keyField, keyField},
			{logoLabel, null, emailHintLabel, emailHintLabel},
			{logoLabel, null, payButton, payButton},
			{logoLabel, null, orderingButton, orderingButton},
			{logoLabel, null, feedbackButton, feedbackButton},
			{logoLabel, infoArea, infoArea, infoArea},
			{logoLabel, iconsLabel, iconsLabel, iconsLabel},
			{logoLabel, iconsContactLabel, iconsContactLabel, iconsContactLabel},
		};
	}

	LayoutHelper root = new LayoutHelper(panel);
	root.addGrid(cells);

	StatefulAction[] actions;
	// Unregistered dialogs use a RegisterAction as closeAction, which key edits keep refreshing.
	// Registered ones use a plain close action with a tick icon.
	if (!registered) {
		closeAction = new RegisterAction(this);
		actions = new StatefulAction[] {closeAction, new ContinueUnregisteredAction(this)};
		buttonBar = new ButtonBar(this, actions);
	} else {
		closeAction = new CloseDialogAction2(this, "Close", Context.instance.tickIcon);
		actions = new StatefulAction[] { closeAction };
		buttonBar = new ButtonBar(this, actions);
	}

	dialog.getContentPane().add(buttonBar, BorderLayout.SOUTH);
	dialog.getContentPane().add(panel, BorderLayout.CENTER);

	dialog.setTitle("Register Objirc Chat");
	// Closing from the window frame is ignored, so the dialog is left through its own actions.
	dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	// Packed before centering so the centered size is the final one.
	dialog.pack();
	LayoutHelper.centerOnScreen(dialog);
	
	LayoutHelper.setMnemonic(keyField, unlockCodeLabel, 'K');
	payButton.setMnemonic('P');
	orderingButton.setMnemonic('I');
	payButton.requestDefaultFocus();
	feedbackButton.setMnemonic('R');
	// Initial focus goes to the pay button.
	payButton.requestFocus();
}
}
