//------------------------------------------------------------
// keyword table
//------------------------------------------------------------
class FkissKeywordTable {
	/**
	 * Sized to the larger argument count plus one zero slot, so loops that scan argt until they
	 * reach 0 stop after three arguments.
	 */
	private static final int	MAXARGN = Math.max(FkissEvt.EOBJN, FkissAction.AOBJN);

	String	str;
	short	n;
	byte[] argt;

	public FkissKeywordTable(int x, String s, int t0, int t1, int t2)
	{
		this.str = s;
		this.n = (short) x;
		argt = new byte[MAXARGN + 1];
		this.argt[0] = (byte) t0;
		this.argt[1] = (byte) t1;
		this.argt[2] = (byte) t2;
		this.argt[MAXARGN] = 0;
	}
}
