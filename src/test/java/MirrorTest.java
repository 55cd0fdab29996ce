/*
 * Drives the program through MirrorApplet as a user would, in real windows, and checks that the
 * right view holds the image and the left view its column-reversed copy. Helpers find the newest
 * IconMirror frame, click its buttons, wait for and dismiss modal dialogs, and check the mirror
 * pixel by pixel with assertShows. Clicks that can open a modal dialog go through invokeLater, so
 * the test thread stays free to find and close that dialog.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.Window;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program as MirrorApplet starts it, in a real window under a display; Close is kept from
 * ending the test JVM.
 */
class MirrorTest{

	/**
	 * Output writes this file in the working directory; it is deleted before and after tests so
	 * that a stale copy cannot pass a read.
	 */
	static final File OUT = new File("out.png");

	@TempDir
	File dir;

	/**
	 * Disposing makes old frames undisplayable, which frame() skips, so each test sees only its
	 * own frame; deleting OUT last removes the folder made by the failure case once its file is
	 * gone.
	 */
	@AfterEach
	void closeAll(){
		for(Window w : Window.getWindows()){
			w.dispose();
		}
		OUT.delete();
	}

	/** The frame that the program opened last. */
	static IconMirror frame(){
		// Keeps the last match in Frame.getFrames order, so the latest open frame wins; stays null
		// if none is displayable.
		IconMirror found = null;
		for(Frame f : Frame.getFrames()){
			if(f instanceof IconMirror && f.isDisplayable()){
				found = (IconMirror)f;
			}
		}
		return found;
	}

	/** Left half red, right half blue. */
	static BufferedImage halves(){
		// At 4×2 the mirror is easy to check: after reversal, pixel (0,0) is blue and (3,1) is
		// red, as outputWritesTheMirror expects.
		BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
		for(int x = 0; x < 4; ++x){
			for(int y = 0; y < 2; ++y){
				image.setRGB(x, y, x < 2 ? 0xff0000 : 0x0000ff);
			}
		}
		return image;
	}

	/** The frame shows image on the right and its mirror on the left. */
	static void assertShows(IconMirror frame, BufferedImage image){
		// Identity checks, not equality: the right view must hold the very image object the frame
		// was given.
		assertSame(image, frame.rightMirror.image);
		assertSame(frame.mirroredImage, frame.leftMirror.image);
		assertSame(frame.leftMirror, frame.scrollLeft.getViewport().getView());
		assertSame(frame.scrollLeft, frame.panel.getComponent(0));
		assertSame(frame.container, frame.panel.getParent());
		Dimension view = frame.scrollRight.getViewport().getViewSize();
		// The viewport must be at least the image's size, so a large image scrolls instead of
		// being cut off.
		assertTrue(view.width >= image.getWidth() && view.height >= image.getHeight(), "scrolls over " + view);
		int w = image.getWidth();
		for(int x = 0; x < w; ++x){
			for(int y = 0; y < image.getHeight(); ++y){
				// Column x of the mirror must equal column w-1-x of the source; for w = 4, column
				// 0 takes column 3 and column 3 takes column 0.
				assertEquals(image.getRGB(w - 1 - x, y), frame.mirroredImage.getRGB(x, y), "column " + x);
			}
		}
	}

