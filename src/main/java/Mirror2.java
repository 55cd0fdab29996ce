/*
 * A label that paints a BufferedImage from its top-left corner and, as a Scrollable, gives a
 * viewport step sizes that snap the visible edge to multiples of maxUnitIncrement, without
 * stretching the label to the viewport; each callback also prints a trace line.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class Mirror2 extends JLabel implements Scrollable{
  
  BufferedImage image;//一枚
  /**
   * Step size in pixels; the code divides by it, so it must stay positive, and 1 makes every unit
   * step one pixel.
   */
  private int maxUnitIncrement = 1;
  
 
  public Mirror2(BufferedImage image){
    
    super();//継承
    this.image = image;//一枚
    setSize(image.getWidth(),image.getHeight());//イメージと同じ大きさ
  }
  
  public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation, final int direction){
    System.out.println("getScrollableUnitIncrement"+orientation+":"+direction);
    int currentPosition = 0;
    if (orientation == SwingConstants.HORIZONTAL)
      currentPosition = visibleRect.x;
    else
      currentPosition = visibleRect.y;
    if (direction < 0) {
      // Scrolling back moves to the previous multiple: with a step of 10 at position 25 this gives
      // 5, reaching 20; at 20 it gives the full 10.
      final int newPosition = currentPosition - (currentPosition / maxUnitIncrement) * maxUnitIncrement;
      return (newPosition == 0) ? maxUnitIncrement : newPosition;
    } else {
      // Scrolling forward moves to the next multiple: 25 gives (2 + 1) * 10 - 25 = 5, reaching 30.
      return ((currentPosition / maxUnitIncrement) + 1) * maxUnitIncrement - currentPosition;
    }
  }
  
  public Dimension getPreferredScrollableViewportSize(){
    System.out.println("getWidth:"+getWidth()+"getHeight"+getHeight());
    System.out.println("getPreferredSize()h:"+getPreferredSize().height+"w"+getPreferredSize().width);
    return getPreferredSize();
  }
  
  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction){
    System.out.println("ge");
    // A page is the visible extent less one unit, so one unit of the old view stays in sight.
    if (orientation == SwingConstants.HORIZONTAL)
      return visibleRect.width - maxUnitIncrement;
    else
      return visibleRect.height - maxUnitIncrement;
  }
  
  public boolean getScrollableTracksViewportWidth(){
    System.out.println("getS");
    return false;
  }
  
  public boolean getScrollableTracksViewportHeight(){
    System.out.println("getScro");
    return false;
  }
  

  public void setMaxUnitIncrement(int pixels){
    System.out.println("getScrollable");
    maxUnitIncrement = pixels;
  }
  
  public void paint(Graphics g){
    System.out.println("getent");
    g.drawImage(image,0,0, this);//一枚描く
  }  
}
