/*
 * Offers a non-modal dialog for picking a quiz duration from 10 to 90 minutes in steps of 10. The
 * chosen value is kept in the time field, which starts at 30 to match the preselected item. Both
 * the Close button and the window's close box just hide the dialog so it can be reused.
 */
package xzli.jecp.quiz;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class time_dialog extends JDialog {
	int time = 30; // minutes
	JComboBox<Object> timeJCB;

	JButton closeButton;

	public time_dialog(JFrame jfm) {
		super(jfm);
		setTitle("Time Period");
		setModal(false);

		getContentPane().add(createPanel());
		pack();
		// Packing first computes the natural height; the width is then fixed at 180 while keeping
		// that height.
		setSize(180, this.getHeight());
		setLocationRelativeTo(null);
		setVisible(false);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent window) {
				setVisible(false);
			}
		});
	}

	public JPanel createPanel() {
		JPanel countDownJP = new JPanel();
		JPanel timeJP = new JPanel();
		timeJP.setBorder(new TitledBorder(new EtchedBorder(), "Time period for PASS"));

		timeJCB = new JComboBox<Object>(new Object[] {"10 min", "20 min", "30 min", "40 min", "50 min", "60 min", "70 min", "80 min", "90 min" });
		// The item is selected before the listener is attached, so this initial choice fires
		// nothing and time keeps its default of 30.
		timeJCB.setSelectedItem("30 min");
		timeJCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				String item = (String) timeJCB.getSelectedItem();
				// Every item starts with a two-digit number, so the first two characters parse
				// directly; for example, "40 min" gives 40. The listener can fire for both the
				// deselected and the selected item, but it reads the current selection each time,
				// so time ends with the same value.
				time = Integer.parseInt(item.substring(0, 2));// from 0 to 2 (not include 2)
				System.out.println("SampleText : " + time);
			}
		});

		timeJP.add(timeJCB);

		JPanel closeJP = new JPanel();

		closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent action) {
				setVisible(false);
			}
		});
		closeJP.add(closeButton);

		JPanel dialogPanel = new JPanel();
		dialogPanel.setLayout(new BorderLayout());
		// countDownJP is added empty, so the north slot takes no visible space.
		dialogPanel.add(countDownJP, BorderLayout.NORTH);
		dialogPanel.add(timeJP, BorderLayout.CENTER);
		dialogPanel.add(closeJP, BorderLayout.SOUTH);

		return dialogPanel;
	}
	
	public static void main(String[] arg) {
		time_dialog timeDialog = new time_dialog(null);
		timeDialog.setVisible(true);
	}
}