	/** Waits for a modal dialog of the program to show. */
	static JDialog dialog() throws Exception{
		// Polls every 50 ms up to 200 times, about ten seconds, because the dialog is opened by an
		// event handler running on the event thread.
		for(int i = 0; i < 200; ++i){
			for(Window w : Window.getWindows()){
				if(w instanceof JDialog && w.isShowing()){
					return (JDialog)w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog");
	}

	/** Hides the dialog and waits for the click that opened it to end. */
	static void close(JDialog dialog) throws Exception{
		SwingUtilities.invokeAndWait(() -> dialog.setVisible(false));
		// This empty task runs only after the handler that was blocked in the modal dialog has
		// returned, so later asserts see what the handler did.
		SwingUtilities.invokeAndWait(() -> {});
	}

	/** Sets the frame's image and rebuilds the views, as Input does. */
	static void show(IconMirror frame, BufferedImage image) throws Exception{
		SwingUtilities.invokeAndWait(() -> {
			frame.image = image;
			frame.setMirror();
		});
		assertShows(frame, image);
	}

	static <T> T find(Container c, Class<T> type){
		for(Component child : c.getComponents()){
			// Depth-first in component order, returning the first match, since a JOptionPane or
			// JFileChooser sits nested inside the dialog's panes.
			T found = type.isInstance(child) ? type.cast(child) : child instanceof Container ? find((Container)child, type) : null;
			if(found != null){
				return found;
			}
		}
		return null;
	}

	static void click(IconMirror frame, int button) throws Exception{
		// Uses invokeLater, not invokeAndWait: the click may open a modal dialog, and waiting on
		// it would block this thread.
		SwingUtilities.invokeLater(frame.buttons[button]::doClick);
	}

	/** Presses Close with System.exit kept from ending the test JVM; returns the status asked for, or -1. */
	static int pressClose(IconMirror frame) throws Exception{
		int[] status = {-1};
		// checkPermission allows everything else; checkExit records the status and throws, so
		// System.exit cannot end the JVM.
		System.setSecurityManager(new SecurityManager(){
			public void checkPermission(Permission p){}
			public void checkExit(int s){
				status[0] = s;
				throw new SecurityException("exit");
			}
		});
		try{
			SwingUtilities.invokeAndWait(() -> {
				try{
					// The SecurityException thrown on exit is caught here so that invokeAndWait
					// returns normally.
					frame.buttons[0].doClick();
				}catch(SecurityException e){}
			});
		}finally{
			// The manager is removed in finally, so later tests run without it even if the click
			// fails.
			System.setSecurityManager(null);
		}
		assertFalse(frame.isDisplayable());
		// Stays -1 when Close never asked to exit.
		return status[0];
	}

	@Test
	void startShowsBb1AndItsMirror() throws Exception{
		MirrorApplet.main(null);
		IconMirror frame = frame();
		BufferedImage bb1 = ImageIO.read(new File("bb1.jpg"));
		assertEquals(bb1.getWidth(), frame.image.getWidth());
		assertEquals(bb1.getRGB(0, 0), frame.image.getRGB(0, 0));
		assertShows(frame, frame.image);
		for(int i = 0; i < 3; ++i){
			assertEquals(new String[]{"Close", "Output", "Input"}[i], frame.buttons[i].getText());
			assertSame(frame.buttonPanel, frame.buttons[i].getParent());
		}

		show(frame, halves());
		// A 2000×1500 image checks that the views scroll over a large size.
		show(frame, new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB));
	}

	@Test
	void mirrorKeepsPaletteAndSixteenBitColours() throws Exception{
		MirrorApplet.main(null);
		IconMirror frame = frame();
		byte f = (byte)0xfe;
		IndexColorModel palette = new IndexColorModel(8, 3, new byte[]{f, 0, 0}, new byte[]{0, 0, f}, new byte[]{0, f, 0});
		BufferedImage indexed = new BufferedImage(4, 2, BufferedImage.TYPE_BYTE_INDEXED, palette);
		ComponentColorModel model = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), new int[]{16, 16, 16, 16},
				true, false, Transparency.TRANSLUCENT, DataBuffer.TYPE_USHORT);
		BufferedImage wide = new BufferedImage(model, model.createCompatibleWritableRaster(4, 2), false, null);
		// The 16-bit model gives TYPE_CUSTOM, so the mirror must be built from an image without a
		// standard type; the palette image covers the indexed case.
		assertEquals(BufferedImage.TYPE_CUSTOM, wide.getType());
		for(BufferedImage image : new BufferedImage[]{indexed, wide}){
			// Drawing halves onto each image gives it the red/blue split in its own pixel format.
			image.getGraphics().drawImage(halves(), 0, 0, null);
			show(frame, image);
		}
	}

	@Test
	void outputWritesTheMirror() throws Exception{
		OUT.delete();
		MirrorApplet.main(null);
		IconMirror frame = frame();
		show(frame, halves());
		click(frame, 1);
		SwingUtilities.invokeAndWait(() -> {});
		BufferedImage out = ImageIO.read(OUT);
		assertEquals(4, out.getWidth());
		// Masking drops the alpha byte that getRGB returns.
		assertEquals(0x0000ff, out.getRGB(0, 0) & 0xffffff);
		assertEquals(0xff0000, out.getRGB(3, 1) & 0xffffff);

		// A folder in the way of out.png: the failure is told, not passed over.
		OUT.delete();
		// out.png becomes a folder holding a file, so writing the image to that path fails.
		File inTheWay = new File(OUT, "kept");
		OUT.mkdir();
		inTheWay.createNewFile();
		try{
			click(frame, 1);
			JDialog dialog = dialog();
			assertEquals("エラー発生！イメージが書けません！", find(dialog, JOptionPane.class).getMessage());
			close(dialog);
		}finally{
			inTheWay.delete();
		}
	}

