/**
 * One parsed action: its token and up to three argument objects.
 */
class FkissAction {
	public final static int	AOBJN = 3;

	short n;
	FkissEvObj[] aobj = new FkissEvObj[AOBJN];
}
