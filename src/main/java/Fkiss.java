import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

//------------------------------------------------------------
// event & timer handling
//------------------------------------------------------------
public	class Fkiss extends Kiss {

	// event status bits
	private static final	int	ACTBIT_SOUND = 0x1;
	private static final	int	ACTBIT_MAP   = 0x2;

	// for Event OBJS
	private static final	int	OT_CEL = 0x1;
	private static final	int	OT_OBJ = 0x2;
	private static final	int	OT_SND = 0x3;
	private static final	int	OT_NUM = 0x4;
	private static final	int	OT_STR = 0x5;
	private static final	int	OT_TCH = 0x6;
	private static final	int	OT_SET = 0x7;
	private static final	int	OT_COL = 0x8;

	private boolean	eventOk;
	private Vector	evtbl;		// vector of events

	private FkissEvt	evp;
	private int		soundn;
	private Vector		soundlist;

	// timer
	private Vector		timertbl;	// one event != one timer
	private int		activeTimer;
	private long		tm0;
	private long		eventDelay;

	// redraw rectangle information
	private int	redrawXTop;
	private int	redrawYTop;
	private int	redrawXEnd;
	private int	redrawYEnd;

	// lock object of kissEventHandler() and kissEventTimer()
	private Object	handlerMonitor = new Object();

	// sound
	private	FkissSound	sound;

	// command execution flag
	public	boolean	enableEventShell;

	// event/action keyword table
	private static final	FkissKeywordTable	eventSyntax[] = {
		new FkissKeywordTable(FkissConstants.EVE_NEVER, "never", 0, 0, 0),

		new FkissKeywordTable(FkissConstants.EVE_INITIALIZE,
		    "initialize", 0, 0, 0),
		new FkissKeywordTable(FkissConstants.EVE_ALARM, "alarm", OT_TCH, 0, 0),

		new FkissKeywordTable(FkissConstants.EVE_BEGIN, "begin", 0, 0, 0),
		new FkissKeywordTable(FkissConstants.EVE_END,   "end", 0, 0, 0),

		new FkissKeywordTable(FkissConstants.EVE_PRESS, "press", OT_CEL, 0, 0),
		new FkissKeywordTable(FkissConstants.EVE_RELEASE, "release", OT_CEL, 0, 0),

		new FkissKeywordTable(FkissConstants.EVE_CATCH, "catch", OT_CEL, 0, 0),
		new FkissKeywordTable(FkissConstants.EVE_DROP, "drop", OT_CEL, 0, 0),

		new FkissKeywordTable(FkissConstants.EVE_FIXCATCH, "fixcatch", OT_CEL, 0, 0),
		new FkissKeywordTable(FkissConstants.EVE_FIXDROP,  "fixdrop", OT_CEL, 0, 0),

		new FkissKeywordTable(FkissConstants.EVE_UNFIX, "unfix", OT_CEL, 0, 0),

		new FkissKeywordTable(FkissConstants.EVE_SET, "set", OT_SET, 0, 0),

		new FkissKeywordTable(FkissConstants.EVE_COL, "col", OT_COL, 0, 0),

		new FkissKeywordTable(FkissConstants.EVE_IN,   "in", OT_CEL, OT_CEL, 0),

		new FkissKeywordTable(FkissConstants.EVE_OUT,  "out", OT_CEL, OT_CEL, 0),

		new FkissKeywordTable(FkissConstants.EVE_LEFTSIDE, "leftside", OT_CEL, OT_CEL, 0),
		new FkissKeywordTable(FkissConstants.EVE_RIGHTSIDE, "rightside", OT_CEL, OT_CEL, 0),
		new FkissKeywordTable(FkissConstants.EVE_UPSIDE, "upside", OT_CEL, OT_CEL, 0),
		new FkissKeywordTable(FkissConstants.EVE_DOWNSIDE, "downside", OT_CEL, OT_CEL, 0),

		new FkissKeywordTable(FkissConstants.ACT_NOP, "nop", 0, 0, 0),
		new FkissKeywordTable(FkissConstants.ACT_DEBUG, "debug", OT_STR, 0, 0),
		new FkissKeywordTable(FkissConstants.ACT_SHELL, "shell", OT_STR, 0, 0),

		new FkissKeywordTable(FkissConstants.ACT_UNMAP, "unmap", OT_CEL, 0, 0),
		new FkissKeywordTable(FkissConstants.ACT_MAP, "map", OT_CEL, 0, 0),
		new FkissKeywordTable(FkissConstants.ACT_ALTMAP, "altmap", OT_CEL, 0, 0),

		new FkissKeywordTable(FkissConstants.ACT_MOVE, "move", OT_OBJ, OT_NUM, OT_NUM),

		new FkissKeywordTable(FkissConstants.ACT_SOUND, "sound", OT_SND, 0, 0),

		new FkissKeywordTable(FkissConstants.ACT_TIMER, "timer", OT_TCH, OT_NUM, 0),

		new FkissKeywordTable(FkissConstants.ACT_RANDOMTIMER, "randomtimer",
		    OT_TCH, OT_NUM, OT_NUM),

		new FkissKeywordTable(FkissConstants.ACT_QUIT, "quit", 0, 0, 0),

		new FkissKeywordTable(FkissConstants.ACT_CHANGESET, "changeset", OT_SET, 0, 0),
		new FkissKeywordTable(FkissConstants.ACT_CHANGECOL, "changecol", OT_COL, 0, 0),

		new FkissKeywordTable(FkissConstants.ACT_TRANSPARENT, "transparent", OT_CEL, OT_NUM, 0),

		new FkissKeywordTable(FkissConstants.ACT_WINDOWSIZE, "windowsize", OT_NUM, OT_NUM, 0),
		new FkissKeywordTable(FkissConstants.ACT_VIEWPORT, "viewport", OT_NUM, OT_NUM, 0),
	};


