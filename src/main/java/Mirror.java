import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

public class Mirror extends JLabel{

	BufferedImage image;//一枚
	public Mirror(BufferedImage image){
		super();//継承
		// The image draws from the top-left corner. The scroll panes lay the label out at its
		// preferred size, the image's, so they can scroll over all of it.
		setSize(600,700);//大きさ
		setPreferredSize(new Dimension(image.getWidth(),image.getHeight()));//イメージと同じ大きさ
		this.image = image;//一枚
	}

	public void paint(Graphics g){
		g.drawImage(image,0,0, this);//一枚描く
	}
	
}
