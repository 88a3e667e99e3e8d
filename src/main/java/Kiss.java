import java.applet.Applet;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

//------------------------------------------------------------
// paper doll viewer
//------------------------------------------------------------
public	class Kiss extends Applet implements Runnable {
	KissMessage	msg;
	String	path;			// folder of the doll's files

	Vector	cells = new Vector();	// KissCell, front-most first
	Vector	palettes = new Vector();	// int[group][colour] (RGB)
	Vector	sets[] = new Vector[10];	// Point of each object
	int	setpal[] = new int[10];	// colour group of each set
	int	fix[];			// fix count of each object
	int	cset;			// current set
	int	cpal;			// current colour group
	int	palcnt;			// number of colour groups

	int	width = 448;		// doll size
	int	height = 320;
	int	imgx, imgy;		// viewport offset (0 or negative)
	BufferedImage	img;		// offscreen doll image

	int	sleepTick = 50;		// main loop tick [msec]
	private volatile Thread	kicker;

	// mouse
	private int	pick = -1;	// picked cell
	private boolean	fixed;		// picked object was fixed
	private int	dx, dy;		// object position - mouse point


	//---------------------------------------------------------
	// event hooks (a plain viewer does nothing)
	//---------------------------------------------------------
	protected int parseEvent(String inbuf, int lineno) { return 0; }
	protected void compileEvents() { }
	protected int kissEventInitialize() { return 0; }
	protected int kissEventHandler(int evtype, int num) { return 0; }
	protected void kissEventTimer() { }
	protected long getSleepTime() { return sleepTick; }


	//---------------------------------------------------------
	// Load the doll: applet parameters "path" and "cnf".
	//---------------------------------------------------------
	public void init()
	{
		BufferedReader	in;
		StringTokenizer	st;
		String	line;
		URL	base;
		Vector	pos;
		KissCell	pc;
		boolean	events;
		int	lineno, nset, i;

		msg = new KissMessage(this);
		path = getParameter("path");
		events = false;
		pos = null;
		nset = 0;
		try {
			base = new URL(getDocumentBase(), path == null ? "" : path);
			in = new BufferedReader(new InputStreamReader(
			    new URL(base, getParameter("cnf")).openStream()));
			for (lineno = 1; (line = in.readLine()) != null; lineno++) {
				st = new StringTokenizer(line.length() > 0 ? line.substring(1) : "", " \t");
				if (line.startsWith(";@EventHandler"))
					events = true;
				else if (events && line.startsWith(";@"))
					parseEvent(line.substring(2), lineno);
				else if (line.startsWith("%"))
					loadPalette(new URL(base, st.nextToken()));
				else if (line.startsWith("(")) {
					st = new StringTokenizer(line, "(), \t");
					width = Integer.parseInt(st.nextToken());
					height = Integer.parseInt(st.nextToken());
				} else if (line.startsWith("#"))
					cells.addElement(loadCell(base, line));
				else if (line.startsWith("$") && nset < 10) {
					// positions of objects 0, 1, 2 ... in the next set
					pos = sets[nset] = new Vector();
					setpal[nset++] = Integer.parseInt(st.nextToken());
					readPositions(pos, st);
				} else if (pos != null && (line.startsWith(" ") || line.startsWith("\t")))
					readPositions(pos, st);
			}
			in.close();
		} catch (IOException e) {
			msg.set("E cannot read the doll: " + e + "\n");
			cells.removeAllElements();
			return;
		}

		// fix count of each object
		fix = new int[sets[0].size()];
		for (i = 0; i < cells.size(); i++) {
			pc = (KissCell) cells.elementAt(i);
			fix[pc.mark] = Math.max(fix[pc.mark], pc.fix);
		}

		img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		cpal = setpal[0];
		if (events) {
			compileEvents();
			kissEventInitialize();
		}
		drawCells(0, 0, width, height);
		resize(width, height);
	}


	// read "x,y" (or "*": no place) of each object
	private void readPositions(Vector pos, StringTokenizer st)
	{
		String	s;
		int	i;

		while (st.hasMoreTokens()) {
			s = st.nextToken();
			i = s.indexOf(',');
			if (i < 0)
				pos.addElement(new Point());
			else
				pos.addElement(new Point(Integer.parseInt(s.substring(0, i)),
				    Integer.parseInt(s.substring(i + 1))));
		}
	}


	private static byte[] readFile(URL url) throws IOException
	{
		InputStream	in;
		byte	b[];

		in = url.openStream();
		b = in.readAllBytes();
		in.close();
		return b;
	}


	// new file forms begin with a 32 byte header "KiSS"
	private static boolean isKissHeader(byte b[])
	{
		return b.length >= 32 && new String(b, 0, 4).equals("KiSS");
	}


	// 16 bit little endian
	private static int word(byte b[], int i)
	{
		return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8;
	}