	private FkissKeywordTable getSyntax(int n)
	{
		return eventSyntax[n & ~(FkissConstants.BIT_EVENT | FkissConstants.BIT_ACTION)];
	}


	// parse keyword string
	//    return valus	token
	//	BIT_EVENT|n	event
	//	BIT_ACTION|n	action
	//	-1		other (unknown)
	private int parseKeyword(String s)
	{
		int	i;

		for (i = 0; i < eventSyntax.length; i++)
			if (s.equals(eventSyntax[i].str))
				return eventSyntax[i].n;

		// unknown
		return -1;
	}


	// parse event & action line to event work area
	//   return value 0(ok) or -1(error)
	//
	protected int parseEvent(String inbuf, int lineno)
	{
		FkissTokenizer	stk;
		String	s;
		int	tokn;
		int	i;

		if (evtbl == null)
			evtbl = new Vector();

		tokn = 0;
		stk = new FkissTokenizer(inbuf);
		while (stk.hasMoreTokens()) {
			s = stk.nextToken();

			tokn = parseKeyword(s);
			if (tokn < 0) {
				// unknown keyword
				msg.set("W ``" + s + "'' unknown keyword.\n");
				return -1;
			}

			// event
			if ((tokn & FkissConstants.BIT_EVENT) != 0) {
				evp = new FkissEvt();

				evp.elineno = (short) lineno;
				evp.evtype = (short) tokn;

				try {
					for (i = 0; getSyntax(tokn).argt[i] != 0; i++) {
						evp.eobj[i] = new FkissEvObj();
						evp.eobj[i].name = stk.nextToken();
					}
					evtbl.addElement(evp);
				} catch (NoSuchElementException e) {
					msg.pr("W missing event args.\n");
				}

				continue;
			}

			// not event
			if ((tokn & FkissConstants.BIT_ACTION) == 0)
				continue;

			// action (one before any event goes to an unlisted event)
			if (evp == null)
				evp = new FkissEvt();
			evp.alineno = (short) lineno;

			FkissAction	act;

			act = new FkissAction();

			act.n = (short) tokn;

			try {
				for (i = 0; getSyntax(tokn).argt[i] != 0; i++) {
					act.aobj[i] = new FkissEvObj();
					act.aobj[i].name = stk.nextToken();
				}
				evp.act.addElement(act);
			} catch (NoSuchElementException e) {
				msg.pr("W missing action args.\n");
			}
		}

		return 0;
	}


