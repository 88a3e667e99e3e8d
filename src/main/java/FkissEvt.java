/*
 * One parsed event line: its type, up to three targets, and its actions.
 */
import java.util.Vector;

class FkissEvt {
	public static final int	EOBJN = 3;

	short	elineno;
	short	evtype;
	FkissEvObj[] eobj = new FkissEvObj[EOBJN];

	short	alineno;
	Vector	act;

	public FkissEvt() { act = new Vector(); }
}
