/*
 * Keeps favorite rooms, users and servers as small text files ending in ".fav.txt" under the
 * favorites folder of the home directory, and turns that folder tree into a menu. The add methods
 * write a file through writeFavorite, and readFavorite parses one back into a {type, name, port}
 * array. setupMenu rebuilds the fixed actions and calls populateMenu on the root, which adds one
 * item per valid file and a PositionedMenu per subfolder, records each item in itemsByName and
 * itemsByMenuItem, and batches user names into ISON lines queued on the session. setOnlineItems
 * then enables the user items for the nicks it is passed, and findFavorites gathers users and
 * rooms from a top-level Startup folder.
 */
package com.ralrabex.irc;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.MenuListener;

final class FavoritesMenu
{
    /**
     * Writes "type=<type>" and "name=<name>" lines, plus "<settingKey><settingValue>" when
     * settingValue is non-null. For a server on port 6667 the lines are "type=server",
     * "name=<host>" and "port=6667". Errors are swallowed, so callers get no result.
     */
    private void writeFavorite(final String type, final String name, final String settingKey, final String settingValue)
    {
        FileWriter out = null;

        try
        {
            // The path is plain concatenation, so homeDirectory has to supply the trailing
            // separator; mkdirs creates the folder on the first save and changes nothing once it
            // exists.
            final File folder = new File(Context.instance.homeDirectory + "favorites");
            folder.mkdirs();

            // The file name comes straight from the name, so saving the same name again hits the
            // overwrite prompt.
            final File favorite = new File(folder, name + FavoritesMenu.FAV_EXTENSION);

            // An existing file is replaced only when the user answers Yes.
            if ((!favorite.exists()) ||
                (JOptionPane.YES_OPTION == Context.sharedInstance().showConfirmDialog(null, "Overwrite existing favorite?", "Favorite Already Exists", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null)))
            {
                out = new FileWriter(favorite);

                final StringBuffer buffer = new StringBuffer();
                buffer.append(FavoritesMenu.TYPE_PREFIX);
                buffer.append(type);
                buffer.append('\n');

                buffer.append(FavoritesMenu.NAME_PREFIX);
                buffer.append(name);
                buffer.append('\n');

                out.write(buffer.toString());

                // Room and user favorites pass a null value and get only the type and name lines,
                // which is all readFavorite demands.
                if (null != settingValue)
                {
                    out.write(settingKey + settingValue + '\n');
                }
            }
        }
        catch (final Exception e)
        {
        }
        finally
        {
            if (null != out)
            {
                try
                {
                    out.close();
                }
                catch (final Exception e)
                {
                }
            }
        }
    }

    void addRoomFavorite(final String room)
    {
        writeFavorite(FavoritesMenu.ROOM_TYPE, room, null, null);
    }

    void addServerFavorite(final String host, final int port)
    {
        writeFavorite(FavoritesMenu.SERVER_TYPE, host, FavoritesMenu.PORT_PREFIX, Integer.toString(port));
    }

    void addUserFavorite(final String nick)
    {
        writeFavorite(FavoritesMenu.USER_TYPE, nick, null, null);
    }

    /**
     * Returns the single instance stored on Context.instance.favoritesMenu, creating it on first call.
     * No locking is done here.
     */
    static FavoritesMenu getInstance()
    {
        final Context context = Context.instance;
        FavoritesMenu sidebar = context.favoritesMenu;

        if (null != sidebar)
        {
            return sidebar;
        }

        sidebar = new FavoritesMenu();
        context.favoritesMenu = sidebar;

        return sidebar;
    }

    /**
     * Only direct children of the root are searched; the first folder named Startup in any letter
     * case is walked in full and the rest are ignored. With no such folder both vectors come back
     * unchanged.
     */
    void findFavorites(final Vector<String> usersOut, final Vector<String> roomsOut)
    {
        final FileSystemTreeModel model = this.favoritesModel;
        final File parent = (File) model.getRoot();
        final int size = model.getChildCount(parent);

        for (int j = 0; j < size; ++j)
        {
            final Object child = model.getChild(parent, j);

            if (!model.isLeaf(child))
            {
                final String folderName = ((File) child).getName();

                if (folderName.equalsIgnoreCase("Startup"))
                {
                    collectFavorites(usersOut, roomsOut, child);

                    return;
                }
            }
        }
    }