	// make DOS filename
	//   'ABCD.CLA' -> 'abcd.cla'
	private String dosName(String s)
	{
		StringBuffer	sb;
		int	n;
		int	idx;

		sb = new StringBuffer();

		// basename
		n = 8;
		idx = s.indexOf('.');
		if (idx >= 0)
			n = idx;
		sb.append(s.substring(0, Math.min(s.length(), n)));

		// extension
		idx = s.lastIndexOf('.');
		if (idx >= 0)
			sb.append(s.substring(idx, Math.min(s.length(), idx + 4)));

		// lower character
		return sb.toString().toLowerCase();
	}


	// DOS filename match
	//   return value: true
	//		   false
	//
	private boolean equalsDosName(String s1, String s2)
	{
		if (dosName(s1).equals(dosName(s2)))
			return true;

		return false;
	}


	// search sound registration number by name
	private int getNamedSound(String name)
	{
		int	i;

		for (i = 0; i < soundlist.size(); i++) {
			if (((String) soundlist.elementAt(i)).equalsIgnoreCase(name))
				return i;
		}

		// error
		return -1;
	}


	// search cell registration number by name
	private int getNamedCell(String name)
	{
		int	i;

		for (i = 0; i < cells.size(); i++) {
			if (((KissCell) cells.elementAt(i)).name.equalsIgnoreCase(name))
				return i;
		}

		// error
		return -1;
	}


	// register the event target object
	//    return value: object registration number
	//    				or -1 (error)
	private int registObject(int type, String obuf)
	{
		int	n;

		try {
			n = Integer.valueOf(obuf);
		} catch (NumberFormatException e) {
			n = -1;
		}

		switch (type) {
		case OT_SND:
			// append sound cell
			soundlist.addElement(obuf);
			n = soundlist.size() - 1;
			break;
		case OT_NUM:
		case OT_STR:
		case OT_TCH:
			// return *n*
			break;
		case OT_SET:
			if (n < 0 || 10 <= n) {
				msg.pr("W set number must be 0 to " + (10 - 1) + "!\n");
				msg.pr("W ignore set number " + n + ".\n");
				n = -1;
			}
			break;
		case OT_COL:
			if (n < 0 || palcnt <= n) {
				msg.pr("W col number must be 0 to " + (palcnt - 1) + "!\n");
				msg.pr("W ignore col number " + n + ".\n");
				n = -1;
			}
			break;
		default:
			// fail
			n = -1;
		}

		return n;
	}


	// parse event action cell or #cellmark
	//   return value: 0 (ok) or -1 (not found)
	// parameters:
	//    obj  target event object
	//    s	   cell name or #cellmark
	//    type cell type (cell, sound, number, string, touch)
	private int parseArgument(FkissEvObj obj, String s, int type)
	{
		int	rc;

		rc = 0;

		// check cellname or #cellmark
		if (0 < s.length() && s.charAt(0) == '#') {
			// #cellmark
			obj.type = OT_OBJ;
			try {
				obj.no = (short) Integer.parseInt(s.substring(1));
			} catch (NumberFormatException e) {
				obj.no = -1;
			}
		} else {
			// cellname or error
			switch (type) {
			case OT_CEL:
			case OT_OBJ:
				obj.type = OT_CEL;
				obj.no = (short) getNamedCell(s);
				break;
			case OT_SND:
				obj.type = OT_SND;
				obj.no = (short) getNamedSound(s);
				break;
			default:
				obj.no = -1;
				break;
			}
		}


		// Cell or Sound is not found
		if (obj.no < 0) {
			// register an event action OBJECT
			obj.type = (short) type;

			obj.no = (short) registObject(type, s);

			// string or number is ok
			if (obj.no < 0 && type != OT_NUM && type != OT_STR) {
				obj.type = -1;
				rc = -1;
			}
		}

		return rc;
	}


