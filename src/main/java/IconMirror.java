import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A window showing an image and its left-right mirror side by side, with Close, Output and Input
 * buttons.
 */
class IconMirror extends JFrame implements ActionListener{

	JButton[] buttons;//釦
	JPanel buttonPanel;//釦板
	CompoSet compoSet;//配置用部品

	JPanel panel;//入れ物
	JScrollPane scrollRight;//右のスクロールペイン
	JScrollPane scrollLeft;//左のスクロールペイン
	
	Mirror rightMirror;//右鏡
	Mirror leftMirror;//左鏡
			
	Container container;//コンテントペイン
	int height;//高さ
	int width;//幅
	int rasterHeight;//ラスターの高さ
	int rasterWidth;//ラスターの幅
	int index;
	File file;//入力ファイル
	BufferedImage image;//いめーじ
	BufferedImage mirroredImage;//左右逆（ぎゃく）いめーじ
	WritableRaster raster;//ラスター

	Adopter adopter;//アダプタ

	public IconMirror(Adopter adopter){

		super();//継承
		this.adopter = adopter;//アダプタ
		container = getContentPane();//コンテントペイン
		String[] btext={"Close","Output","Input"};//名前作ってやる
		buttonPanel = new JPanel();//板
		compoSet = new CompoSet();//部品たち
		buttons = compoSet.setButtons(buttonPanel,btext,this);//ボタンにテキストを入れ込む

		container.add(buttonPanel,BorderLayout.SOUTH);//板の結合
		// The image must be loaded before setMirror reads its raster.
		image = adopter.getImage();//アダプターから
		// An unreadable start-up image leaves both views empty, and Input can still load another.
		if(image == null){
			image = new BufferedImage(1,1,BufferedImage.TYPE_INT_ARGB);//空のいめーじ
		}
	
		setMirror();//ここでミラーの生成
	
	}
		
	/**
	 * Rebuilds both views from image. Input calls it again after detaching the old panel, so each
	 * call adds a fresh panel at CENTER.
	 */
	void setMirror(){
		
		raster = image.getRaster();//ラスター
		rasterHeight = raster.getHeight();//高さ発見
		rasterWidth = raster.getWidth();//幅発見

		height = image.getHeight();//高さ発見
		width = image.getWidth();//幅発見
	
		// The source's own colour model (palettes and custom layouts too) and a raster compatible
		// with the source's, so the copied samples keep their colours.
		mirroredImage = new BufferedImage(image.getColorModel(), raster.createCompatibleWritableRaster(), image.isAlphaPremultiplied(), null);//左右逆（ぎゃく）いめーじ作り
		WritableRaster mirroredRaster = mirroredImage.getRaster();//mirroredImageのラスター
		// Column x moves to width-1-x. For width 4, column 0 goes to 3 and column 3 to 0; rows and
		// bands are unchanged.
		for (int x = 0; x < rasterWidth; ++x) {
			for (int y = 0; y < rasterHeight; ++y) {
				for (int band = 0; band < raster.getNumBands(); ++band) {
					mirroredRaster.setSample(rasterWidth - 1 - x, y, band,
									raster.getSample(x, y, band));
				}
			}
		}
		
		//Mirror based on raster.
		rightMirror = new Mirror(image);//右鏡
		leftMirror = new Mirror(mirroredImage);//左鏡

	
		scrollRight = new JScrollPane(rightMirror, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollLeft = new JScrollPane(leftMirror, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );


		// Adding the left pane first places the mirrored copy on the left and the original on the
		// right.
		panel = new JPanel(new GridLayout(1,2));//入れ物
		panel.add(scrollLeft);//スクロールペイン加え込み1
	
		panel.add(scrollRight);//スクロールペイン加え込み2

		container.add(panel,BorderLayout.CENTER);//入れ物の結合
		pack();//整理する
		setVisible(true);//見せる
		setExtendedState( JFrame.MAXIMIZED_BOTH );//最大化

	
	}
	
	public void actionPerformed(ActionEvent e){
		
		// Dispatch is by button text, so these strings must match the btext entries.
		String s = ((JButton)e.getSource()).getText();//情報得た（捌き）
		if(s.equals("Close")){									//	'Close'
			this.dispose();
			// Only the standalone frame ends the JVM; an applet leaves its host running.
			if(adopter.isAppletMode() == false){
				System.exit(0);
			}
		}
		if(s.equals("Output")){									//	'Output'			
			adopter.imageOut(mirroredImage);
		}
		if(s.equals("Input")){									//	'Input'
			file = adopter.imageIn();
			BufferedImage newImage = adopter.getImage(file);
			// A cancelled chooser or an unreadable file leaves the current image and views
			// unchanged.
			if(newImage == null){
				return;
			}
			image = newImage;

			panel.remove(rightMirror);
		    panel.remove(leftMirror);
			container.remove(panel);
			setMirror();
		}
	}
	

	
}
