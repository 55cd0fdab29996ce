/*
 * Stand-in for the browser's applet host, which no longer runs on this Java. It starts the applet
 * as the host would, with code base and document base both the working directory, and hands
 * images on to the JDK's toolkit. Its other members do nothing.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

public class AppletHost implements AppletStub, AppletContext{

	URL base;//作業ディレクトリ

	public AppletHost() throws Exception{
		base = new File("").getAbsoluteFile().toURI().toURL();
	}

	public static void main(String[] args) throws Exception{
		MirrorApplet applet = new MirrorApplet();
		applet.setStub(new AppletHost());
		applet.init();
		applet.start();
	}

	public URL getCodeBase(){
		return base;
	}

	public URL getDocumentBase(){
		return base;
	}

	public AppletContext getAppletContext(){
		return this;
	}

	public Image getImage(URL url){
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public boolean isActive(){
		return false;
	}

	public String getParameter(String name){
		return null;
	}

	public void appletResize(int width, int height){}

	public AudioClip getAudioClip(URL url){
		return null;
	}

	public Applet getApplet(String name){
		return null;
	}

	public Enumeration<Applet> getApplets(){
		return Collections.emptyEnumeration();
	}

	public void showDocument(URL url){}

	public void showDocument(URL url, String target){}

	public void showStatus(String status){}

	public void setStream(String key, InputStream stream){}

	public InputStream getStream(String key){
		return null;
	}

	public Iterator<String> getStreamKeys(){
		return Collections.emptyIterator();
	}
}
