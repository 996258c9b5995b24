/*
 * Builds a Swing window titled "JFC Test" with five labelled text fields, an "Available DCOs"
 * table and an "Assigned DCOs" table in scroll panes, and two arrow buttons. The components are
 * written out as a grid of nine rows with five cells each. That grid is handed to LayoutHelper,
 * together with the list of labels and the list of the two scroll panes, and LayoutHelper places
 * them in the content panel. Each call to run builds and shows a new frame, and closing it ends
 * the process.
 */
package com.ralrabex.irc;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

class AllocationTestFrame implements Runnable {


	public void run(){
         
        // Create a frame for us to play with
        JFrame frame = new JFrame("JFC Test");
        // Closing this window ends the whole process through FrameCloseAdapter.
        frame.addWindowListener(new FrameCloseAdapter(this));

        JLabel lWorkgroupName = new JLabel("lWorkgroupName");
        JLabel lServiceManagerName = new JLabel("lServiceManagerName");
        JLabel lAllocationCriteria = new JLabel("lAllocationCriteria");
        JLabel lTotalFTE = new JLabel("lTotalFTE");
        JLabel lDCUName = new JLabel("lDCUName");
        JLabel availableLabel = new JLabel("Available DCOs");
        JLabel assignedLabel = new JLabel("Assigned DCOs");
        JTextField txtWorkgroupName = new JTextField(20);
        JTextField txtServiceManagerName = new JTextField(20);
        JTextField txtAllocationCriteria = new JTextField(20);
        JTextField txtTotalFTE = new JTextField(20);
        JTextField txtDCUName = new JTextField(20);
        JButton btnAdd = new JButton("<");
        JButton btnRemove = new JButton(">");
        JTable tAvailable = new JTable();
        JComponent availableScroll = new JScrollPane(tAvailable);
        JTable tAssigned = new JTable();
        JComponent assignedScroll = new JScrollPane(tAssigned);
        
        // Both scroll panes share one minimum size of 100 pixels wide by 150 high.
        Dimension dim = new Dimension(100,150);
        availableScroll.setMinimumSize(dim);
        assignedScroll.setMinimumSize(dim);
        // Each row lists its five grid cells from left to right, and null marks an empty cell. A
        // component that fills a block of cells is listed in every cell of that block:
        // availableScroll appears in columns 0 and 1 of rows 5 to 8, and each row-4 label appears
        // across its own columns.
        JComponent row0[] = new JComponent[]{lWorkgroupName,txtWorkgroupName,null,lServiceManagerName,txtServiceManagerName};
        JComponent row1[] = new JComponent[]{null,null,null,lAllocationCriteria,txtAllocationCriteria};
        JComponent row2[] = new JComponent[]{null,null,null,lTotalFTE,txtTotalFTE};
        JComponent row3[] = new JComponent[]{null,null,null,lDCUName,txtDCUName};
        JComponent row4[] = new JComponent[]{availableLabel,availableLabel,availableLabel,assignedLabel,assignedLabel};
        JComponent row5[] = new JComponent[]{availableScroll,availableScroll,null,assignedScroll,assignedScroll};
        // Column 2 holds the two arrow buttons in rows 6 and 7, between the two tables.
        JComponent row6[] = new JComponent[]{availableScroll,availableScroll,btnAdd,assignedScroll,assignedScroll};
        JComponent row7[] = new JComponent[]{availableScroll,availableScroll,btnRemove,assignedScroll,assignedScroll};
        JComponent row8[] = new JComponent[]{availableScroll,availableScroll,null,assignedScroll,assignedScroll};
        
        JComponent allRows[][] = new JComponent[][] {
        															row0,row1,row2,row3,row4,row5,row6,row7,row8
        														};
        
        JComponent allLabels[] = new JComponent[]{lWorkgroupName,lServiceManagerName,lAllocationCriteria,lTotalFTE,lDCUName};
        JComponent allCells[] = new JComponent[]{availableScroll,assignedScroll};
        JPanel pContent = new JPanel();
        frame.getContentPane().add(pContent,BorderLayout.CENTER);

        LayoutHelper lh = new LayoutHelper(pContent);
        lh.addComponents(allRows,allLabels,allCells);
        // Weight 1 in both directions is given only to the two scroll panes in allCells.
        lh.setWeightY(allCells,1);
        lh.setWeightX(allCells,1);
        // pack sizes the frame to its laid-out contents, so it must come after the components are
        // added.
        frame.pack();
        frame.show();
	}


    AllocationTestFrame() throws Exception { 
    	super();
    }

}
