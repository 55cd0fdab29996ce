/*
 * Loads, saves and picks images in a way that depends on whether the starter object is a JApplet.
 * The constructor sets the mode and, for applets, the warning icon before it builds the
 * IconMirror. That frame's constructor calls getImage() back, so appletMode and applet must
 * already be set. In applet mode, file input and output only show a warning; otherwise images come
 * from the working directory or a file chooser, and output goes to out.png.
 */
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Adopter{

	private boolean appletMode;
	JApplet	applet;

	IconMirror mirror;
	BufferedImage	image;
	File file;
	Icon icon;

	public Adopter(Object starter) {
		// A null or non-applet starter selects standalone mode.
		appletMode = starter instanceof JApplet;
		if(appletMode){
			applet = (JApplet)starter;
			setIcon();
		}	
		mirror = new IconMirror(this);	
		if(appletMode == false){
			mirror.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		}
	}

	BufferedImage getImage(){

		String imageName = "bb1.jpg";
		URL url;
		if(appletMode){
			try {
				url = new URL(applet.getCodeBase(),imageName);
				image = ImageIO.read(url);
			} catch (Exception ex) {
				ex.printStackTrace();
				image = null;
			}
		}else{
			try {
				image = ImageIO.read(new File(imageName));
			} catch (Exception ex) {
				// During the constructor's call mirror is still null, so this dialog has no parent
				// frame.
				JOptionPane.showMessageDialog(mirror , "エラー発生！イメージが読めません！");
				ex.printStackTrace();
				image = null;
			}
		}
		return image;
	
	}

	BufferedImage getImage(File file) {
		try {
	
			// If the chooser was cancelled, file is null and the read throws, so the user sees the
			// error dialog and gets null back.
			return ImageIO.read(file);
		
		}catch (Exception ex) {
			JOptionPane.showMessageDialog(mirror , "エラー発生！イメージが読めません！");
			ex.printStackTrace();
			return null;
		}
	}

	void setIcon(){

		if(appletMode){
			Image pic = applet.getImage(applet.getDocumentBase(), "bbb.gif");
			icon = new ImageIcon(pic);
		}
	}

	boolean isAppletMode(){
		return appletMode;
	}
	void textOut(){
		if(appletMode){
			JOptionPane.showMessageDialog(mirror , "アプレットなのでファイルに出力出来ません。","注意！",JOptionPane.ERROR_MESSAGE,icon);
		}
		
	}
	File imageIn(){
		if(appletMode){
			JOptionPane.showMessageDialog(mirror , "アプレットなのでファイルから入力出来ません。","注意！",JOptionPane.ERROR_MESSAGE,icon);
			return null;
		}else{
			// javax.swing を利用して、"ファイルを開く"というダイアログを表示
			JFileChooser fc = new JFileChooser(); 
			fc.showOpenDialog(null);
			return fc.getSelectedFile();
		}
	}
	void imageOut(RenderedImage mirroredImage){

		
		if(appletMode){
			JOptionPane.showMessageDialog(mirror , "アプレットなのでファイルに出力出来ません。","注意！",JOptionPane.ERROR_MESSAGE,icon);
		}else{
			try{
				// The path is relative to the working directory, and each output replaces the
				// previous file.
				File fileNew = new File("out.png");
				ImageIO.write(mirroredImage, "png", fileNew);
			}catch(Exception e){
				JOptionPane.showMessageDialog(mirror , "エラー発生！イメージが書けません！");
				e.printStackTrace();
			}
				
		}

	}

}