	//---------------------------------------------------------
	// palette (kcf)
	//   old form: groups of 16 colours, 12 bits a colour
	//   new form: header gives bits, colours and groups
	//---------------------------------------------------------
	private void loadPalette(URL url) throws IOException
	{
		byte	b[];
		int	p[][];
		int	hd, bits, n, groups, i, j, o;

		b = readFile(url);
		hd = 0;
		bits = 12;
		n = 16;
		groups = b.length / 32;
		if (isKissHeader(b)) {
			hd = 32;
			bits = b[5];
			n = word(b, 8);
			groups = word(b, 10);
		}

		p = new int[groups][n];
		for (i = 0; i < groups; i++) {
			for (j = 0; j < n; j++) {
				o = hd + (i * n + j) * (bits == 24 ? 3 : 2);
				if (bits == 24)
					p[i][j] = (b[o] & 0xff) << 16 | (b[o + 1] & 0xff) << 8 | (b[o + 2] & 0xff);
				else	// red << 4 | blue, green
					p[i][j] = ((b[o] >> 4) & 15) * 0x110000 | (b[o + 1] & 15) * 0x1100 | (b[o] & 15) * 0x11;
			}
		}
		palettes.addElement(p);
		palcnt = Math.max(palcnt, groups);
	}


	//---------------------------------------------------------
	// cell line "#obj[.fix] file.cel [*pal] [:set set ...]"
	// and its cel file
	//   old form: 4 byte header, 4 bit pixels
	//   new form: header gives bits, size and offset
	//---------------------------------------------------------
	private KissCell loadCell(URL base, String line) throws IOException
	{
		KissCell	pc;
		StringTokenizer	st;
		String	s;
		boolean	inset;
		byte	b[];
		int	hd, bpp, row, x, y, v, i;

		pc = new KissCell();
		i = line.indexOf(';');
		st = new StringTokenizer(line.substring(1, i < 0 ? line.length() : i), " \t");
		s = st.nextToken();
		i = s.indexOf('.');
		pc.mark = Integer.parseInt(i < 0 ? s : s.substring(0, i));
		if (i >= 0)
			pc.fix = Integer.parseInt(s.substring(i + 1));
		pc.name = st.nextToken();

		inset = false;
		while (st.hasMoreTokens()) {
			s = st.nextToken();
			if (s.startsWith("*")) {
				pc.pal = Integer.parseInt(s.substring(1));
				continue;
			}
			if (s.startsWith(":")) {
				inset = true;
				s = s.substring(1);
			}
			if (inset && s.length() > 0)
				pc.setflag[Integer.parseInt(s)] = true;
		}
		if (!inset)
			java.util.Arrays.fill(pc.setflag, true);

		b = readFile(new URL(base, pc.name));
		hd = 4;
		bpp = 4;
		if (isKissHeader(b)) {
			hd = 32;
			bpp = b[5];
			pc.ofsx = word(b, 12);
			pc.ofsy = word(b, 14);
		}
		pc.width = word(b, hd == 4 ? 0 : 8);
		pc.height = word(b, hd == 4 ? 2 : 10);

		// rows are padded to a whole byte, high nibble first
		row = (pc.width * bpp + 7) / 8;
		pc.pixels = new byte[pc.width * pc.height];
		for (y = 0; y < pc.height; y++) {
			for (x = 0; x < pc.width; x++) {
				v = b[hd + y * row + x * bpp / 8] & 0xff;
				if (bpp == 4)
					v = ((x & 1) == 0) ? v >> 4 : v & 15;
				pc.pixels[y * pc.width + x] = (byte) v;
			}
		}
		return pc;
	}


	// colour index of a cell at a doll point (0: nothing shown)
	private int pixelAt(KissCell pc, int x, int y)
	{
		Point	p;

		if (pc.unmap || pc.setflag[cset] == false)
			return 0;

		p = (Point) sets[cset].elementAt(pc.mark);
		x -= p.x + pc.ofsx;
		y -= p.y + pc.ofsy;
		if (x < 0 || y < 0 || x >= pc.width || y >= pc.height)
			return 0;

		return pc.pixels[y * pc.width + x] & 0xff;
	}


	// RGB of a colour index in the current colour group
	private int colour(int pal, int n)
	{
		int	p[][];

		p = (int[][]) palettes.elementAt(pal);
		return p[cpal < p.length ? cpal : 0][n];
	}


	//---------------------------------------------------------
	// Redraw a rectangle of the offscreen doll image, from
	// the back-most cell to the front-most.
	//---------------------------------------------------------
	void drawCells(int xtop, int ytop, int xend, int yend)
	{
		KissCell	pc;
		int	x, y, i, n, rgb, c, t, bg;

		bg = colour(0, 0);
		xtop = Math.max(xtop, 0);
		ytop = Math.max(ytop, 0);
		xend = Math.min(xend, width);
		yend = Math.min(yend, height);

		for (y = ytop; y < yend; y++) {
			for (x = xtop; x < xend; x++) {
				rgb = bg;
				for (i = cells.size() - 1; i >= 0; i--) {
					pc = (KissCell) cells.elementAt(i);
					n = pixelAt(pc, x, y);
					if (n == 0)
						continue;

					// blend by transparency, red|blue and green apart
					c = colour(pc.pal, n);
					t = pc.transparency;
					rgb = (((c & 0xff00ff) * (256 - t) + (rgb & 0xff00ff) * t) >>> 8 & 0xff00ff)
					    | (((c & 0xff00) * (256 - t) + (rgb & 0xff00) * t) >>> 8 & 0xff00);
				}
				img.setRGB(x, y, rgb);
			}
		}
	}


