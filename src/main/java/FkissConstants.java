/**
 * Token codes for the event script: each event or action value is a flag bit OR'ed with a row
 * index into Fkiss's keyword table, so getSyntax masks both bits off to reach that row.
 */
public interface FkissConstants {
	// event and action token bits
	public static final int	BIT_EVENT  = 0x100;
	/**
	 * Both bits lie above the highest row index, 35 (0x23), so they never collide with it;
	 * parseEvent tests them to tell events from actions.
	 */
	public static final int	BIT_ACTION = 0x200;

	// event
	public static final int	EVE_top       = (BIT_EVENT | 0x00);
	/**
	 * Every EVE value carries BIT_EVENT, so none equals the evtype 0 that compileEvent stores to
	 * drop a failed event.
	 */
	public static final int	EVE_NEVER     = EVE_top | 0;
	public static final int	EVE_INITIALIZE= EVE_top | 1;
	public static final int	EVE_ALARM     = EVE_top | 2;
	public static final int	EVE_BEGIN     = EVE_top | 3;
	public static final int	EVE_END       = EVE_top | 4;
	public static final int	EVE_PRESS     = EVE_top | 5;
	public static final int	EVE_RELEASE   = EVE_top | 6;
	public static final int	EVE_CATCH     = EVE_top | 7;
	public static final int	EVE_DROP      = EVE_top | 8;
	public static final int	EVE_FIXCATCH  = EVE_top | 9;
	public static final int	EVE_FIXDROP   = EVE_top | 10;
	public static final int	EVE_UNFIX     = EVE_top | 11;
	public static final int	EVE_SET       = EVE_top | 12;
	public static final int	EVE_COL       = EVE_top | 13;
	public static final int	EVE_IN        = EVE_top | 14;
	public static final int	EVE_OUT       = EVE_top | 15;
	public static final int	EVE_LEFTSIDE  = EVE_top | 16;
	public static final int	EVE_RIGHTSIDE = EVE_top | 17;
	public static final int	EVE_UPSIDE    = EVE_top | 18;
	public static final int	EVE_DOWNSIDE  = EVE_top | 19;

	// action (follows the event entries in the keyword table)
	public static final int	ACT_top       = (BIT_ACTION | 0x14);
	/**
	 * 0x14 is 20, the number of event rows, so ACT_NOP lands on row 20; for example, ACT_MOVE is
	 * 0x200 + 26, which masks to row 26, "move".
	 */
	public static final int	ACT_NOP       = ACT_top + 0;
	public static final int	ACT_DEBUG     = ACT_top + 1;
	public static final int	ACT_SHELL     = ACT_top + 2;
	public static final int	ACT_UNMAP     = ACT_top + 3;
	public static final int	ACT_MAP       = ACT_top + 4;
	public static final int	ACT_ALTMAP    = ACT_top + 5;
	public static final int	ACT_MOVE      = ACT_top + 6;
	public static final int	ACT_SOUND     = ACT_top + 7;
	public static final int	ACT_TIMER     = ACT_top + 8;
	public static final int	ACT_RANDOMTIMER = ACT_top + 9;
	public static final int	ACT_QUIT      = ACT_top + 10;
	public static final int	ACT_CHANGESET = ACT_top + 11;
	public static final int	ACT_CHANGECOL = ACT_top + 12;
	public static final int	ACT_TRANSPARENT = ACT_top + 13;
	public static final int	ACT_WINDOWSIZE = ACT_top + 14;
	/**
	 * A new keyword needs its table row at exactly this index, or getSyntax returns the wrong
	 * argument types.
	 */
	public static final int	ACT_VIEWPORT = ACT_top + 15;
}
