/*
 * Stand-in for the applet host (a browser or an applet viewer), which no
 * package serves for this JDK: a window that holds a new Fkiss, with the
 * stub and context an applet is given.
 *
 *   java -cp target/classes stubs/AppletViewer.java [-shell] name=value ...
 *
 * The name=value arguments are the applet's parameters; -shell sets the
 * applet's enableEventShell. Document and code base are the current folder.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

@SuppressWarnings({"removal", "unchecked"})
public class AppletViewer implements AppletStub, AppletContext {
	private Hashtable	params = new Hashtable();
	private Frame	frame = new Frame("Fkiss");
	private Fkiss	applet = new Fkiss();

	public static void main(String args[])
	{
		new AppletViewer(args);
	}

	AppletViewer(String args[])
	{
		int	i;

		for (i = 0; i < args.length; i++) {
			if (args[i].equals("-shell"))
				applet.enableEventShell = true;
			else if (args[i].indexOf('=') > 0)
				params.put(args[i].substring(0, args[i].indexOf('=')),
				    args[i].substring(args[i].indexOf('=') + 1));
		}

		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		frame.add(applet);
		frame.pack();
		applet.setStub(this);
		applet.init();
		frame.setVisible(true);
		applet.start();
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getCodeBase() { return getDocumentBase(); }
	public String getParameter(String name) { return (String) params.get(name); }
	public AppletContext getAppletContext() { return this; }

	public URL getDocumentBase()
	{
		try {
			return new File("").getAbsoluteFile().toURI().toURL();
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	public void appletResize(int width, int height)
	{
		applet.setPreferredSize(new Dimension(width, height));
		frame.pack();
	}

	// AppletContext
	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration getApplets() { return Collections.enumeration(Collections.singleton(applet)); }
	public void showDocument(URL url) { }
	public void showDocument(URL url, String target) { }
	public void showStatus(String status) { System.out.println(status); }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator getStreamKeys() { return Collections.emptyIterator(); }
}