	// compile specified event object
	//   return value: 0 (ok),  !=0 (error)
	//
	private int compileEvent(FkissEvt evp)
	{
		int	rc;
		int	lineno;
		int	i;

		lineno = 0;

		// compile EVEN argments
		for (i = 0; getSyntax(evp.evtype).argt[i] != 0; i++) {
			rc = parseArgument(evp.eobj[i], evp.eobj[i].name,
			    getSyntax(evp.evtype).argt[i]);
			// error check
			if (rc == 0
			// number or string is ok
			|| evp.eobj[i].type == OT_NUM
			|| evp.eobj[i].type == OT_STR)
				continue;

			// cell or sound is not found

			// event action error
			lineno = evp.elineno;

			// does not recover error
			if (rc < 0) {
				evp.evtype = 0; // delete event
				return lineno;
			}
		}

		FkissAction	act;

		// compile ACTION arguments
		for (int j = 0; j < evp.act.size(); j++) {
		    act = (FkissAction) evp.act.elementAt(j);

		    // action
		    for (i = 0; getSyntax(act.n).argt[i] != 0; i++) {
		    	rc = parseArgument(act.aobj[i],
					act.aobj[i].name,
					getSyntax(act.n).argt[i]);
		    	// error check
		    	if (rc == 0
		    	|| act.aobj[i].type == OT_NUM
		    	|| act.aobj[i].type == OT_STR)
		    		continue;

		    	// cell or sound is not found

		    	// event action error
		    	lineno = evp.alineno;

		    	// does not recover error
		    	if (rc < 0)
		    		act.n = FkissConstants.ACT_NOP;
		    }
		}

		return lineno;
	}


	// compile events and actions
	protected	void	compileEvents()
	{
		int	lineno;
		FkissEvt	evp;
		Enumeration	e;

		// create sound list
		soundlist = new Vector();

		// compile sound file
		try {
			if (path != null && path.length() > 0)
				sound = new FkissSound(
					new URL(getDocumentBase(), path), this);
			else
				sound = new FkissSound(getDocumentBase(), this);
		} catch (MalformedURLException e2) {
			e2.printStackTrace();
		}

		// clear timer table
		timertbl = new Vector();

		// compile each event
		e = evtbl.elements();
		while (e.hasMoreElements()) {
			evp = (FkissEvt) e.nextElement();

			lineno = compileEvent(evp);
			if (lineno != 0) {
				msg.set("W event compile error near line " + lineno + ".\n");
			}
		}
	}


	void initRedrawArea()
	{
		redrawXTop = width;
		redrawYTop = height;
		redrawYEnd = 0;
		redrawXEnd = 0;
	}


	void addRedrawArea(int x, int y, int w, int h)
	{
		if (x < redrawXTop)
			redrawXTop = x;
		if (y < redrawYTop)
			redrawYTop = y;
		if (x + w > redrawXEnd)
			redrawXEnd = x + w;
		if (y + h > redrawYEnd)
			redrawYEnd = y + h;
	}


	void updateRedrawArea()
	{
		int	w, h;

		// redraw
		w = redrawXEnd - redrawXTop;
		h = redrawYEnd - redrawYTop;

		// do nothing ?
		if (w <= 0 || h <= 0)
			return;

		drawCells(redrawXTop, redrawYTop, redrawXEnd, redrawYEnd);
		repaint(redrawXTop + imgx, redrawYTop + imgy, w, h);
	}


	//---------------------------------------------------------
	// Take out timer entry by the channel value from a table.
	//
	// input
	//   channel	($alarm t)
	//
	// return values
	//   null	The timer entry could not be found.
	//   !null	Returned a timer pointer.
	//---------------------------------------------------------
	private FkissTimer timerFromChannel(int c)
	{
		Enumeration	e;

		e = timertbl.elements();
		while (e.hasMoreElements()) {
			FkissTimer	tmr;

			tmr = (FkissTimer) e.nextElement();
			if (tmr.channel == c)
				return tmr;
		}

		// error
		return null;
	}


	//---------------------------------------------------------
	// Make a timer registration. Order a timer entry by ascending
	// order after insertion of a certain timer table and sticking.
	//
	// input
	//   channel	($alarm t)
	//   delay	timer delay [msec]
	//---------------------------------------------------------
	void setTimer(int channel, int delay)
	{
		FkissTimer	tmr, tmr2;
		int	j;

		// cancel old timer ?
		tmr = timerFromChannel(channel);
		if (tmr != null)
			timertbl.removeElement(tmr);
		if (delay == 0)
			return;

		// initialize and input the value to
		// the internal variable of a timer.
		if (tmr == null)
			tmr = new FkissTimer();
		tmr.starttime = tm0 - eventDelay;
		tmr.alarmtime = tmr.starttime + delay;
		tmr.channel = channel;

		// insert a timer
		for (j = 0; j < timertbl.size(); j++) {
			tmr2 = (FkissTimer) timertbl.elementAt(j);
			if (tmr.alarmtime <= tmr2.alarmtime) {
				if (tmr.alarmtime != tmr2.alarmtime)
					break;
				if (tmr.channel <= tmr2.channel) {
					if (tmr.channel != tmr2.channel)
						break;
					throw new InternalError(
					    "channel " + tmr.channel + " duplicate.");
				}
			}
		}
		timertbl.insertElementAt(tmr, j);
	}


