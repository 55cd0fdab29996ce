import javax.swing.JApplet;

/**
 * Starts the mirror: main as a standalone frame, init as an applet.
 */
public class MirrorApplet extends JApplet{

	public static void main(String[] args){
		new Adopter(null);//単独で
	}

	public void init(){
		new Adopter(this);//アプレットで
	}
}
