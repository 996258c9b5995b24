package com.ralrabex.irc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.FileDialog;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.BoundedRangeModel;
import javax.swing.JDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** DCC file transfers with a plain socket peer, offers going through ircd-hybrid. */
public class DccFileTest {
	static Ircd ircd;
	static Peer bob, carol;
	static String me;

	@BeforeClass
	public static void connect() throws Exception {
		// The AWT file dialog instead of the native GTK one, so that the test can type in it.
		System.setProperty("sun.awt.disableGtkFileDialogs", "true");
		ircd = new Ircd();
		App.start(App.lastServer(ircd.port));
		App.waitReady(20000);
		me = App.onEdt(() -> Context.instance.session.getNick());
		bob = new Peer(ircd.port, "bob");
		carol = new Peer(ircd.port, "carol");
	}

	@AfterClass
	public static void stop() {
		ircd.stop();
	}

	static byte[] data(int size) {
		byte[] b = new byte[size];
		new Random(size).nextBytes(b);
		return b;
	}

	/** Types the path in the file dialog's name field and presses OK, as a user does. */
	static void choose(File f) throws Exception {
		FileDialog fd = App.waitFor("the file dialog", () -> App.find(FileDialog.class, d -> d.isShowing()), 20000);
		App.run(() -> {
			TextField name = App.all(TextField.class, fd).get(2);
			name.setText(f.getPath());
			for (Button ok : App.all(Button.class, fd))
				if (ok.getLabel().equals("OK")) ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "OK"));
		});
	}

	static FileTransferPanel panel() throws Exception {
		return App.waitFor("the File Transfer tab", () -> App.onEdt(() -> Context.instance.fileTransferPanel), 20000);
	}

	static Object[] row(String file) throws Exception {
		FileTransferPanel p = panel();
		return App.waitFor("the row of " + file, () -> App.onEdt(() -> {
			for (Object r : p.transferRows) if (((Object[]) r)[FileTransferPanel.FILE_COLUMN].equals(file)) return (Object[]) r;
			return null;
		}), 20000);
	}

	static void waitStatus(Object[] row, String status) throws Exception {
		App.waitUntil(row[2] + " " + status, () -> status.equals(row[FileTransferPanel.STATUS_COLUMN]));
	}

	static void select(Object[] row) throws Exception {
		FileTransferPanel p = panel();
		App.run(() -> {
			int i = p.transferRows.indexOf(row);
			p.transferTable.setRowSelectionInterval(i, i);
		});
	}

	static void press(String text) throws Exception {
		FileTransferPanel p = panel();
		AbstractButton b = App.onEdt(() -> {
			for (AbstractButton x : App.all(AbstractButton.class, p)) if (text.equals(x.getText())) return x;
			return null;
		});
		App.waitUntil(text + " enabled", b::isEnabled);
		App.click(b);
	}

	static void answer(String choice) throws Exception {
		JDialog d = App.waitFor("File Already Exists", () -> App.find(JDialog.class, x -> x.isShowing() && x.getTitle().equals("File Already Exists")), 20000);
		App.click(App.button(choice, d));
		App.waitUntil("the question answered", () -> !d.isShowing());
	}

	/** The peer offers a file and listens for the client. */
	static ServerSocket offer(String name, int size) throws Exception {
		ServerSocket listen = new ServerSocket(0);
		listen.setSoTimeout(20000);
		offer(name, listen.getLocalPort(), size);
		return listen;
	}

	static void offer(String name, int port, int size) throws Exception {
		carol.send("PRIVMSG " + me + " :\u0001DCC SEND " + name + " 2130706433 " + port + " " + size + "\u0001");
	}

	/** Sends as a DCC sender does: 16384-byte blocks, each waiting for the running total as its ack. */
	static void serve(ServerSocket listen, byte[] data) throws Exception {
		try (Socket s = listen.accept()) {
			s.setSoTimeout(20000);
			DataInputStream acks = new DataInputStream(s.getInputStream());
			for (int sent = 0; sent < data.length; ) {
				int n = Math.min(16384, data.length - sent);
				s.getOutputStream().write(data, sent, n);
				sent += n;
				while (acks.readInt() != sent) {
				}
			}
		}
	}

	static void autoAccept(boolean on) {
		App.run(() -> ((ChatSettings) Context.instance.getProperty("options")).showTimestamps = on);
	}

	/** Offers the file to bob through User -> Send File. */
	static void sendFile(File f) throws Exception {
		App.run(() -> ActionRegistry.getInstance().nickField.setText("bob"));
		DccChatTest.pick("User", "Send File...");
		choose(f);
	}

	/**
	 * Sends a new file holding data to bob and takes it as bob's client does, acknowledging the
	 * running total after every read, in two pieces when splitAcks is set.
	 */
	static byte[] sendAndReceive(String name, byte[] data, boolean splitAcks) throws Exception {
		File f = new File(Files.createTempDirectory("send").toFile(), name);
		Files.write(f.toPath(), data);
		sendFile(f);
		Matcher offer = Pattern.compile("DCC SEND " + name + " 2130706433 (\\d+) " + data.length + "\u0001").matcher(bob.expect("DCC SEND " + name));
		assertTrue(offer.find());
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		try (Socket s = new Socket("127.0.0.1", Integer.parseInt(offer.group(1)))) {
			s.setSoTimeout(20000);
			s.setTcpNoDelay(true);
			InputStream in = s.getInputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1; ) {
				got.write(buf, 0, n);
				byte[] ack = ByteBuffer.allocate(4).putInt(got.size()).array();
				if (splitAcks) {
					s.getOutputStream().write(ack, 0, 2);
					Thread.sleep(100);
					s.getOutputStream().write(ack, 2, 2);
				} else {
					s.getOutputStream().write(ack);
				}
			}
		}
		return got.toByteArray();
	}

	@Test
	public void sendFileStreamsTheWholeFileToThePeer() throws Exception {
		byte[] data = data(100000);
		assertArrayEquals(data, sendAndReceive("send.bin", data, false));
		Object[] row = row("send.bin");
		assertEquals("<-", row[FileTransferPanel.DIR_COLUMN]);
		waitStatus(row, "Finished");
		assertEquals("97/97Kb", row[FileTransferPanel.SIZE_COLUMN]);
		assertTrue((String) row[FileTransferPanel.PROGRESS_TEXT_INDEX], ((String) row[FileTransferPanel.PROGRESS_TEXT_INDEX]).startsWith("100000/100000 bytes ("));
		// the rate divides by whole seconds, at least one, so it never exceeds the bytes sent
		Matcher rate = Pattern.compile("\\((\\d+) bytes per second").matcher((String) row[FileTransferPanel.PROGRESS_TEXT_INDEX]);
		assertTrue(rate.find() && Long.parseLong(rate.group(1)) <= 100000);
	}

	@Test
	public void sendFileTakesAcksInPiecesAndOffersFilesPast2Gb() throws Exception {
		byte[] data = data(20000);
		assertArrayEquals(data, sendAndReceive("split.bin", data, true));
		waitStatus(row("split.bin"), "Finished");

		File big = new File(Files.createTempDirectory("send").toFile(), "big.bin");
		try (RandomAccessFile r = new RandomAccessFile(big, "rw")) {
			r.setLength(1L << 31);
		}
		big.deleteOnExit();
		sendFile(big);
		bob.expect("re:DCC SEND big.bin 2130706433 \\d+ 2147483648\u0001");
		assertEquals("Connecting", row("big.bin")[FileTransferPanel.STATUS_COLUMN]);
	}

	@Test
	public void newIncomingFileIsAcceptedAndArrivesWholeOrShowsTheError() throws Exception {
		autoAccept(true);
		byte[] data = data(70000);
		try (ServerSocket listen = offer("incoming.bin", data.length)) {
			serve(listen, data);
		}
		Object[] row = row("incoming.bin");
		waitStatus(row, "Finished");
		assertEquals("->", row[FileTransferPanel.DIR_COLUMN]);
		assertEquals(70000, App.onEdt(() -> ((BoundedRangeModel) row[FileTransferPanel.PROGRESS_COLUMN]).getValue()).intValue());
		assertEquals("68/68Kb", row[FileTransferPanel.SIZE_COLUMN]);
		assertArrayEquals(data, Files.readAllBytes(new File(App.home, "incoming.bin").toPath()));
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		offer("gone.bin", closed.getLocalPort(), 10);
		Object[] gone = row("gone.bin");
		waitStatus(gone, "Finished");
		assertTrue((String) gone[FileTransferPanel.MESSAGE_COLUMN], ((String) gone[FileTransferPanel.MESSAGE_COLUMN]).contains("Connection refused"));
	}

	@Test
	public void anExistingFileWaitsAndSaveAsksBeforeOverwriting() throws Exception {
		autoAccept(true);
		File f = new File(App.home, "exists.bin");
		Files.write(f.toPath(), "old".getBytes());
		byte[] data = data(40000);
		try (ServerSocket listen = offer("exists.bin", data.length)) {
			Object[] row = row("exists.bin");
			assertEquals("Not Accepted", row[FileTransferPanel.STATUS_COLUMN]);
			assertEquals("File already exists", row[FileTransferPanel.MESSAGE_COLUMN]);
			select(row);
			press("Save");
			answer("No");
			assertFalse(App.onEdt(() -> ((DCCConnection) row[FileTransferPanel.CONNECTION_INDEX]).isStarted()));
			press("Save");
			answer("Yes");
			serve(listen, data);
			waitStatus(row, "Finished");
		}
		assertArrayEquals(data, Files.readAllBytes(f.toPath()));
	}

	@Test
	public void saveAsWritesElsewhereAndRemoveDropsTheRow() throws Exception {
		autoAccept(false);
		byte[] data = data(20000);
		File other = new File(App.home, "renamed.bin");
		try (ServerSocket listen = offer("offered.bin", data.length); ServerSocket unwanted = offer("unwanted.bin", 5)) {
			Object[] row = row("offered.bin");
			Object[] drop = row("unwanted.bin");
			assertEquals("Not Accepted", row[FileTransferPanel.STATUS_COLUMN]);
			select(row);
			press("Save as...");
			choose(other);
			serve(listen, data);
			waitStatus(row, "Finished");
			select(drop);
			press("Remove");
			FileTransferPanel p = panel();
			App.waitUntil("the row removed", () -> !p.transferRows.contains(drop));
		}
		assertArrayEquals(data, Files.readAllBytes(other.toPath()));
		assertFalse(new File(App.home, "offered.bin").exists());
	}

	@Test
	public void closingTheTabEndsTransfersAndViewReopensIt() throws Exception {
		autoAccept(true);
		DccChatTest.pick("View", "File Transfers");
		FileTransferPanel first = panel();
		App.waitUntil("the tab selected", () -> Context.instance.workspace.tabs.getSelectedComponent() == first);
		try (ServerSocket listen = offer("cut.bin", 50000); Socket s = listen.accept()) {
			s.setSoTimeout(20000);
			s.getOutputStream().write(data(16384));
			assertEquals(16384, new DataInputStream(s.getInputStream()).readInt());
			waitStatus(row("cut.bin"), "Started");
			DccChatTest.pick("Window", "Close");
			assertEquals("the transfer ends", -1, s.getInputStream().read());
		}
		App.waitUntil("the tab closed", () -> Context.instance.workspace.tabs.indexOfComponent(first) < 0);
		DccChatTest.pick("View", "File Transfers");
		FileTransferPanel second = panel();
		assertNotSame(first, second);
		App.waitUntil("an empty tab shown", () -> Context.instance.workspace.tabs.getSelectedComponent() == second && second.transferRows.isEmpty());
	}
}
