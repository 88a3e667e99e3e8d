import java.applet.Applet;

//------------------------------------------------------------
// messages: the applet's status line and standard error
//------------------------------------------------------------
class KissMessage {
	private Applet	app;

	public KissMessage(Applet app)
	{
		this.app = app;
	}

	// message to show
	public void set(String s)
	{
		app.showStatus(s.trim());
		System.err.print(s);
	}

	// warning
	public void pr(String s)
	{
		System.err.print(s);
	}
}
