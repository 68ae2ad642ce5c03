/*
 * Drives a FlowsFrame as a user would and checks what the window then shows. Each test gets a
 * fresh frame from start, acts on it on the event thread through edt, and then reads text fields,
 * the info text, the timer state or the pixels of the canvas. Pixel checks paint the canvas into
 * an image and find field points with size and at, which put the origin at the centre and one
 * field unit every size/8 pixels. stop disposes every window, so the next test starts from
 * nothing.
 */
package flows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// One test a job of the window, driven as a user drives it (run under Xvfb)
public class FlowsFrameTest {
	private FlowsFrame f;

	@Before
	public void start() throws Exception {
		f = new FlowsFrame(); // as Flows.main joins it
		// settle then lets the new window appear and paint before any test reads it.
		f.init();
		settle();
	}

	@After
	public void stop() throws Exception {
		// Every window is disposed, not only aFrame, so help, message and colour windows left open
		// by a test close too.
		edt(() -> {
			f.timer.stop();
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	@Test
	public void startShowsTheDefaultSystem() {
		assertTrue(f.aFrame.isShowing());
		assertEquals("Linear Flows", f.aFrame.getTitle());
		String info = f.info.getText();
		assertTrue(info, info.startsWith("dx/dt = 1.0x + 1.0y\ndy/dt = 3.0x + 1.0y\n"));
		// Eigenvalues of the default system are 1 ± √3, so 2.732 and -0.732, shown to two places.
		assertTrue(info, info.contains("First eigenvalue = 2.73\nSecond eigenvalue = -0.73"));
	}

	@Test
	public void builtInFlowFillsAndLocksTheFieldsAndWipesThePicture() throws Exception {
		// Flowlines are drawn first, so the zero count of high pixels shows that choosing a
		// built-in flow wiped them.
		edt(() -> f.flines.doClick());
		edt(() -> f.Choice.setSelectedIndex(4)); // Circle
		assertEquals("0.0 -1.0 1.0 0.0", fields());
		assertFalse(f.aText.isEnabled() || f.dText.isEnabled());
		assertTrue(f.info.getText().startsWith("dx/dt = 0.0x + -1.0y\ndy/dt = 1.0x + 0.0y\nThis vector field has no\nreal eigenvalues."));
		assertEquals(0, count(picture(), f.high));
	}

	@Test
	public void enterInAFieldReadsTheSystemAndRefusesMistakes() throws Exception {
		enter("2");
		assertEquals("2.0 1.0 3.0 1.0", fields());
		assertTrue(f.info.getText().startsWith("dx/dt = 2.0x + 1.0y\n"));
		enter("two");
		assertEquals("2.0 1.0 3.0 1.0", fields());
		edt(() -> f.cText.setText("2"));
		enter("2"); // determinant 2 - 2 = 0
		// c is back at 3.0, not the 2 typed, so the singular system was refused as a whole and the
		// last accepted one restored.
		assertEquals("2.0 1.0 3.0 1.0", fields());
		assertTrue(f.info.getText().startsWith("dx/dt = 2.0x + 1.0y\ndy/dt = 3.0x + 1.0y\n"));
	}

	@Test
	public void showDrawsTheFlowlinesThroughTheirStartPoints() throws Exception {
		edt(() -> f.flines.doClick());
		BufferedImage p = picture();
		for (int u = -3; u <= 3; u++) {
			// at moves one pixel left so the check misses the y axis.
			assertEquals("(" + u + ", 1)", f.high.getRGB(), at(p, u, 1));
			assertEquals("(" + u + ", -1)", f.high.getRGB(), at(p, u, -1));
		}
	}

	@Test
	public void barriersDrawBothEigenlinesOfARealSystemAndNoneOfAComplexOne() throws Exception {
		edt(() -> f.elines.doClick());
		BufferedImage p = picture();
		double s = Math.sqrt(3); // eigenlines y = s x and y = -s x
		// For the default matrix the eigenvector of λ is (1, λ - 1), which is (1, √3) or (1, -√3):
		// the point (1, √3) lies on one line and (-1, √3) on the other.
		assertEquals(f.high2.getRGB(), at(p, 1, s));
		assertEquals(f.high2.getRGB(), at(p, -1, s));
		// The fields are set without Enter, so this click on elines has to take the new diagonal
		// system, whose eigenlines are the axes.
		edt(() -> { f.bText.setText("0"); f.cText.setText("0"); f.dText.setText("2"); f.elines.doClick(); });
		assertEquals(f.high2.getRGB(), picture().getRGB(size()*3/4, size()/2 - 1)); // the x axis, just above its line
		// Spiral out has complex eigenvalues, and choosing it wipes the picture, so no high2 pixel
		// can be left from the earlier click.
		edt(() -> f.Choice.setSelectedIndex(8)); // Spiral out
		edt(() -> f.elines.doClick());
		assertEquals(0, count(picture(), f.high2));
	}

	@Test
	public void directionFieldDrawsAnArrowAtEachGridPoint() throws Exception {
		BufferedImage before = picture();
		edt(() -> f.dfield.doClick());
		BufferedImage after = picture();
		// Grid points are one field unit (size/8) apart, and each box reaches half a unit
		// (size/16) around its point, so no two boxes overlap.
		int size = size(), half = size / 16;
		for (int i = -3; i <= 3; i++)
			for (int j = -3; j <= 3; j++) {
				// The origin is skipped because the field is zero there.
				if (i == 0 && j == 0) continue;
				// Screen y grows downward, so j is subtracted: with size 400, (1, 2) is pixel
				// (250, 100).
				int x = size/2 + i*size/8, y = size/2 - j*size/8;
				Rectangle box = new Rectangle(x - half, y - half, 2*half, 2*half);
				assertTrue("(" + i + ", " + j + ")", changed(before, after, box));
			}
	}

	@Test
	public void clearStopsTheFlowAndGoesBackToTheDefaultSystem() throws Exception {
		edt(() -> f.Choice.setSelectedIndex(6));
		edt(() -> f.flines.doClick());
		// A left press starts the animation, so clear has to stop it as well as reset the fields.
		press(MouseEvent.BUTTON1, 100, 100);
		edt(() -> f.clear.doClick());
		assertFalse(f.timer.isRunning());
		assertEquals(0, f.Choice.getSelectedIndex());
		assertEquals("1.0 1.0 3.0 1.0", fields());
		assertTrue(f.aText.isEnabled());
		assertTrue(f.info.getText().startsWith("dx/dt = 1.0x + 1.0y\n"));
		assertEquals(0, count(picture(), f.high));
	}

	@Test
	public void leftClicksStartAndStopTheAnimation() throws Exception {
		BufferedImage still = picture();
		press(MouseEvent.BUTTON1, 100, 100);
		assertTrue(f.timer.isRunning());
		Thread.sleep(400);
		BufferedImage first = picture();
		Thread.sleep(400);
		assertTrue(changed(still, first, null));
		assertTrue(changed(first, picture(), null));
		press(MouseEvent.BUTTON1, 100, 100);
		assertFalse(f.timer.isRunning());
		// Once the timer stops, the picture is again the one from before the first press.
		assertFalse(changed(still, picture(), null));
	}

	@Test
	public void rightClickDrawsTheArrowAndOrTheFlowlineAtThePoint() throws Exception {
		int size = size();
		BufferedImage arrow = probe(size/2 + size/4, size/2 - size/16); // (2, 0.5)
		assertTrue(count(arrow, f.fore) > 20);
		assertEquals(0, count(arrow, f.high));
		// After both items toggle, a right click draws the flowline and no arrow.
		edt(() -> { f.showAItem.doClick(); f.showLItem.doClick(); });
		BufferedImage line = probe(size/2 - size/4, size/2 + size/8); // (-2, -1)
		assertEquals(0, count(line, f.fore));
		assertTrue(count(line, f.high) > 20);
	}

	@Test
	public void exitClosesTheWindow() throws Exception {
		// The animation is started so that exit is seen to stop the timer too.
		press(MouseEvent.BUTTON1, 100, 100);
		edt(() -> f.exitItem.doClick());
		assertFalse(f.timer.isRunning());
		assertFalse(f.aFrame.isDisplayable());
		assertFalse(f.isDisplayable());
	}

	@Test
	public void sizeMenuSetsBoldFonts() throws Exception {
		edt(() -> f.bigItem.doClick());
		for (Component c : new Component[] {f.fileMenu, f.exitItem, f.flines, f.clear, f.aText, f.Choice, f.info, f.HClose}) {
			assertEquals(18, c.getFont().getSize());
			assertTrue(c.getFont().isBold());
		}
	}

	@Test
	public void colourDialogSetsAColourOrKeepsTheOld() throws Exception {
		chooseColour(f.foreItem, Color.blue);
		edt(() -> f.dfield.doClick());
		assertTrue(count(picture(), Color.blue) > 100);
		// White at (5, 5) after clear shows the refused colour left the background as it was.
		chooseColour(f.backItem, f.high); // the background may not equal another colour
		edt(() -> f.clear.doClick());
		assertEquals(Color.white.getRGB(), picture().getRGB(5, 5));
		chooseColour(f.highItem, null); // Cancel
		edt(() -> f.flines.doClick());
		// Cancel keeps the highlight colour, which is yellow.
		assertTrue(count(picture(), Color.yellow) > 100);
	}

	@Test
	public void helpShowsTheInstructionsUntilClosed() throws Exception {
		edt(() -> f.helpItem.doClick());
		assertTrue(f.hFrame.isShowing());
		assertEquals("Information", f.hFrame.getTitle());
		assertTrue(f.helpPane.getText().contains("color=\"000000\""));
		// The document text has the HTML markup removed, so the sentence is matched as the user
		// reads it.
		String text = f.helpPane.getDocument().getText(0, f.helpPane.getDocument().getLength());
		assertTrue(text, text.contains("Pressing 'Show' will plot several flowlines."));
		edt(() -> f.HClose.doClick());
		assertFalse(f.hFrame.isShowing());
	}

	@Test
	public void alertShowsTheMessageUntilClosed() throws Exception {
		edt(() -> f.alert());
		assertTrue(f.mFrame.isShowing());
		assertEquals("Message", f.mFrame.getTitle());
		assertTrue(f.mPane.getText().contains("Hello"));
		edt(() -> f.MClose.doClick());
		assertFalse(f.mFrame.isShowing());
	}

	@Test
	public void resizingRefitsThePicture() throws Exception {
		edt(() -> f.flines.doClick());
		edt(() -> f.aFrame.setSize(600, 400));
		settle();
		BufferedImage p = picture();
		int size = size();
		assertTrue(size < 400);
		assertEquals(f.fore.getRGB(), p.getRGB(size/2, 5));
		assertEquals(f.fore.getRGB(), p.getRGB(5, size/2));
		assertEquals(0, count(p, f.high));
	}

	// Helpers
	private static void edt(Runnable r) throws Exception {
		// The wait means an assertion after edt sees every effect of r.
		SwingUtilities.invokeAndWait(r);
	}

	private static void settle() throws Exception {
		// The sync and the sleep give the window system time to show and paint, and the empty task
		// then runs every event queued before it.
		Toolkit.getDefaultToolkit().sync();
		Thread.sleep(300);
		edt(() -> {});
	}

	private String fields() {
		return f.aText.getText() + " " + f.bText.getText() + " " + f.cText.getText() + " " + f.dText.getText();
	}

	private void enter(String text) throws Exception {
		// postActionEvent fires the field's action listeners as pressing Enter would.
		edt(() -> { f.aText.setText(text); f.aText.postActionEvent(); });
	}

	// A mouse press at (x, y) on the canvas, sent to the window as the user's click is
	private void press(int button, int x, int y) throws Exception {
		edt(() -> click(button, x, y));
	}

	private void click(int button, int x, int y) {
		// The event goes to the frame in frame coordinates, and Swing passes it on to the
		// component under the point, as it does with a real press.
		Point p = SwingUtilities.convertPoint(f.canvas, x, y, f.aFrame);
		f.aFrame.dispatchEvent(new MouseEvent(f.aFrame, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.getMaskForButton(button), p.x, p.y, 1, false, button));
	}

	// A right click at (x, y), and what the screen then shows around it
	private BufferedImage probe(int x, int y) throws Exception {
		// The array carries the capture out of the lambda.
		BufferedImage[] shot = new BufferedImage[1];
		Robot robot = new Robot();
		int half = size()/16;
		edt(() -> {
			click(MouseEvent.BUTTON3, x, y);
			Toolkit.getDefaultToolkit().sync();
			Point o = f.canvas.getLocationOnScreen();
			// The capture runs in the same task as the click, before any later repaint, and uses
			// screen coordinates from the canvas's origin.
			shot[0] = robot.createScreenCapture(new Rectangle(o.x + x - half, o.y + y - half, 2*half, 2*half));
		});
		return shot[0];
	}

	// Picks colour in the dialog of item and presses OK, or Cancel when colour is null
	private void chooseColour(AbstractButton item, Color colour) throws Exception {
		// invokeLater is used because the colour dialog is modal: doClick blocks until it closes,
		// and invokeAndWait would hang.
		SwingUtilities.invokeLater(() -> item.doClick());
		JDialog dialog = null;
		// Polls for up to 100 × 50 ms, five seconds, until the dialog shows.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) dialog = (JDialog)w;
		}
		JDialog d = dialog;
		edt(() -> {
			if (colour != null) find(d, JColorChooser.class, null).setColor(colour);
			// The button labels come from UIManager, so the search matches the labels the look and
			// feel uses.
			String button = UIManager.getString(colour != null ? "ColorChooser.okText" : "ColorChooser.cancelText");
			find(d, AbstractButton.class, button).doClick();
		});
		settle();
	}

	private static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component k : c.getComponents()) {
			// Depth first, and a non-null text casts to AbstractButton, so text is only for button
			// types.
			if (type.isInstance(k) && (text == null || text.equals(((AbstractButton)k).getText())))
				return type.cast(k);
			if (k instanceof Container) {
				T t = find((Container)k, type, text);
				if (t != null) return t;
			}
		}
		return null;
	}