	//---------------------------------------------------------
	// Change the mapping condition of cell.
	//
	// input
	//   pc		KissCell pointer
	//   action	event action id (ACT_MAP or ...)
	//
	// return result
	//   true	Mapping condition was changed.
	//   false	The mapping condition did not change.
	//---------------------------------------------------------
	boolean changeCellMapping(KissCell pc, int action)
	{
		int	n;

		// change cell mapping state
		switch (action) {
		case FkissConstants.ACT_MAP:
			if (pc.unmap == false)
				return false;
			pc.unmap = false;
			break;
		case FkissConstants.ACT_UNMAP:
			if (pc.unmap)
				return false;
			pc.unmap = true;
			break;
		case FkissConstants.ACT_ALTMAP:
			pc.unmap = !pc.unmap;
			break;
		default:
			return false;
		}

		if (pc.setflag[cset] == false)
			return false;

		n = pc.mark;

		// add redraw area
		addRedrawArea(((Point) sets[cset].elementAt(n)).x + pc.ofsx,
		    ((Point) sets[cset].elementAt(n)).y + pc.ofsy,
		    pc.width,
		    pc.height);

		return true;
	}


	//---------------------------------------------------------
	// Change the mapping condition of cell or mark cell.
	//
	// input
	//   obj	an event cell object pointer
	//   action	event action id (ACT_MAP or ...)
	//
	// return result
	//   true	Mapping condition was changed.
	//   false	The mapping condition did not change.
	//---------------------------------------------------------
	boolean changeAobjMapping(FkissEvObj obj, int action)
	{
		boolean	rc;

		rc = false;

		KissCell	pc;
		int	i;

		// select cell or mark cell
		switch (obj.type) {
		case OT_CEL:
			pc = (KissCell) cells.elementAt(obj.no);
			rc = changeCellMapping(pc, action);
			break;

		case OT_OBJ:
			for (i = 0; i < cells.size(); i++) {
				pc = (KissCell) cells.elementAt(i);
				if (pc.mark == obj.no)
					rc = rc | changeCellMapping(pc, action);
			}
			break;

		default:
			msg.pr("W changeAobjMapping: type %d cannot to change mapping\n");
			break;
		}

		return rc;
	}


	//---------------------------------------------------------
	// Change the transparency of cell.
	//
	// input
	//   pc		KissCell pointer
	//   t		transparency(more/less value)
	//
	// return result
	//   true	Transparency was changed.
	//   false	The transparency did not change.
	//---------------------------------------------------------
	boolean changeCellTransparency(KissCell pc, int t)
	{
		int	n;

		n = pc.transparency + t;
		if (n < 0)
			n = 0;
		else if (n > 256)
			n = 256;

		if (n == pc.transparency)
			return false;

		pc.transparency = n;

		// not mapped
		if (pc.setflag[cset] == false || pc.unmap)
			return false;

		n = pc.mark;

		// add redraw area
		addRedrawArea(((Point) sets[cset].elementAt(n)).x + pc.ofsx,
		    ((Point) sets[cset].elementAt(n)).y + pc.ofsy,
		    pc.width,
		    pc.height);

		return true;
	}


	//---------------------------------------------------------
	// Change the transparency condition of cell or mark cell.
	//
	// input
	//   obj	an event cell object pointer
	//   t		transparency(more/less value)
	//
	// return result
	//   true	Transparency was changed.
	//   false	The transparency did not change.
	//---------------------------------------------------------
	boolean changeAobjTransparency(FkissEvObj obj, int t)
	{
		boolean	rc;

		rc = false;

		KissCell	pc;
		int	i;

		// select cell or mark cell
		switch (obj.type) {
		case OT_CEL:
			pc = (KissCell) cells.elementAt(obj.no);
			rc = changeCellTransparency(pc, t);
			break;

		case OT_OBJ:
			for (i = 0; i < cells.size(); i++) {
				pc = (KissCell) cells.elementAt(i);
				if (pc.mark == obj.no)
					rc = rc | changeCellTransparency(pc, t);
			}
			break;

		default:
			msg.pr("W changeAobjTransparency: type %d cannot to change transparency\n");
			break;
		}

		return rc;
	}


