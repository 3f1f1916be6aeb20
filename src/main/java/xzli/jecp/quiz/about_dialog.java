/*
 * Builds the About dialog, which starts hidden until its owner shows it. It is undecorated but
 * given frame-style decorations through its root pane, and holds three bold, centred text lines
 * stacked in a three-row grid on a myPanel built with 320.
 */
package xzli.jecp.quiz;

import java.awt.Font;
import java.awt.GridLayout;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRootPane;

/* Help > About: what PASS says of itself, over the 320 background */
public class about_dialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public about_dialog(JFrame owner) {
		super(owner);
		setTitle("About PASS");
		setIconImage(new ImageIcon(getResource("pass.gif")).getImage());
		// With the native border removed, the FRAME style has the look-and-feel draw the title bar
		// and close button instead.
		setUndecorated(true);
		getRootPane().setWindowDecorationStyle(JRootPane.FRAME);

		myPanel aboutPanel = new myPanel(320);
		aboutPanel.setLayout(new GridLayout(3, 1));
		String[] lines = {"PASS - Paperless Answer Sheet Solution", "EXAMPLESOFT products", "info@answersheet.example"};
		for (int i=0; i<lines.length; i++) {
			JLabel label = new JLabel(lines[i], JLabel.CENTER);
			label.setFont(new Font("Helvetica", Font.BOLD, 12));
			aboutPanel.add(label);
		}
		getContentPane().add(aboutPanel);
		setSize(330, 380);
		setResizable(false);
		// A null argument centres the dialog on the screen rather than on its owner.
		setLocationRelativeTo(null);
		setVisible(false);
	}

	private URL getResource(String filename) {
		// The name is resolved relative to this class's package, so pass.gif must sit beside the
		// class on the classpath.
		return about_dialog.class.getResource(filename);
	}
}
