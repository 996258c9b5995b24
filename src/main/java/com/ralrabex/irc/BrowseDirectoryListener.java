/*
 * Fills the owning path panel's text field from a file chooser when its browse button fires. The
 * chooser opens in save or open mode according to the panel's saveDialog flag and starts at the
 * panel's current file. In a save dialog limited to directories, a missing directory is offered
 * for creation.
 */
package com.ralrabex.irc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class BrowseDirectoryListener implements ActionListener
{
final FilePathPanel owner;

BrowseDirectoryListener(FilePathPanel owner) {
	super();
	this.owner = owner;
}

public void actionPerformed(ActionEvent event) {
	final Context context = Context.sharedInstance();
	
	final File[] files = context.chooseFiles(owner, owner.title, owner.getFile(), 
			owner.saveDialog ? JFileChooser.SAVE_DIALOG : JFileChooser.OPEN_DIALOG, false, "OK");
	// With no file returned the field keeps its text; when several come back only the first is
	// used.
	if (files.length < 1) return;
	
	final File file = files[0];
	if (owner.saveDialog && owner.dirOnly) {
		if (!file.exists()) {
			String message = "The directory \n" + file.getAbsolutePath() + 
			                 "\ndoes not exists.  Do you wish to create it?";
			
			final int choice = context.showConfirmDialog(owner, message, "No Such Directory", JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, null, null);
			
			// A directory that could not be made leaves the field unchanged too.
			if (choice != JOptionPane.YES_OPTION || !file.mkdirs()) return;
		}
	}
	
	owner.pathField.setText(file.getAbsolutePath());
}

}
