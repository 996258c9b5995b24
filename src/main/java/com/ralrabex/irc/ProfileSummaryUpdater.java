/*
 * Keeps a profile dialog's info field in step with its age, gender, location and message fields.
 * It rebuilds a slash-joined summary after every document change to any of them.
 */
package com.ralrabex.irc;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ProfileSummaryUpdater implements DocumentListener
{
final ProfileDialog owner;

public void changedUpdate(DocumentEvent e) {
	updateSummary();
}

void updateSummary() {
	String age = owner.ageField.getText();
	String gender = owner.genderField.getText();
	String location = owner.locationField.getText();
	String message = owner.messageField.getText();
	
	StringBuffer buffer = new StringBuffer(100);
	
	final int lens[] = new int[]{age.length(), gender.length(), location.length(), message.length()};
	// len counts the characters appended so far and only decides whether a slash comes first, so
	// empty fields are skipped without stray separators. For example, age 25, empty gender,
	// location Paris and message hi give 25/Paris/hi; all fields empty give an empty string.
	int len = 0;
	
	if (lens[0] > 0) {
		buffer.append(age);
		len += lens[0];
	}
	
	if (lens[1] > 0) {
		if (len > 0) buffer.append('/');
		buffer.append(gender);
		len += lens[1];
	}

	if (lens[2] > 0) {
		if (len > 0) buffer.append('/');
		buffer.append(location);
		len += lens[2];
	}

	if (lens[3] > 0) {
		if (len > 0) buffer.append('/');
		buffer.append(message);
		len += lens[3];
	}

	owner.infoField.setText(buffer.toString());
}

public void insertUpdate(DocumentEvent e) {
	updateSummary();
}

public void removeUpdate(DocumentEvent e) {
	updateSummary();
}

ProfileSummaryUpdater(ProfileDialog owner) {
	super();
	this.owner = owner;
}

}