	// the doll image covers what it redraws: no clearing first
	public void update(Graphics g)
	{
		paint(g);
	}


	public void paint(Graphics g)
	{
		if (img != null)
			g.drawImage(img, imgx, imgy, this);
	}


	// area of an object's cells in the current set
	private Rectangle objectBounds(int obj)
	{
		KissCell	pc;
		Rectangle	r;
		Point	p;
		int	i;

		p = (Point) sets[cset].elementAt(obj);
		r = new Rectangle(p);
		for (i = 0; i < cells.size(); i++) {
			pc = (KissCell) cells.elementAt(i);
			if (pc.mark == obj)
				r.add(new Rectangle(p.x + pc.ofsx, p.y + pc.ofsy, pc.width, pc.height));
		}
		return r;
	}


	//---------------------------------------------------------
	// Move an object in the current set.
	//
	// return result
	//   true	moved, cr is the area to redraw
	//   false	it did not move
	//---------------------------------------------------------
	boolean moveObject(int obj, int x, int y, Rectangle cr)
	{
		Point	p;

		p = (Point) sets[cset].elementAt(obj);
		if (p.x == x && p.y == y)
			return false;

		cr.setBounds(objectBounds(obj));
		p.move(x, y);
		cr.add(objectBounds(obj));
		return true;
	}


	//---------------------------------------------------------
	// Change the set and colour group (-1 keeps the current).
	// A new set takes its own colour group unless col is given.
	//---------------------------------------------------------
	void changeSetPal(int set, int col)
	{
		boolean	newset, newcol;

		if (set < 0 || sets[set] == null)
			set = cset;
		if (col < 0)
			col = (set == cset) ? cpal : setpal[set];

		newset = (set != cset);
		newcol = (col != cpal);
		if (!newset && !newcol)
			return;

		cset = set;
		cpal = col;
		drawCells(0, 0, width, height);
		repaint();

		if (newset)
			kissEventHandler(FkissConstants.EVE_SET, set);
		if (newcol)
			kissEventHandler(FkissConstants.EVE_COL, col);
	}


	//---------------------------------------------------------
	// mouse: pick, drag and drop an object
	//---------------------------------------------------------
	public boolean mouseDown(Event evt, int x, int y)
	{
		KissCell	pc;
		Point	p;
		int	i;

		// front-most cell shown at the point
		pick = -1;
		for (i = cells.size() - 1; i >= 0; i--)
			if (pixelAt((KissCell) cells.elementAt(i), x - imgx, y - imgy) != 0)
				pick = i;
		if (pick < 0)
			return true;

		kissEventHandler(FkissConstants.EVE_PRESS, pick);

		pc = (KissCell) cells.elementAt(pick);
		fixed = (fix[pc.mark] > 0);
		if (fixed) {
			kissEventHandler(FkissConstants.EVE_FIXCATCH, pick);
			if (--fix[pc.mark] == 0)
				kissEventHandler(FkissConstants.EVE_UNFIX, pick);
		} else
			kissEventHandler(FkissConstants.EVE_CATCH, pick);

		// the events may have changed the set or the viewport
		p = (Point) sets[cset].elementAt(pc.mark);
		dx = p.x - (x - imgx);
		dy = p.y - (y - imgy);
		return true;
	}


	public boolean mouseDrag(Event evt, int x, int y)
	{
		Rectangle	cr;

		if (pick < 0 || fixed)
			return true;

		cr = new Rectangle();
		if (moveObject(((KissCell) cells.elementAt(pick)).mark,
		    x - imgx + dx, y - imgy + dy, cr)) {
			drawCells(cr.x, cr.y, cr.x + cr.width, cr.y + cr.height);
			repaint(cr.x + imgx, cr.y + imgy, cr.width, cr.height);
		}
		return true;
	}


	public boolean mouseUp(Event evt, int x, int y)
	{
		if (pick < 0)
			return true;

		kissEventHandler(FkissConstants.EVE_RELEASE, pick);
		kissEventHandler(fixed ? FkissConstants.EVE_FIXDROP : FkissConstants.EVE_DROP, pick);
		pick = -1;
		return true;
	}


	//---------------------------------------------------------
	// main thread: timer events
	//---------------------------------------------------------
	public void start()
	{
		kissEventHandler(FkissConstants.EVE_BEGIN, 0);
		kicker = new Thread(this);
		kicker.start();
	}


	public void stop()
	{
		kicker = null;
		kissEventHandler(FkissConstants.EVE_END, 0);
	}


	public void run()
	{
		Thread	me;

		me = Thread.currentThread();
		while (kicker == me) {
			try {
				Thread.sleep(getSleepTime());
			} catch (InterruptedException e) {
				return;
			}
			kissEventTimer();
		}
	}
}