    /**
     * Walks the folder depth first, recursing into each subfolder, and appends user names to
     * usersOut and room names to roomsOut in model order; server favorites and unreadable files
     * are skipped.
     */
    private void collectFavorites(final Vector<String> usersOut, final Vector<String> roomsOut, final Object folder)
    {
        this.nickBuffer.setLength(0);

        final FileSystemTreeModel model = this.favoritesModel;
        final int size = model.getChildCount(folder);

        for (int i = 0; i < size; ++i)
        {
            final Object child = model.getChild(folder, i);

            if (model.isLeaf(child))
            {
                final File file = (File) child;
                final String fileName = file.getName();

                // A substring test, not a suffix test; files that pass it but lack a valid header
                // still drop out when readFavorite returns EMPTY.
                if (fileName.indexOf(FavoritesMenu.FAV_EXTENSION) < 0)
                {
                    continue;
                }

                final String[] values = readFavorite(file);

                if (0 == values.length)
                {
                    continue;
                }

                final String type = values[0];
                // For room favorites this holds the room name, not a nick.
                final String nick = values[1];

                if (type.equals(FavoritesMenu.USER_TYPE))
                {
                    usersOut.addElement(nick);
                }
                else if (type.equals(FavoritesMenu.ROOM_TYPE))
                {
                    roomsOut.addElement(nick);
                }
            }
            else
            {
                collectFavorites(usersOut, roomsOut, child);
            }
        }
    }

    /**
     * Matches each given nick case-insensitively against the names populateMenu recorded and turns
     * that item on with the user icon and a chat tooltip. Nicks with no recorded favorite are
     * skipped, and the next rebuild of the menu replaces the changed items.
     */
    void setOnlineItems(final Vector<?> nicks)
    {
        for (int i = nicks.size() - 1; i > -1; --i)
        {
            final String nick = (String) nicks.elementAt(i);
            final Object[] item = (Object[]) this.itemsByName.get(nick.toLowerCase());

            if (null == item)
            {
                continue;
            }

            // Slot 3 of the record array built in populateMenu holds the JMenuItem.
            final JMenuItem menuItem = (JMenuItem) item[3];
            menuItem.setIcon(Context.instance.userIcon);
            menuItem.setEnabled(true);
            menuItem.setToolTipText("Chat with " + nick);
        }
    }

    /**
     * The tree model is rooted at the same favorites folder writeFavorite uses, and each of the
     * four listeners is shared by every item or submenu of its kind.
     */
    FavoritesMenu()
    {
        super();

        this.itemsByMenuItem = new Hashtable(100);
        this.folderByMenu = new Hashtable(100);
        this.favoritesWatcher = new OffsetWindowListener(this);
        this.favoritesModel = new FileSystemTreeModel(Context.instance.homeDirectory + "favorites");
        this.menuListener = new FavoritesFolderMenuListener(this);
        this.userListener = new OpenPrivateChatListener(this);
        this.roomListener = new JoinMenuListener(this);
        this.serverListener = new ConnectMenuListener(this);
    }

    /**
     * Opens a modal AWT file dialog positioned at the favorites folder; show blocks until the user
     * closes it.
     */
    void showFavoritesFolder()
    {
        final FileDialog dialog = new FileDialog(new Frame(), "Use drag and drop to put your favorites somewhere handy");
        dialog.setDirectory(Context.instance.homeDirectory + "favorites");
        dialog.show();
    }

