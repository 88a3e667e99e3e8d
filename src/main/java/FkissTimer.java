/**
 * One pending alarm; Fkiss keeps these sorted by alarmtime, then by channel.
 */
class FkissTimer {
	// timer
	int	channel;
	long	alarmtime;
	long	starttime;
}
