import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Makes the buttons of a panel.
 */
class CompoSet{

	/**
	 * One button for each text, in order, each with the listener and placed on the panel.
	 */
	JButton[] setButtons(JPanel panel, String[] texts, ActionListener listener){
		JButton[] buttons = new JButton[texts.length];//釦
		for(int i = 0; i < texts.length; ++i){
			buttons[i] = new JButton(texts[i]);//釦作り
			buttons[i].addActionListener(listener);//聞き手
			panel.add(buttons[i]);//板に置く
		}
		return buttons;
	}
}
