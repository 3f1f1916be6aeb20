/*
 * Shows a modal, translucent sign-in window that blocks the caller until it is hidden. The name
 * Guest hides it at once; any other name is checked against an encoded key file. For a named user,
 * the button handler calls read() to load and decode keys\<user>_pass.key. Then compare() splits
 * the decoded text and checks the user name, an expiry date against a date fetched from the
 * internet, and this machine's host name. Only a passing check hides the dialog; each failing step
 * writes its reason into messageJLB and leaves the window open.
 */
package xzli.jecp.quiz;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class signin_dialog extends JDialog {
	// substitution tables: a character at a position in key2 decrypts to the character at the same position in key1
	private String key1 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcde" + " " + "fghijklmnopqrstuvwxyz1234567890:;/.,@%#$&?_(){}[]-";
	private String key2 = "KvB1bLC2qN3YMdX4aD5JyO6Ae7-Pi8k9cQ0RlS@n%pF#hT" + " " + "$sE&fU?u(Hg)Iw{G_x}V;r[Wz]t:Z/.o,mj";
	/**
	 * Holds the lower-cased name from the text field, set on each button press; read() uses it for
	 * the file name and compare() matches it against the key's first field.
	 */
	String user;
	String status;

	JLabel userJLB, messageJLB;
	JTextField userJTF;
	JButton signinButton;
	Boolean pack_bool = false;

	public signin_dialog(JFrame jfmSignin) { // owner for Dialog
		super(jfmSignin);
		setTitle("Welcome To PASS");
		setIconImage(new ImageIcon(getResource("pass.gif")).getImage());
		setModal(true);
		// Must come before setOpacity below, because a window can only be made translucent while
		// it is undecorated.
		setUndecorated(true);

		getContentPane().add(createPanel());
		super.setOpacity(0.5f);
		setAlwaysOnTop(true);
		setSize(480, 510);
		setResizable(false);
		setLocationRelativeTo(null);
		setVisible(true);
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent window) {
				messageJLB.setText("Sign in as Guest and then you may select Exit.");
				if(pack_bool)
					pack();
			}
			public void windowClosed(WindowEvent window) {
				messageJLB.setText("Sign in as Guest and then you may select Exit.");
				if(pack_bool)
					pack();
			}
		});
		// The dialog is modal, so setVisible(true) above blocks until it is hidden.
	}

	private URL getResource(final String filename) {
		return signin_dialog.class.getResource(filename);
	}

	/**
	 * Setting the dialog as image observer makes Swing repaint for each frame of an animated GIF;
	 * this overload loads from a file path and the next one from a classpath URL.
	 */
	private JLabel animate_Label(String string) { // argument: path/filename
		JLabel label = new JLabel();
		Image image = Toolkit.getDefaultToolkit().createImage(string);
		ImageIcon imageicon = new ImageIcon(image);
		imageicon.setImageObserver(this); // animated image
		label.setIcon(imageicon);
		return label;
	}
	
	private JLabel animate_Label(URL url) { // argument: resource_url
		JLabel label = new JLabel();
		ImageIcon imageicon = new ImageIcon(url);
		imageicon.setImageObserver(this); // animated image
		label.setIcon(imageicon);
		return label;
	}
	
	public JPanel createPanel() { // for signin_dialog
		JPanel signinPanel = new JPanel() {
			// The panel is non-opaque, so Swing skips its default background fill; filling the
			// bounds by hand with the background colour still gives each panel its own tint.
			protected void paintComponent(Graphics g) {
				g.setColor(getBackground());
		        g.fillRect(0 , 0 , getWidth(), getHeight());
		        super.paintComponent(g);
			}
		};
		signinPanel.setOpaque(false);
		signinPanel.setBackground(new Color(250, 255, 255));
		
		// Prefilled with Guest, so pressing the button without typing takes the demo path.
		userJTF = new JTextField("Guest", 10);
		userJLB = animate_Label(getResource("username.gif"));
		userJLB.setToolTipText("Guest ->" + " demo mode");

		signinPanel.add(userJLB);
		signinPanel.add(userJTF);

		JPanel messagePanel = new JPanel() {
			protected void paintComponent(Graphics g) {
				g.setColor(getBackground());
		        g.fillRect(0 , 0 , getWidth(), getHeight());
		        super.paintComponent(g);
			}
		};
		messagePanel.setOpaque(false);
		messagePanel.setBackground(new Color(240, 255, 255));
		messagePanel.setBorder(new TitledBorder(new EtchedBorder(), "Message"));
		messagePanel.setLayout(new GridLayout(1, 1));
		messageJLB = new JLabel("Acme products", JLabel.CENTER);
		messagePanel.add(messageJLB);
		
		JPanel signinJPanel = new JPanel() {
			protected void paintComponent(Graphics g) {
				g.setColor(getBackground());
		        g.fillRect(0 , 0 , getWidth(), getHeight());
		        super.paintComponent(g);
			}
		};
		signinJPanel.setOpaque(false);
		signinJPanel.setBackground(new Color(230, 255, 255));
	    
		ImageIcon signinicon = new ImageIcon(getResource("signin45.gif"));
		signinButton = new JButton(signinicon);
		signinButton.setToolTipText("Click key to sign in.");
		signinButton.setBorder(null);
		signinButton.setBackground(null);
		signinButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent signinButton){
				user = userJTF.getText();
				// Lower-casing makes Guest, GUEST and guest all match here. It also lower-cases
				// the name used in the key file path and compared with the key's user field.
				user = user.toLowerCase();
				if (user.equals("guest")) {
					setVisible(false);
				}
				else { // regular users
					
					String reg_code;
					// When the file is missing, read() returns an empty string, and compare() then
					// reports that no key is present.
					reg_code = read();
					try {
						if(compare(reg_code)) {
							setVisible(false); // close dialog when the key is valid.
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
				}
			}
		});

		signinJPanel.add(signinButton);
		
		myPanel myPanel = new myPanel(480);
		myPanel.setLayout(new GridBagLayout());
		GridBagConstraints sign_gbc = new GridBagConstraints();
		sign_gbc.weighty = 1;
		
		// The large bottom inset, against a top inset of 10, shifts the sign-in block upward
		// within its grid cell.
		sign_gbc.insets = new Insets(10, 0, 215, 0);
		
		sign_gbc.gridx = 1; // used for horizontal
		sign_gbc.gridy = 2; // used for vertical
		sign_gbc.gridwidth = 2;
		sign_gbc.ipady = 0;
		
		JPanel signin_dialog = new JPanel();
		signin_dialog.setLayout(new BorderLayout());
		signin_dialog.add(signinPanel, BorderLayout.NORTH);
		signin_dialog.add(messagePanel, BorderLayout.CENTER);
		signin_dialog.add(signinJPanel, BorderLayout.SOUTH);
		
		myPanel.add(signin_dialog, sign_gbc);
		return myPanel;
	}
	
	// reads the current user's .key file and returns its decrypted content
	private String read() {
		FileReader fileReader = null;
		StringBuilder builder = new StringBuilder("");
		int c; // temp for character
		try {
			// The path is relative to the working directory; for example, user "guest2" reads
			// keys\guest2_pass.key.
			String filename = "keys" + "\\" + user + "_pass.key";
			fileReader = new FileReader(filename); // default encoding
	
			// Reads one char at a time until read() returns -1 at end of file; chars read before
			// an IOException stay in builder and are still decrypted.
			while((c=fileReader.read()) != -1) {
				builder.append((char)c);
			}
		} catch (FileNotFoundException e) {
			// Nothing is appended in this case, so builder stays empty and the method returns an
			// empty string.
			messageJLB.setText(user + "_pass.key" + " is " + "not found" + " in pass_key\\ !");
			if(pack_bool)
				pack();
		} catch (IOException e) {
			messageJLB.setText(user + "_pass.key" + " in pass_key\\" + " is invalid !");
			if(pack_bool)
				pack();
		}
		return decrypt(builder.toString()); // StringBuilder to String
	}
		
	// decrypt(read()) for comparison
	private String decrypt(String string) { // string after encrypt
		// Each input char is looked up in key2 and replaced by the char at the same index of key1;
		// for example, a char found at index 5 of key2 becomes key1.charAt(5). The output has the
		// same length as the input, and empty input gives an empty string.
		String decrypt_string = "";
		for(int n = 0; n < string.length(); n++) {
			decrypt_string += key1.charAt( key2.indexOf(string.charAt(n)) );
		}
		return decrypt_string; // .key file's content
	}
	
	// compare the current date from the internet and this computer's name with the data from the .key file.
	// String code contains the registration code.
	private boolean compare(String code) throws MalformedURLException {
		internet_date internetDate = new internet_date("https://www.time.gov");
		int k, kk, kkk, y = 0, m = 0, d = 0, yy = 0, mm = 0, dd = 0;
		String [] dateString = null;
		String computer;
		
		// internet_date's year, month and day strings are read only after getCalendar() has run,
		// which is why this call comes before the parsing below.
		internetDate.getCalendar(); // really do something work in internet_date.
		try { // get date information from the website
			yy =  Integer.parseInt(internetDate.year);
			mm =  Integer.parseInt(internetDate.month); // 1 ~ 12
			dd =  Integer.parseInt(internetDate.day); // 1 ~ 31
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		
		// The checks run in a fixed order: empty content, field parsing, user name, expiry date,
		// then host name. The first failure sets its message and returns false.
		if(code.equals("")) { // no key content
			messageJLB.setText("Get registration or sign in as Guest.");
			if(pack_bool)
				pack(); // get sizes of JDialog and its contents.
			return false;
		}
		else { // key content is present
			// The decoded key is colon-separated: field 0 is the user name, fields 2 to 4 are the
			// expiry year, month and day, and field 5 is the host name; field 1 is not read here.
			dateString = code.split(":");
			try { // get expiry year, month, day and computer name from the .key content
				k = Integer.parseInt(dateString[2]);
				kk = Integer.parseInt(dateString[3]);
				kkk = Integer.parseInt(dateString[4]);
				computer = dateString[5];
				y = k;
				m = kk;
				d = kkk;
			} catch (NumberFormatException e) {
				messageJLB.setText("Get registration of PASS or sign in as Guest.");
				return false;
			}
			
			if(!user.equals(dateString[0])) { // dateString[0] is user's information.
				messageJLB.setText(user + "_pass.key" + " in pass_key\\ is invalid !");
				if(pack_bool)
					pack();
				return false;
			}
			// valid date
			if (yy > y) {
				messageJLB.setText(user + "_pass.key" + " in pass_key\\ is expired !");
				if(pack_bool)
					pack();
				return false;
			}
			else if(yy == y) { // compare month
				if (mm > m) {
					messageJLB.setText(user + "_pass.key" + " in pass_key\\ is expired !");
					if(pack_bool)
						pack();
					return false;
				}
				else if((mm == m)) { // compare days
					if (dd > d) {
						messageJLB.setText(user + "_pass.key" + " in pass_key\\ is expired !");
						if(pack_bool)
							pack();
						return false;
					}
				}
			}
			// computer name
			if(!getComputerName().equals(computer) ) {
				messageJLB.setText("Need registration of PASS for your computer !");
				if(pack_bool)
					pack();
				return false;
			}
			else
				return true;
		}
	}
	
	public String getComputerName() {
	    String hostname = null;
		try {
			hostname = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	    return hostname;
	}

	/**
	 * Builds the dialog over an empty frame; the constructor itself shows the dialog and blocks,
	 * so main needs nothing more.
	 */
	public static void main(String[] arg) {
		JFrame jfmSignin = new JFrame();
		jfmSignin.getContentPane().setBackground(Color.YELLOW);
		signin_dialog signin_test = new signin_dialog(jfmSignin); // Dialog
	}

}
