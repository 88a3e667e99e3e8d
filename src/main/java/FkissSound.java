/*
 * Plays an audio clip by name, fetched through the applet relative to a base URL on each call.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.net.URL;

public class FkissSound {
	private URL baseUrl;
	private Applet app;

	public FkissSound(URL baseUrl, Applet app) {
		this.baseUrl = baseUrl;
		this.app = app;
	}

	public void play(String name) {
		AudioClip ac = app.getAudioClip(baseUrl, name);
		ac.play();
	}
}
