/*
 * Opens a test frame whose panel holds a grid of icon labels and values: rows for who, file and
 * message, then a progress bar. RoomListPanel.getInstance is called before the frame contents are
 * built. LayoutHelper places the grid first, then anchors the three icon labels to the north-east
 * and stretches the progress bar horizontally. The frame is finally packed and shown.
 */
package com.ralrabex.irc;

import java.awt.Component;
import java.awt.GridBagConstraints;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

class DemoFrameRunner implements Runnable {
   public void run() {
		JFrame frame = new JFrame("JFC Test");
		frame.addWindowListener(new ParentWindowCloseAdapter(this));
		RoomListPanel.getInstance();
		
		JPanel panel;
		frame.getContentPane().add(panel = new JPanel() );

      JComponent[][] grid;
		Component[] stretched;
		Component[] iconLabels;

      JLabel who = new JLabel("a");
      JTextField file = new JTextField("a");
      JLabel message = new JLabel("a");


      {
         // Icons come from the shared Context, which must already be set up before run is called.
         JLabel whoLabel = new JLabel("Who", Context.sharedInstance().userIcon, JLabel.RIGHT);
         JLabel fileLabel = new JLabel("File", Context.sharedInstance().folderIcon, JLabel.RIGHT);
         JLabel messageLabel = new JLabel("Message", Context.sharedInstance().computerIcon, JLabel.RIGHT);
         JProgressBar progress = new JProgressBar();
         

         grid = new JComponent[][] { {whoLabel, who},
                                     {fileLabel, file},
                                     {messageLabel, message},
                                     {progress, null} };
         iconLabels = new JComponent[] {whoLabel, fileLabel, messageLabel};
			stretched = new JComponent[] {progress};
      }

		LayoutHelper layoutHelper = new LayoutHelper(panel);
		// The grid must be added before setAnchor and setFill, which adjust components already
		// placed.
		layoutHelper.addGrid(grid);
		
		layoutHelper.setAnchor(iconLabels, GridBagConstraints.NORTHEAST );
		layoutHelper.setFill(stretched, GridBagConstraints.HORIZONTAL);
		
		frame.setSize(150, 150);
		// pack resizes the frame to its contents' preferred size, replacing the 150 by 150 set
		// just before.
		frame.pack();
		frame.show();
	}
	DemoFrameRunner() throws Exception {
		super();
	}

}
