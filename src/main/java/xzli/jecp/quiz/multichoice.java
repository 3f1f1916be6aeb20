package xzli.jecp.quiz;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * One row of answer buttons A-E. The hidden fJRB shares their group, so selecting it clears
 * the visible choice; 'F' stands for no answer.
 */
public class multichoice {
	JRadioButton aJRB, bJRB, cJRB, dJRB, eJRB, fJRB;
	private JRadioButton[] buttons;

	public multichoice() {
		aJRB = new JRadioButton("A");
		bJRB = new JRadioButton("B");
		cJRB = new JRadioButton("C");
		dJRB = new JRadioButton("D");
		eJRB = new JRadioButton("E");
		fJRB = new JRadioButton("F");
		buttons = new JRadioButton[] {aJRB, bJRB, cJRB, dJRB, eJRB, fJRB};
		ButtonGroup group = new ButtonGroup();
		for (int i=0; i<buttons.length; i++) group.add(buttons[i]);
		// A new row starts on the hidden button, so no visible letter shows as chosen.
		fJRB.setSelected(true);
	}

	// 'A'..'E' selects that button, anything else the hidden one
	public void setAnswer(char answer) {
		// 'C' gives 2. A lowercase 'c' gives 34, which is out of range and counts as no answer.
		int i = answer-'A';
		if (i<0 || i>4) i = 5;
		buttons[i].setSelected(true);
	}

	// the selected letter in capitals, 'F' when none
	public char getAnswer() {
		// Only the five visible buttons count. The hidden one, or none, reads as 'F'.
		for (int i=0; i<5; i++) {
			if (buttons[i].isSelected()) return (char)('A'+i);
		}
		return 'F';
	}

	public void setEnabled(boolean bool) {
		for (int i=0; i<buttons.length; i++) buttons[i].setEnabled(bool);
	}

	public void setAppear(boolean capital) {
		// Only the labels change. getAnswer still returns capitals.
		for (int i=0; i<5; i++) buttons[i].setText(""+(char)((capital ? 'A' : 'a')+i));
	}
}
