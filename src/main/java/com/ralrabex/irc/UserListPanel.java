package com.ralrabex.irc;

import java.awt.BorderLayout;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BoundedRangeModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

/**
	Instances of this class hold the table of users in a room, along
	with a label showing how many there are.
 */
final class UserListPanel extends JPanel {
	JTable userTable;
	RowTableModel tableModel;
	/**
	 * The placeholder text is cleared at the end of the constructor. After that the label shows
	 * userCount on each add and remove.
	 */
	JLabel countLabel = new JLabel("XXXX",
		Context.sharedInstance().usersIcon, JLabel.CENTER);

	/**
		The rows of the table, one Object[] per user.
	 */
	Vector users = new Vector(300);

	/**
	 * Keyed by lower-cased nick. Each value is the same Object[] stored in users, so both
	 * collections must change together.
	 */
	Hashtable usersByNick = new Hashtable(300);

	/**
		The number of users shown in the count label.
	 */
	int userCount;

	/**
		Whether the last NAMES list has ended; if so, setUsers starts over
		with an empty list.
	 */
	boolean namesComplete;

	/**
	 * Order must match columnNames and the *_COLUMN indices: String, Character, Integer, Date,
	 * Date.
	 */
	static final Class[] columnClasses = {
		String.class,

		Character.class,

		Integer.class,

		Date.class,

		Date.class,
	};


	static final String[] columnNames = {
		"Nick        ", "Op", "#Msgs", "Last   ", "Joined"};

	/**
	 * Each row array has five slots, addressed by these indices.
	 */
	static final int
		NICK_COLUMN = 0, OP_COLUMN = 1, MESSAGES_COLUMN = 2,
		SPOKE_COLUMN = 3, JOINED_COLUMN = 4, LAST_COLUMN = 3;

	/**
	 * NO_ICON holds the NUL character.
	 */
	static final Character OP_ICON = new Character('@'),
		VOICE_ICON = new Character('+'),

		NO_ICON = new Character('\0');

	/**
		Adds a single user to the end of the list.
	 */
	void addUser(String nickarg) {
		String nickname = nickarg.toLowerCase();
		Object[] user = new Object[5];

		// The op slot stays null here.
		user[NICK_COLUMN] = nickarg;

		// do the op and voice stuff later.

		user[MESSAGES_COLUMN] = new Integer(0);
		// The spoke and joined times start as two separate Date objects with the same time.
		user[SPOKE_COLUMN] = new Date();
		user[JOINED_COLUMN] = new Date();

		users.addElement(user);
		usersByNick.put(nickname, user);
		userCount++;
		countLabel.setText(Integer.toString(userCount, 10));

		// notify the table model
		int count = users.size();
		// The new row is always the last index, size() - 1.
		tableModel.rowInserted(count - 1);
	}

	/**
		Adds a list of users, stripping any leading '@' or '+' into the op column.
	 */
	void setUsers(Vector usersarg) {
		// Once a NAMES list has ended, the next call discards the current rows and count before
		// adding the new list.
		if (namesComplete) {
			namesComplete = false;
			userCount = 0;
			users.removeAllElements();
			usersByNick.clear();
		}

		// One Date and one Integer are shared by every row added in this call. recordMessage
		// replaces these values rather than changing them.
		Date date = new Date();
		Integer zero = new Integer(0);

		for (Enumeration e = usersarg.elements(); e.hasMoreElements();) {
			String originalName = (String) e.nextElement();
			String name = originalName.toLowerCase();

			// An empty nick throws StringIndexOutOfBoundsException here.
			char opCode = name.charAt(0);
			Object opIcon = null;
			// "@Bob" is stored as "Bob" with OP_ICON, and "+Bob" as "Bob" with VOICE_ICON.
			if (opCode == '@' || opCode == '+') {
				// skim off the first character
				name = name.substring(1);
				originalName = originalName.substring(1);

				opIcon = (opCode == '@') ? OP_ICON : VOICE_ICON;
			} else {
				// Plain nicks end up with a null op slot.
				opCode = 0;
				opIcon = NO_ICON;
			}

			Object[] user = {originalName,
				opCode != 0 ? opIcon : null, zero, date, date
			};

			users.addElement(user);
			usersByNick.put(name, user);
			userCount++;
		}

		// set the number count
		countLabel.setText(Integer.toString(userCount, 10));

		// The event covers rows 0 to count. An empty list gives the range 0 to -1.
		int count = users.size() - 1;
		tableModel.fireEvent(new TableModelEvent(tableModel, 0, count));
	}

	/**
		Used by external code to find the # users in the table.
	 */
	int getUserCount() {
		return users.size();
	}

	/**
		Increments the number of messages sent by a given user.
	 */
	void recordMessage(String nickarg) {
		String nickname = nickarg.toLowerCase();
		Object[] user = (Object[]) usersByNick.get(nickname);
		// Nicks that are not in the table are ignored.
		if (user == null) { return; }

		Integer messageCount = (Integer) user[MESSAGES_COLUMN];

		user[MESSAGES_COLUMN] = new Integer(messageCount.intValue() + 1);
		user[SPOKE_COLUMN] = new Date();

		// We do not change the position inside the list,
		// so there is no need to register any inserts or moves.
		int position = users.indexOf(user);

		// notify the table model
		tableModel.rowUpdated(position);
	}