    /**
     * Returns {type, name, port} from a file whose first line starts with "type=" and second with
     * "name=", with an optional third "port=" line; anything else gives the shared EMPTY array. A
     * file holding "type=Room" and "name=#java" yields {"room", "#java", null}: the type is
     * lowercased, the name kept as written. Lines after the third are not read.
     */
    String[] readFavorite(final File favoriteFile)
    {
        final String fileName = favoriteFile.getName();

        if (fileName.indexOf(FavoritesMenu.FAV_EXTENSION) < 0)
        {
            return FavoritesMenu.EMPTY;
        }

        String type = null;
        String nick = null;
        String port = null;

        BufferedReader in = null;

        try
        {
            in = new BufferedReader(new FileReader(favoriteFile));
            String line = in.readLine();

            // A file shorter than two lines makes readLine return null; the NullPointerException
            // from indexOf lands in the catch and yields EMPTY.
            if (0 != line.indexOf(FavoritesMenu.TYPE_PREFIX))
            {
                return FavoritesMenu.EMPTY;
            }

            type = line.substring(FavoritesMenu.TYPE_PREFIX.length());

            line = in.readLine();

            if (0 != line.indexOf(FavoritesMenu.NAME_PREFIX))
            {
                return FavoritesMenu.EMPTY;
            }

            nick = line.substring(FavoritesMenu.NAME_PREFIX.length());

            line = in.readLine();

            // The port line is optional.
            if (null != line)
            {
                // A third line that is present but is not a port line rejects the whole file.
                if (0 != line.indexOf(FavoritesMenu.PORT_PREFIX))
                {
                    return FavoritesMenu.EMPTY;
                }

                port = line.substring(FavoritesMenu.PORT_PREFIX.length());
            }
        }
        catch (final Exception e)
        {
            return FavoritesMenu.EMPTY;
        }
        finally
        {
            if (null != in)
            {
                try
                {
                    in.close();
                }
                catch (final Exception e)
                {
                }
            }
        }

        if ((null != type) && (null != nick))
        {
            type = type.toLowerCase();

            return new String[] { type, nick, port };
        }

        return FavoritesMenu.EMPTY;
    }

    /**
     * Clears all three lookup tables before rebuilding, so records from earlier menus, nested
     * submenus included, are dropped; then lays out the four fixed favorite actions, a separator
     * and the root folder.
     */
    public void setupMenu(final JMenu menu)
    {
        menu.removeAll();
        this.itemsByName.clear();
        this.itemsByMenuItem.clear();
        this.folderByMenu.clear();

        final ActionRegistry registry = ActionRegistry.getInstance();
        menu.add(registry.addRoomFavoriteAction.createMenuItem());
        menu.add(registry.addFavoriteAction.createMenuItem());
        menu.add(registry.addServerFavoriteAction.createMenuItem());
        menu.add(registry.organizeFavoritesAction.createMenuItem());
        menu.addSeparator();

        populateMenu(menu, this.favoritesModel.getRoot());
    }

