import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Vector;

// the host's part for the tests: one object is the applet's stub,
// its context and every audio clip; the doll is example/demo.cnf
class DollStub {
	static Vector	clips = new Vector();	// URLs asked of getAudioClip

	static Fkiss load() throws Exception
	{
		Fkiss	f = new Fkiss();
		URL	base = new File("").getAbsoluteFile().toURI().toURL();

		f.setStub((AppletStub) Proxy.newProxyInstance(DollStub.class.getClassLoader(),
		    new Class[] { AppletStub.class, AppletContext.class, AudioClip.class },
		    (proxy, m, args) -> {
			switch (m.getName()) {
			case "getDocumentBase":
				return base;
			case "getParameter":
				return args[0].equals("path") ? "example/" : args[0].equals("cnf") ? "demo.cnf" : null;
			case "getAudioClip":
				clips.addElement(args[0]);
				return proxy;
			case "getAppletContext":
				return proxy;
			}
			return null;
		    }));
		f.init();
		return f;
	}

	// mouse press, drag and release, as the window hands them on
	static void drag(Fkiss f, int x, int y, int x2, int y2)
	{
		f.dispatchEvent(new MouseEvent(f, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
		f.dispatchEvent(new MouseEvent(f, MouseEvent.MOUSE_DRAGGED, 0, 0, x2, y2, 0, false));
		f.dispatchEvent(new MouseEvent(f, MouseEvent.MOUSE_RELEASED, 0, 0, x2, y2, 1, false));
	}
}