	//---------------------------------------------------------
	// Execute the event action.
	//
	// input
	//   evp	event action list pointer
	//   status	event status (ACTBIT_SOUND, ACTBIT_MAP)
	//
	// return result
	//   event status (ACTBIT_SOUND, ACTBIT_MAP)
	//---------------------------------------------------------
	int eventAction(FkissEvt evp, int status)
	{
		FkissAction	acp;
		int		newx;
		int		newy;
		int		w, h;
		short		mmap;
		int		n;
		int		delay;
		Enumeration	e;

		Rectangle	cr = new Rectangle();
		short		newcol;
		short		newset;

		newcol = -1;
		newset = -1;
		e = evp.act.elements();
		while (e.hasMoreElements()) {
			acp = (FkissAction) e.nextElement();

			// action
			mmap = 0;
			delay = 0;
			switch (acp.n) {
			case FkissConstants.ACT_DEBUG:
				System.err.println(acp.aobj[0].name);
				break;
			case FkissConstants.ACT_SHELL:
				if (enableEventShell) {
					try {
						Runtime.getRuntime().exec(acp.aobj[0].name);
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
				break;

			case FkissConstants.ACT_MAP:
			case FkissConstants.ACT_UNMAP:
			case FkissConstants.ACT_ALTMAP:
				// mark system
				mmap = acp.n;
				break;

			case FkissConstants.ACT_MOVE:
				n = acp.aobj[0].no;
				if (acp.aobj[0].type == OT_CEL)
					n = ((KissCell) cells.elementAt(n)).mark;

				if (moveObject(n,
				    ((Point) sets[cset].elementAt(n)).x + acp.aobj[1].no,
				    ((Point) sets[cset].elementAt(n)).y + acp.aobj[2].no, cr)) {
					// screen update
					addRedrawArea(cr.x, cr.y,
					    cr.width, cr.height);
					// map changed
					status = status | ACTBIT_MAP;
				}
				break;

			case FkissConstants.ACT_SOUND:
				// play at most one sound per event handling
				if ((status & ACTBIT_SOUND) != 0)
					break;

				sound.play((String) soundlist.elementAt(acp.aobj[0].no));

				// sound played
				status = status | ACTBIT_SOUND;
				break;

			case FkissConstants.ACT_RANDOMTIMER:
				// set a random time?
				if (acp.aobj[2].no != 0)
					delay = (int) (Math.random() * acp.aobj[2].no);
				// fall through

			case FkissConstants.ACT_TIMER:
				delay = delay + acp.aobj[1].no;

				setTimer(acp.aobj[0].no, delay);
				break;

			case FkissConstants.ACT_QUIT:
				System.err.println("quit() not implemented");
				break;

			case FkissConstants.ACT_CHANGESET:
				newset = acp.aobj[0].no;
				break;
			case FkissConstants.ACT_CHANGECOL:
				newcol = acp.aobj[0].no;
				break;

			case FkissConstants.ACT_TRANSPARENT:
				// alphablending cell
				if (changeAobjTransparency(acp.aobj[0], acp.aobj[1].no)) {
					status = status | ACTBIT_MAP;
				}
				break;

			case FkissConstants.ACT_WINDOWSIZE:
				// change a window size
				w = size().width + acp.aobj[0].no;
				if (w < 1)
					w = 1;
				h = size().height + acp.aobj[1].no;
				if (h < 1)
					h = 1;
				resize(w, h);
				break;

			case FkissConstants.ACT_VIEWPORT:
				// scroll the viewport
				newx = imgx - acp.aobj[0].no;
				newy = imgy - acp.aobj[1].no;

				if (newx > 0)
					newx = 0;
				else if (newx < size().width - width)
					newx = size().width - width;

				if (newy > 0)
					newy = 0;
				else if (newy < size().height - height)
					newy = size().height - height;

				if (newx == imgx && newy == imgy)
					break;

				imgx = newx;
				imgy = newy;
				repaint();
				break;
			}

			// change a target cell mapping state
			if (mmap != 0
			&& changeAobjMapping(acp.aobj[0], mmap))
				status = status | ACTBIT_MAP;
		} // foreach act

		// change cell color and windowset
		if (newset != -1 || newcol != -1)
			changeSetPal(newset, newcol);

		return status;
	}


	// sub routine for event execution
	int handlerSub(int evtype, int num)
	{
		FkissEvt	evp;
		Enumeration	e;
		boolean		match;
		int		evstatus;
		boolean		redraw;

		// prepare sprite move and screen update
		initRedrawArea();

		redraw = true;
		evstatus = 0;
		e = evtbl.elements();
		while (e.hasMoreElements()) {
			evp = (FkissEvt) e.nextElement();
			if (evp.evtype != evtype)
				continue;

			// event action occur ?
			match = false;
			int	pick;

			pick = num;
			switch (evtype) {
			case FkissConstants.EVE_ALARM:
				match = (pick == evp.eobj[0].no);
				break;
			case FkissConstants.EVE_BEGIN:
			case FkissConstants.EVE_END:
				match = true;
				break;
			case FkissConstants.EVE_SET:
			case FkissConstants.EVE_COL:
				match = (pick == evp.eobj[0].no);
				break;
			case FkissConstants.EVE_PRESS:
			case FkissConstants.EVE_RELEASE:
			case FkissConstants.EVE_CATCH:
			case FkissConstants.EVE_DROP:
			case FkissConstants.EVE_FIXCATCH:
			case FkissConstants.EVE_FIXDROP:
			case FkissConstants.EVE_UNFIX:
				if (evp.eobj[0].type == OT_OBJ && pick >= 0) {
					pick = ((KissCell) cells.elementAt(pick)).mark;
				}
				match = (pick == evp.eobj[0].no);
				break;
			case FkissConstants.EVE_INITIALIZE:
				redraw = false;
				match = true;
				break;
			}

			// event action do
			if (match)
				evstatus |= eventAction(evp, evstatus);
		}

		// screen update
		if ((evstatus & ACTBIT_MAP) != 0 && redraw)
			updateRedrawArea();

		return evstatus;
	}


	protected	int kissEventHandler(int evtype, int num)
	{
		if (eventOk == false)
			return 0;

		synchronized (handlerMonitor) {
			// execute event
			tm0 = System.currentTimeMillis();

			// timer wait ?
			eventDelay = 0;
			if (timertbl.size() > 0) {
				FkissTimer	tmr;
				tmr = (FkissTimer) timertbl.firstElement();
				if (tm0 > tmr.alarmtime)
					eventDelay = tm0 - tmr.alarmtime;
			}

			// execute event
			return handlerSub(evtype, num);
		}
	}


	// event initialize for all cells
	protected	int kissEventInitialize()
	{
		eventOk = true;

		// INITIALIZE event
		kissEventHandler(FkissConstants.EVE_INITIALIZE, 0);

		return 0;
	}


	// timer event
	protected void kissEventTimer()
	{
		FkissTimer	tmr;

		if (eventOk == false || timertbl.size() <= 0)
			return;

		tm0 = System.currentTimeMillis();

		// execute timer(s)
		while (timertbl.size() > 0) {
			synchronized (handlerMonitor) {
				tmr = (FkissTimer) timertbl.firstElement();
				eventDelay = tm0 - tmr.alarmtime;
				if (eventDelay < 0)
					break; // no timer

				timertbl.removeElement(tmr);

				// alarm event
				handlerSub(FkissConstants.EVE_ALARM, tmr.channel);
			}
		}
	}


	// get main thread sleep time
	//   return sleep time (msec)
	protected	long	getSleepTime()
	{
		long	sleepTime;
		long	dt;
		FkissTimer	tmr;

		sleepTime = sleepTick;

		if (eventOk == false || timertbl.size() <= 0)
			return (sleepTime);

		// check alarm time
		tm0 = System.currentTimeMillis();
		tmr = (FkissTimer) timertbl.firstElement();
		dt = tmr.alarmtime - tm0;

		if (dt < 0)
			return 0; //  alarm!
		if (sleepTime > dt)
			sleepTime = dt;

		return (sleepTime);
	}
}
