/*
 * Checks the base viewer's loading and dragging through the example doll: cell, palette and set
 * parsing, the first drawn image, and mouse drags that move objects, with fixed objects held until
 * their count runs out. Each test loads its own doll, so moves never carry over between tests.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Point;
import org.junit.Test;

public class KissTest {
	private static final int	DAY_SKY = 0xccddff;
	private static final int	DAY_SKIN = 0xffddbb;
	private static final int	BLUE = 0x4060e0;

	private static int rgb(Fkiss f, int x, int y)
	{
		return f.img.getRGB(x, y) & 0xffffff;
	}

	@Test
	public void loadsCellsPositionsAndColours() throws Exception
	{
		Fkiss	f = DollStub.load();
		// cells holds the front-most cell first, so index 7 is the back-most cell.
		KissCell	body = (KissCell) f.cells.elementAt(7);
		KissCell	pocket = (KissCell) f.cells.elementAt(5);

		assertEquals(8, f.cells.size());
		assertEquals(2, f.palcnt);
		// old cel, new 4 bit cel with offset
		assertEquals("body.cel 60x140", body.name + " " + body.width + "x" + body.height);
		assertEquals(new Point(38, 14), new Point(pocket.ofsx, pocket.ofsy));
		// set 0, and set 1 with a continuation line
		assertEquals(new Point(90, 30), f.sets[0].elementAt(0));
		assertEquals(new Point(120, 20), f.sets[1].elementAt(5));
		assertEquals(1, f.setpal[1]);
		// old palette and old cel, new palette and 8 bit cel
		assertEquals(DAY_SKY, rgb(f, 0, 0));
		assertEquals(DAY_SKIN, rgb(f, 110, 130));
		assertEquals(BLUE, rgb(f, 108, 92));
	}

	@Test
	public void dragMovesAndRedrawsAnObject() throws Exception
	{
		Fkiss	f = DollStub.load();

		DollStub.drag(f, 100, 90, 130, 100);
		// Pressing at (100,90) on the object at (88,62) gives dx,dy = -12,-28, so dragging to
		// (130,100) puts it at (118,72), a shift of (30,10).
		assertEquals(new Point(118, 72), f.sets[0].elementAt(1));
		assertEquals(DAY_SKY, rgb(f, 95, 65));
		// This is the blue pixel seen at (108,92) before the drag, moved by (30,10).
		assertEquals(BLUE, rgb(f, 148, 102));
	}

	@Test
	public void fixedObjectMovesOnceItsCountRunsOut() throws Exception
	{
		Fkiss	f = DollStub.load();
		int	i;

		// Each of these presses finds the fix count above zero, so mouseDrag ignores the drag; the
		// third press brings the count to 0, so only the fourth drag moves the body by 20.
		for (i = 0; i < 3; i++)
			DollStub.drag(f, 110, 150, 130, 150);
		assertEquals(new Point(90, 30), f.sets[0].elementAt(0));
		DollStub.drag(f, 110, 150, 130, 150);
		assertEquals(new Point(110, 30), f.sets[0].elementAt(0));
	}
}