	// The canvas painted as the screen shows it
	private BufferedImage picture() throws Exception {
		BufferedImage p = new BufferedImage(f.canvas.getWidth(), f.canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Painting into an image gives the canvas's pixels even if something covers it on screen.
		edt(() -> f.canvas.paint(p.getGraphics()));
		return p;
	}

	// The side of the square picture, from the canvas's own mapping of pixels to the field
	private int size() {
		// If getX(0) is -4 and each pixel adds 0.02, this gives -2 × -4 / 0.02 = 400.
		return (int)Math.round(-2*f.canvas.getX(0)/(f.canvas.getX(1) - f.canvas.getX(0)));
	}

	// The pixel of field point (u, v), one to the left so that it misses the y axis
	private int at(BufferedImage p, double u, double v) {
		int size = size();
		double scale = size/8.0;
		// With size 400 the scale is 50, so (1, √3) lands on pixel (249, 113).
		return p.getRGB(size/2 + (int)Math.round(u*scale) - 1, size/2 - (int)Math.round(v*scale));
	}

	private static int count(BufferedImage p, Color c) {
		int n = 0;
		for (int x = 0; x < p.getWidth(); x++)
			for (int y = 0; y < p.getHeight(); y++)
				if ((p.getRGB(x, y)) == c.getRGB()) n++;
		return n;
	}

	private static boolean changed(BufferedImage a, BufferedImage b, Rectangle box) {
		// A null box compares the whole of a, which has to be no larger than b.
		Rectangle r = box != null ? box : new Rectangle(0, 0, a.getWidth(), a.getHeight());
		for (int x = r.x; x < r.x + r.width; x++)
			for (int y = r.y; y < r.y + r.height; y++)
				if (a.getRGB(x, y) != b.getRGB(x, y)) return true;
		return false;
	}
}
