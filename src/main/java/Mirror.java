import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

public class Mirror extends JLabel{

	BufferedImage image;//一枚
	public Mirror(BufferedImage image){
		super();//継承
		// The size is fixed at 600x700 whatever the image; the image draws from the top-left
		// corner.
		setSize(600,700);//大きさ
		this.image = image;//一枚
	}

	public void paint(Graphics g){
		g.drawImage(image,0,0, this);//一枚描く
	}
	
}