    /**
     * Fills menu with one entry per favorite file and one submenu per subfolder of folder, without
     * recursing; shown counts both, so an empty folder gets a disabled "(Empty)" item. Connection
     * state is read once at the start and decides both whether room and user items are enabled and
     * whether ISON lines are sent.
     */
    void populateMenu(final JMenu menu, final Object folder)
    {
        final boolean connected = Context.instance.session.isSocketOpen();
        // Starts a fresh ISON batch; nickBuffer holds " nick1 nick2" with a leading space, so
        // "ISON" plus the buffer forms the command.
        this.nickBuffer.setLength(0);

        final FileSystemTreeModel model = this.favoritesModel;
        final int size = model.getChildCount(folder);

        int shown = 0;


        for (int i = 0; i < size; ++i)
        {
            final Object child = model.getChild(folder, i);

            if (model.isLeaf(child))
            {
                final File file = (File) child;
                final String fileName = file.getName();

                if (fileName.indexOf(FavoritesMenu.FAV_EXTENSION) < 0)
                {
                    continue;
                }

                final String[] values = readFavorite(file);

                if (0 == values.length)
                {
                    continue;
                }

                final String type = values[0];
                final String nickValue = values[1];
                final String portValue = values[2];

                String tooltip = null;
                ImageIcon icon = null;
                JMenuItem menuItem = null;
                boolean enabled = true;
                ActionListener listener = null;

                if (type.equals(FavoritesMenu.ROOM_TYPE))
                {
                    icon = Context.instance.homeIcon;

                    if (!connected)
                    {
                        enabled = false;
                        tooltip = "Disabled: not connected";
                    }
                    else
                    {
                        tooltip = "Enter " + nickValue;
                    }

                    listener = this.roomListener;
                }
                else if (type.equals(FavoritesMenu.USER_TYPE))
                {
                    // User items start with the ban icon and a not-on-this-server tooltip;
                    // setOnlineItems swaps those for the user icon once it is given the nick.
                    icon = Context.instance.banIcon;

                    if (!connected)
                    {
                        enabled = false;
                        tooltip = "Disabled: not connected";
                    }
                    else
                    {
                        tooltip = nickValue + " is not on this server";
                    }

                    listener = this.userListener;

                    // Send the pending ISON list before it grows past 495 characters.
                    if (this.nickBuffer.length() + 1 + nickValue.length() > 495)
                    {
                        // With 490 characters buffered, "alice" needs 490 + 1 + 5 = 496, so the
                        // batch is queued first and alice opens the next one. When offline the
                        // batch is only cleared.
                        if (connected)
                        {
                            Context.instance.session.handler.queueLine("ISON" + this.nickBuffer.toString());
                        }

                        this.nickBuffer.setLength(0);
                    }

                    if (connected)
                    {
                        this.nickBuffer = this.nickBuffer.append(" ").append(nickValue);
                    }
                }
                else if (type.equals(FavoritesMenu.SERVER_TYPE))
                {
                    // Server favorites stay enabled whether or not a session is open.
                    icon = Context.instance.serverIcon;
                    tooltip = "Join " + nickValue;
                    listener = this.serverListener;
                }
                else
                {
                    continue;
                }

                // A missing icon in Context leaves the favorite out of the menu.
                if (null == icon)
                {
                    continue;
                }

                // The label is the file name minus its extension: "Friends.fav.txt" shows as
                // "Friends".
                menuItem = new JMenuItem(fileName.substring(0, fileName.length() - FavoritesMenu.FAV_EXTENSION.length()), icon);
                menuItem.setToolTipText(tooltip);
                menuItem.setIcon(icon);
                menuItem.addActionListener(listener);

                if (!enabled)
                {
                    menuItem.setEnabled(false);
                }

                // Record layout is {type, name, port, menu item}, with port null for rooms and
                // users. itemsByName keys it by lowercased name for setOnlineItems, and
                // itemsByMenuItem maps each menu item back to its record.
                final Object[] item = new Object[] { type, nickValue, portValue, menuItem };

                this.itemsByName.put(nickValue.toLowerCase(), item);
                this.itemsByMenuItem.put(menuItem, item);

                menu.add(menuItem);
                ++shown;
            }
            else
            {
                final String folderName = ((File) child).getName();
                // Subfolders are not filled here; folderByMenu keeps the folder behind each
                // submenu, and menuListener is attached to it.
                final PositionedMenu submenu = new PositionedMenu(folderName);
                submenu.setIcon(Context.instance.folderIcon);
                menu.add(submenu);
                this.folderByMenu.put(submenu, child);
                submenu.addMenuListener(this.menuListener);
                ++shown;
            }
        }

        // Sends whatever the last size check left in the batch.
        if (connected && (this.nickBuffer.length() > 0))
        {
            Context.instance.session.handler.queueLine("ISON" + this.nickBuffer.toString());
        }

        if (0 == shown)
        {
            final JMenuItem item = new JMenuItem("(Empty)");
            item.setEnabled(false);
            menu.add(item);
        }
    }

    static final String NAME_PREFIX = "name=";
    static final String PORT_PREFIX = "port=";
    static final String SERVER_PREFIX = "server=";
    static final String TYPE_PREFIX = "type=";
    static final String FAV_EXTENSION = ".fav.txt";
    static final String ROOM_TYPE = "room";
    static final String SERVER_TYPE = "server";
    static final String USER_TYPE = "user";
    static final int TYPE_FOLDER = 3;
    static final int TYPE_ROOM = 1;
    static final int TYPE_USER = 2;
    static final int TYPE_NONE = 0;
    /**
     * Shared zero-length result of readFavorite; callers test for length 0 rather than null.
     */
    static String[] EMPTY = new String[0];
    /**
     * ISON batch built during one populateMenu call; both collectFavorites and populateMenu reset
     * it.
     */
    StringBuffer nickBuffer = new StringBuffer();
    FileSystemTreeModel favoritesModel;
    MenuListener menuListener;
    JoinMenuListener roomListener;
    OpenPrivateChatListener userListener;
    ConnectMenuListener serverListener;
    Hashtable folderByMenu;
    Hashtable itemsByMenuItem;
    /**
     * Created with the field rather than in the constructor; setupMenu clears it, and populateMenu
     * only adds to it.
     */
    Hashtable itemsByName = new Hashtable(100);
    OffsetWindowListener favoritesWatcher;
}
