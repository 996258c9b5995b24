/*
 * Runs the demo entry point and waits for its frame titled "JFC Test", then checks the form's
 * layout on the event thread. It counts five text fields and two scroll panes, and places labels,
 * fields, tables and the two arrow buttons relative to one another. It then grows the frame and
 * checks that the tables take the extra room.
 */
package com.ralrabex.irc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.junit.Test;

/** The demo entry point shows the "JFC Test" form, laid out as a grid by LayoutHelper. */
public class DemoFormTest {
	@Test
	public void demoShowsTheJfcTestForm() throws Exception {
		com.ralrabex.irc.Test.main(new String[0]);
		JFrame frame = App.waitFor("the JFC Test frame", () -> App.find(JFrame.class, f -> f.isShowing() && "JFC Test".equals(f.getTitle())), 20000);
		App.run(() -> {
			Container form = (Container) frame.getContentPane().getComponent(0);
			List<JTextField> fields = App.all(JTextField.class, form);
			List<JScrollPane> tables = App.all(JScrollPane.class, form);
			assertEquals(5, fields.size());
			assertEquals(2, tables.size());
			Rectangle workgroup = label(form, "lWorkgroupName"), manager = label(form, "lServiceManagerName");
			Rectangle available = label(form, "Available DCOs"), assigned = label(form, "Assigned DCOs");
			Rectangle left = tables.get(0).getBounds(), right = tables.get(1).getBounds();
			Rectangle add = App.button("<", form).getBounds(), remove = App.button(">", form).getBounds();

			// Compares vertical midpoints within one pixel; a label at y 10, height 16 and a field
			// at y 8, height 20 both have a midpoint of 18.
			assertEquals("a field beside its label", centre(workgroup), centre(fields.get(0).getBounds()), 1);
			assertTrue(workgroup.x < fields.get(0).getX() && fields.get(0).getX() < manager.x);
			// Two labels in the same column share the same left edge.
			assertEquals("labels anchored west", manager.x, label(form, "lDCUName").x);
			assertTrue("tables below the fields, under their labels", fields.get(4).getY() < available.y && available.y < left.y);
			assertTrue(assigned.x >= right.x);
			assertTrue("tables span two columns", left.x + left.width >= fields.get(0).getX() + fields.get(0).getWidth());
			assertTrue("buttons between the tables", left.x + left.width <= add.x && add.x + add.width <= right.x);
			assertTrue("tables span the buttons' rows", left.y <= add.y && add.y < remove.y && remove.y + remove.height <= left.y + left.height);

			// validate lays the form out again at once, so the new bounds can be read straight
			// away. The frame gains 200 pixels each way, and the first table must gain more than
			// 50 of the width and 150 of the height.
			frame.setSize(frame.getWidth() + 200, frame.getHeight() + 200);
			frame.validate();
			Rectangle grown = tables.get(0).getBounds();
			assertTrue("the tables take the extra room", grown.width > left.width + 50 && grown.height > left.height + 150);
		});
	}

	/**
	 * Gives only the vertical midpoint, as a double, so that odd heights are not rounded.
	 */
	private static double centre(Rectangle r) {
		return r.y + r.height / 2.0;
	}

	/**
	 * Takes the first label whose text matches exactly; if none matches, the AssertionError fails
	 * the test and names the missing label.
	 */
	private static Rectangle label(Container form, String text) {
		for (JLabel l : App.all(JLabel.class, form)) {
			if (text.equals(l.getText())) return l.getBounds();
		}
		throw new AssertionError("no label " + text);
	}
}
