/*
 * Runs the example doll's event script through the Fkiss applet. Each test loads a fresh doll
 * through DollStub, then feeds it mouse events, timer ticks or script lines. It then checks the
 * script's printed messages, cell states, the current set and colour group, and pixels of the
 * offscreen image. Standard error is captured for each test because messages and warnings are
 * printed there, so assertPrinted matches against everything printed since setUp.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// the example doll's event script (example/demo.cnf)
public class FkissTest {
	private PrintStream	err;
	private ByteArrayOutputStream	out = new ByteArrayOutputStream();
	private Fkiss	f;

	@Before
	public void setUp() throws Exception
	{
		// Keep the real stream so tearDown can put it back; from here on every message printed to
		// standard error lands in out.
		err = System.err;
		System.setErr(new PrintStream(out, true));
		f = DollStub.load();
	}

	@After
	public void tearDown()
	{
		System.setErr(err);
	}

	private void click(int x, int y)
	{
		// The drag goes to the press point, so the object's position does not change and only
		// press, catch, release and drop events are left to test.
		DollStub.drag(f, x, y, x, y);
	}

	private void assertPrinted(String s)
	{
		assertTrue(out.toString(), out.toString().contains(s));
	}

	private int rgb(int x, int y)
	{
		// getRGB also returns the alpha byte; the mask keeps only 0xRRGGBB so the value compares
		// with the literals.
		return f.img.getRGB(x, y) & 0xffffff;
	}

	@Test
	public void catchMakesShirtHalfTransparentAndDropPlaysSound()
	{
		f.dispatchEvent(new MouseEvent(f, MouseEvent.MOUSE_PRESSED, 0, 0, 100, 90, 1, false));
		assertPrinted("catch: shirt");
		assertEquals(128, ((KissCell) f.cells.elementAt(6)).transparency);
		// Shirt blue 0x4060e0 at transparency 128 over sky 0xccddff averages each channel: red
		// (0x40+0xcc)/2 = 0x86, green (0x60+0xdd)/2 = 0x9e, blue (0xe0+0xff)/2 = 0xef.
		assertEquals(0x869eef, rgb(100, 90));	// blue over the sky

		f.dispatchEvent(new MouseEvent(f, MouseEvent.MOUSE_RELEASED, 0, 0, 100, 90, 1, false));
		assertPrinted("drop: shirt");
		assertEquals(0, ((KissCell) f.cells.elementAt(6)).transparency);
		assertEquals(0x4060e0, rgb(100, 90));
		assertTrue(DollStub.clips.lastElement().toString().endsWith("/example/drop.wav"));
	}

	@Test
	public void fixedBodyFiresFixEventsAndUnfix()
	{
		click(110, 150);
		click(110, 150);
		// The body's fix count is 3, and mouseDown decrements it on every press, so unfix fires
		// only on the third press, when the count reaches zero.
		assertPrinted("fixcatch: body\nfixdrop: body\nfixcatch: body\nfixdrop: body\n");
		click(110, 150);
		assertPrinted("fixcatch: body\nunfix: body is free, star altmap\nfixdrop: body\n");
		assertEquals(false, ((KissCell) f.cells.elementAt(0)).unmap);	// altmap(#5)
	}

	@Test
	public void mapUnmapAltmapAndChangecol()
	{
		KissCell	star = (KissCell) f.cells.elementAt(0);

		assertEquals(true, star.unmap);		// initialize
		click(120, 25);				// hat
		assertEquals(false, star.unmap);
		assertEquals(0xffff00, rgb(170 + 7, 20 + 7));
		click(120, 25);
		assertEquals(true, star.unmap);

		click(18, 158);				// ball: changecol(1), col(1) maps
		assertEquals(1, f.cpal);
		assertEquals(0, f.cset);
		assertEquals(false, star.unmap);
		assertEquals(0x222255, rgb(0, 0));
	}

	@Test
	public void buttonsChangeSetWindowsizeAndViewport()
	{
		click(215, 15);
		assertPrinted("press: button, to set 1\nset 1: window narrower, viewport right\ncol 1: star map\nrelease: button\n");
		assertEquals(1, f.cset);
		assertEquals(1, f.cpal);
		assertEquals(new Dimension(200, 180), f.size());
		assertEquals(-20, f.imgx);

		// imgx is now -20, so mouseDown tests doll point 165 + 20 = 185, where set 1 puts its
		// button.
		click(165, 15);				// set 1's button, through the viewport
		assertEquals(0, f.cset);
		assertEquals(0, f.cpal);
		assertEquals(new Dimension(240, 180), f.size());
		assertEquals(0, f.imgx);
	}

	@Test
	public void timerAlarmMovesBallBetweenBeginAndEnd() throws Exception
	{
		Point	ball = (Point) f.sets[0].elementAt(3);
		int	i;

		f.start();
		// Polls at most 40 times, 50 ms apart, and stops early as soon as the alarm moves the ball
		// off x = 10.
		for (i = 0; i < 40 && ball.x == 10; i++)
			Thread.sleep(50);
		f.stop();
		assertEquals(20, ball.x);
		assertEquals(0xff8000, rgb(28, 158));
		assertEquals(0xccddff, rgb(12, 158));
		assertPrinted("begin\n");
		assertPrinted("end\nquit() not implemented\n");
	}

	@Test
	public void scriptErrorsAreReportedAndBadNumbersIgnored() throws Exception
	{
		Field	timers = Fkiss.class.getDeclaredField("timertbl");

		timers.setAccessible(true);
		// Malformed lines are rejected while parsing, each with its own warning.
		f.parseEvent("press(\"hat.cel\") flyaway(1)", 90);
		assertPrinted("W ``flyaway'' unknown keyword.\n");
		f.parseEvent("alarm(", 91);
		assertPrinted("W missing event args.\n");
		f.parseEvent("alarm(7) move(#3,1)", 92);
		assertPrinted("W missing action args.\n");

		f.parseEvent("begin() changeset(10) changecol(2) move(\"nosuch.cel\",5,0) randomtimer(6,0,30000)", 93);
		// Range and name checks happen at compile time, and the warning cites the line number
		// given to parseEvent.
		f.compileEvents();
		assertPrinted("W ignore set number 10.\n");
		assertPrinted("W col number must be 0 to 1!\nW ignore col number 2.\n");
		assertPrinted("W event compile error near line 93.\n");
		f.kissEventHandler(FkissConstants.EVE_BEGIN, 0);
		assertEquals(0, f.cset);
		assertEquals(0, f.cpal);
		// With the bad set and colour numbers dropped, begin leaves set and colour group at 0, yet
		// the randomtimer still registers one timer.
		assertEquals(1, ((Vector) timers.get(f)).size());	// no minimum, random delay
	}
}
