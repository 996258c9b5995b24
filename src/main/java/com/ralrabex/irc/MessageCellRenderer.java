/*
 * Renders table cells through two shared renderer instances, one built around a progress bar and
 * one around a label with a text pane. For each cell, prepareComponent picks the widget by value
 * type. A label is used for null, dates, integers and unknown values, the text pane for
 * TextDocumentHolder documents, and the progress bar for BoundedRangeModel values.
 * getTableCellRendererComponent then applies selection, focus and custom colors to the chosen
 * widget.
 */
package com.ralrabex.irc;

import java.awt.Color;
import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Reusable renderer for table cells
 */

final class MessageCellRenderer implements TableCellRenderer
{
	Style textStyle;	
	
	/**
	 * The type codes double as indexes into renderers, so forType(0) yields the progress renderer
	 * and forType(1) the text renderer.
	 */
	static int TYPE_PROGRESS = 0;
	static int TYPE_TEXT = 1;
	
	/**
	 * Every table that asks forType for the same type shares one instance, and its widgets are
	 * reconfigured for each cell painted.
	 */
	static MessageCellRenderer[] renderers = {
		new MessageCellRenderer(TYPE_PROGRESS),
		new MessageCellRenderer(TYPE_TEXT)
		};

	static MessageCellRenderer forType(final int type) {
		return renderers[type];
	}
	
	public Component getTableCellRendererComponent(JTable table, final Object value, final boolean isSelected,
		final boolean hasFocus, final int row, final int column)
	{
		// component is overwritten with whichever widget was chosen, so later setForeground and
		// setBackground calls act on the most recently rendered widget.
		component = prepareComponent(value, table);
		if (isSelected) {
			component.setForeground(table.getSelectionForeground());
			component.setBackground(table.getSelectionBackground());

		} else {
			// Colors set through setForeground or setBackground win over the table's; when they
			// are null the table colors are used.
			component.setForeground(foreground != null ? foreground : table.getForeground());
			component.setBackground(background != null ? background : table.getBackground());
		}

		if (hasFocus) {
			component.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
	
			// Focused editable cells take the look-and-feel focus colors over both the selection
			// and the custom colors.
			if (table.isCellEditable(row, column)) {
				component.setForeground(UIManager.getColor("Table.focusCellForeground"));
				component.setBackground(UIManager.getColor("Table.focusCellBackground"));
			}

		} else {
			component.setBorder(cellBorder);
		}
		
		return component;
	}
	
	private Color foreground;
	private Color background;
	private JComponent component;
	
	private JLabel label;
	private JProgressBar progressBar;
	private JTextPane textPane;
	
	StyleContext styleContext;
	SimpleDateFormat timeFormat;
	protected Border cellBorder;
	
	// Constructor ------------------------------------------------------------------------
	
	private MessageCellRenderer(int type)
	{
		label = new JLabel();
		// HH:mm gives 24-hour times, so a Date at 14:05:59 shows as 14:05.
		timeFormat = new SimpleDateFormat("HH:mm");
		cellBorder = BorderFactory.createEmptyBorder(1,2,1,2);
		
		if (type == TYPE_PROGRESS) {
			progressBar = new JProgressBar();
			component = progressBar;
			progressBar.setBorderPainted(false);
			progressBar.setOpaque(true);
			progressBar.setBorder(cellBorder);
		} else {
			textPane = new JTextPane();
			// The text renderer starts with the label as its component even though it also owns a
			// text pane.
			component = label;
			label.setOpaque(true);
			
			styleContext = new StyleContext();
			// A parentless style named text; prepareComponent sets its font family each time a
			// document is shown.
			textStyle = styleContext.addStyle("text", null);
			textPane.setEditable(false);
		}
	}

	public void setBackground(final Color background) {
		component.setBackground(background);
		this.background = background;
	}

	public void setForeground(final Color foreground) {
		component.setForeground(foreground);
		this.foreground = foreground;
	}
	
	// Internal -------------------------------------------------------------------------------
	
	protected JComponent prepareComponent(final Object value, final JTable table)
	{	
		// A null cell becomes a blank label in the table's font.
		if (value == null) {
			label.setText("");
			label.setFont(table.getFont());
			return label;
		}
		
		if (value instanceof TextDocumentHolder) {
			final TextDocumentHolder holder = (TextDocumentHolder)value;
			// The holder builds its document on first use and returns the same one afterwards, so
			// repaints do not re-render the text.
			textPane.setStyledDocument(holder.getDocument());
			StyleConstants.setFontFamily(textStyle, "Helvetica");
			return textPane;
		}
		
		if (value instanceof Date) {
			final Date date = (Date)value;
			label.setText(timeFormat.format(date));
			label.setFont(table.getFont());
			return label;
		}
		
		if (value instanceof Integer) {
			label.setText(value.toString());
			label.setFont(table.getFont());
			return label;
		}
		
		if (value instanceof BoundedRangeModel) {
			final BoundedRangeModel model = (BoundedRangeModel)value;
			progressBar.setModel(model);
			return progressBar;
		}
		
		// Any other value shows a question mark, and the label's font is left as it was.
		label.setText("?");
		return label;
	}
	
	/**
	 * Refreshes the current widget's look and clears both custom colors, so cells follow the
	 * table's colors again.
	 */
	public void updateUI()
	{
		component.updateUI();
		setForeground(null);
		setBackground(null);
	}
}