	@Test
	void inputReplacesBothViewsAndCancelKeepsThem() throws Exception{
		File png = new File(dir, "in.png");
		ImageIO.write(halves(), "png", png);
		MirrorApplet.main(null);
		IconMirror frame = frame();

		click(frame, 2);
		JFileChooser chooser = find(dialog(), JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(png);
			chooser.approveSelection();
		});
		SwingUtilities.invokeAndWait(() -> {});
		// Column 3 of halves is blue, which shows that the chosen file replaced the start image.
		assertEquals(0x0000ff, frame.image.getRGB(3, 0) & 0xffffff);
		assertShows(frame, frame.image);

		BufferedImage image = frame.image;
		click(frame, 2);
		JFileChooser cancelled = find(dialog(), JFileChooser.class);
		SwingUtilities.invokeAndWait(cancelled::cancelSelection);
		// After cancelling, one more dialog still shows and has to be dismissed before the image
		// is checked.
		close(dialog());
		assertSame(image, frame.image);
		assertShows(frame, image);
	}

	@Test
	void closeDisposesAndAsksToEndWithZero() throws Exception{
		MirrorApplet.main(null);
		assertEquals(0, pressClose(frame()));
	}

	@Test
	void mirror2StepsToMultiplesOfTheIncrement(){
		Mirror2 label = new Mirror2(halves());
		label.setMaxUnitIncrement(10);
		Rectangle at25 = new Rectangle(25, 0, 100, 60);
		assertEquals(5, label.getScrollableUnitIncrement(at25, SwingConstants.HORIZONTAL, -1));
		assertEquals(5, label.getScrollableUnitIncrement(at25, SwingConstants.HORIZONTAL, 1));
		// Worked numbers, with increment 10: at x = 25, stepping back gives 25 - 20 = 5 and
		// stepping forward gives 30 - 25 = 5; at y = 20, already a multiple, a full 10 is
		// expected.
		assertEquals(10, label.getScrollableUnitIncrement(new Rectangle(0, 20, 100, 60), SwingConstants.VERTICAL, -1));
		// Block steps are the visible size less one increment: width 100 - 10 = 90 and height 60 -
		// 10 = 50.
		assertEquals(90, label.getScrollableBlockIncrement(at25, SwingConstants.HORIZONTAL, 1));
		assertEquals(50, label.getScrollableBlockIncrement(at25, SwingConstants.VERTICAL, 1));
	}

	/**
	 * Applet mode, started by MirrorApplet.init with the stand-in host as its stub, whose code base
	 * and document base are a folder of the test's own.
	 */
	@Nested
	class AppletMode{

		IconMirror start(boolean withBb1) throws Exception{
			if(withBb1){
				// halves is saved in PNG format under the file name the program loads, so its
				// top-left pixel reads red.
				ImageIO.write(halves(), "png", new File(dir, "bb1.jpg"));
			}
			// bbb.gif must sit in the test folder too, since the code base now points there; the
			// adopter's icon is expected to load with a positive width.
			Files.copy(Path.of("bbb.gif"), dir.toPath().resolve("bbb.gif"));
			AppletHost host = new AppletHost();
			// Code base and document base both become the test folder instead of the working
			// directory.
			host.base = dir.toURI().toURL();
			MirrorApplet applet = new MirrorApplet();
			applet.setStub(host);
			applet.init();
			return frame();
		}

		/** Closes the warning that the click shows, and returns its text. */
		String warning(IconMirror frame, int button) throws Exception{
			click(frame, button);
			JDialog dialog = dialog();
			JOptionPane pane = find(dialog, JOptionPane.class);
			// Each refusal must be shown with the adopter's icon.
			assertSame(frame.adopter.icon, pane.getIcon());
			close(dialog);
			return (String)pane.getMessage();
		}

		@Test
		void showsBb1FromTheCodeBaseMirrored() throws Exception{
			IconMirror frame = start(true);
			assertEquals(0xff0000, frame.image.getRGB(0, 0) & 0xffffff);
			assertShows(frame, frame.image);
			assertTrue(frame.adopter.icon.getIconWidth() > 0);
		}

		@Test
		void outputAndInputRefuse() throws Exception{
			OUT.delete();
			IconMirror frame = start(true);
			BufferedImage image = frame.image;
			assertEquals("アプレットなのでファイルに出力出来ません。", warning(frame, 1));
			assertFalse(OUT.exists());
			assertEquals("アプレットなのでファイルから入力出来ません。", warning(frame, 2));
			// No file came, so the read that follows reports its error too.
			close(dialog());
			assertSame(image, frame.image);
			assertShows(frame, image);
		}

		@Test
		void withoutBb1OpensEmptyAndCloseLeavesTheHostRunning() throws Exception{
			IconMirror frame = start(false);
			assertTrue(frame.isShowing());
			assertShows(frame, frame.image);
			// Close disposes the frame but asks for no exit here, so the status stays -1.
			assertEquals(-1, pressClose(frame));
		}
	}
}