	/**
		Constructor.
	 */
	public UserListPanel() {
		////////// CREATE THE TABLE
		userTable = new UserTable(this);
		JScrollPane scrollPane = new JScrollPane(userTable);

		////////// DISABLE BACKING STORE ON THE SCROLL PANE
		scrollPane.getViewport().setBackingStoreEnabled(false);

		////////// SET THE RENDERERS
		userTable.setDefaultRenderer(BoundedRangeModel.class,
			MessageCellRenderer.forType(MessageCellRenderer.TYPE_PROGRESS));

		// Integer and Date cells use the text renderer, and BoundedRangeModel cells use the
		// progress renderer.
		userTable.setDefaultRenderer(Integer.class,
			MessageCellRenderer.forType(MessageCellRenderer.TYPE_TEXT));

		userTable.setDefaultRenderer(Date.class,
			MessageCellRenderer.forType(MessageCellRenderer.TYPE_TEXT));

		////////// SET THE MODELS
		userTable.setModel(tableModel = new RowTableModel(
			columnNames, users, columnClasses));

		///////// SET THE BACKGROUND COLOR
		userTable.setBackground(ColorTextRenderer.LIGHT_YELLOW);

		///////// ADD TABLE SORTING
		tableModel.addSorting(userTable);

		///////// TURN OFF VERTICAL LINES IN TABLE
		userTable.setShowVerticalLines(false);

		///////// ADD TABLE SELECTION LISTENER
		userTable.getSelectionModel().addListSelectionListener(
			new TableSelectionListener(this));
		userTable.setRowSelectionAllowed(true);

		////////// SET MINIMUM COLUMN SIZES
		TableColumnModel columnModel = userTable.getColumnModel();
		// Minimum widths are in pixels.
		columnModel.getColumn(OP_COLUMN).setMinWidth(18);
		columnModel.getColumn(NICK_COLUMN).setMinWidth(70);
		columnModel.getColumn(MESSAGES_COLUMN).setMinWidth(35);
		columnModel.getColumn(SPOKE_COLUMN).setMinWidth(40);
		columnModel.getColumn(JOINED_COLUMN).setMinWidth(40);

		////////// SET THE LAYOUT AND ITS OTHER STUFF
		LayoutHelper.initPanel(this);
		add(countLabel, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);

		userTable.addMouseListener(new TableRowPopupHandler(this));

		// clear the count label, then set the tool tips
		countLabel.setText("");
		{
			countLabel.setToolTipText("The number of users in this room");
			userTable.getTableHeader().setToolTipText(
				"Click on the column headers to sort them");
			userTable.setToolTipText(
				"Users in this room.  Right click on a user for actions");
		}
	}

	/**
		Removes the user from the table.

		@return true if a user is actually removed, false if he's not in the list.
	 */
	boolean removeUser(String nickarg, int removalKind, String reason) {
		String nickname = nickarg.toLowerCase();
		// An unknown nick returns false without touching the list or count.
		Object user = usersByNick.remove(nickname);
		if (user == null) { return false; }

		int position = users.indexOf(user);
		// Vector.indexOf uses equals, which for arrays is identity, so this finds the exact row.
		users.removeElementAt(position);

		userCount--;
		countLabel.setText(Integer.toString(userCount, 10));

		// notify the table model
		tableModel.rowRemoved(position);

		return true;
	}

	/**
		Changes the nick of a user.
	 */
	boolean renameUser(String oldNickarg, String nickname) {
		String oldNickname = oldNickarg.toLowerCase();
		// The old key is removed before the new one is added, so a case-only rename such as "bob"
		// to "Bob" keeps its row.
		Object[] user = (Object[]) usersByNick.remove(oldNickname);
		if (user == null) { return false; }

		user[NICK_COLUMN] = nickname;
		String newNickname = nickname.toLowerCase();
		usersByNick.put(newNickname, user);

		// We do not change the position inside the list,
		// so there is no need to register any inserts or moves.
		int position = users.indexOf(user);

		// notify the table model
		tableModel.rowUpdated(position);

		return true;
	}

	/**
		Sorts the users.
	 */
	void setSorted(boolean sorted) {
		// While true, the next setUsers starts from an empty list.
		namesComplete = sorted;
		tableModel.resort();
	}

	/**
		Sets whether someone is an operator.
	 */
	void setOperator(String nickarg, boolean operator) {
		String nickname = nickarg.toLowerCase();
		Object[] user = (Object[]) usersByNick.get(nickname);
		if (user == null) { return; }

		// false stores NO_ICON, not null.
		user[OP_COLUMN] = operator ? OP_ICON : NO_ICON;

		// We do not change the position inside the list,
		// so there is no need to register any inserts or moves.
		int position = users.indexOf(user);

		// notify the table model
		tableModel.rowUpdated(position);
	}

}
