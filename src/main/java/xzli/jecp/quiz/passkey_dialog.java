/*
 * Builds and checks a per-user key file. Write joins the lower-cased user name, today's date in
 * yyyy-MM-dd form, the year, month and day typed in, and the lower-cased computer name, separated
 * by colons. It encodes that text by character substitution and overwrites "<user>_pass.key" in
 * the working directory. Read loads the same file by the name in the user field, reverses the
 * substitution and prints the result.
 */
package xzli.jecp.quiz;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/* 按用户名生成专用的密钥*/
public class passkey_dialog extends JDialog
{
	/**
	 * key1 and key2 form a position-for-position substitution. The character at index i of key1 is
	 * written as the character at index i of key2, and decoding reverses the lookup.
	 */
	private String key1 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcde fghijklmnopqrstuvwxyz1234567890:;/.,@%#$&?_(){}[]-";
	private String key2 = "KvB1bLC2qN3YMdX4aD5JyO6Ae7-Pi8k9cQ0RlS@n%pF#hT $sE&fU?u(Hg)Iw{G_x}V;r[Wz]t:Z/.o,mj";
	String user;
	String computer;
	
	JTextField userJTF;			// 注册信息	
	JTextField computerJTF;		
	String year;
	String month;
	String day;		
	JTextField monthJTF;
	JTextField dayJTF;
	JTextField yearJTF;
	
	JButton writeButton;
	JButton readButton;
	
	public passkey_dialog(JFrame pass)
	{
		super(pass);
		this.setTitle("Pass Key");
		this.setModal(true);
		// The host name is looked up here but the result is not kept. The computer field starts
		// with its own default text.
		this.getComputerName();
		this.setIconImage(new ImageIcon(getResource("pass.gif")).getImage());
		
		this.setUndecorated(true );
		this.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
	    this.getContentPane().add(createPanel());
	    this.pack();
	    this.setSize(300, this.getHeight());
	    this.setLocationRelativeTo(null);  	//居中
	    this.setVisible(true);
	    
	    addWindowListener (new WindowAdapter()
		{
				    @Override
					public void windowClosing( WindowEvent e )
				    {
				    	dispose();	
				    	// Closing this window ends the whole JVM rather than just hiding the
				    	// dialog.
				    	System.exit(0);
				    }
		});
	}	
	private URL getResource (String resourceName) 
	{
       return passkey_dialog.class.getResource(resourceName);
    }
	
	public JPanel createPanel()
	{    
		JPanel panel0 = new JPanel();
		panel0.add(new JLabel("PASS: Paperless Answer Sheet Solution", JLabel.CENTER));
	
		JPanel panel1 = new JPanel();
		panel1.setBorder(new TitledBorder (new EtchedBorder (), "Key information"));
		panel1.setLayout(new GridLayout(5, 2));

		userJTF = new JTextField("Guest");
		panel1.add(new JLabel("User name", JLabel.CENTER));
		panel1.add(userJTF);
		
		yearJTF = new JTextField("2020");			 // 日期的格式
		monthJTF = new JTextField("7");
		dayJTF = new JTextField("24");		
		panel1.add(new JLabel("Year", JLabel.CENTER));
		panel1.add(yearJTF);
		panel1.add(new JLabel("Month", JLabel.CENTER));
		panel1.add(monthJTF);
		panel1.add(new JLabel("Day", JLabel.CENTER));
		panel1.add(dayJTF);
	
		computerJTF = new JTextField("Computer");
		panel1.add(new JLabel("Computer name", JLabel.CENTER));
		panel1.add(computerJTF);
		
		JPanel panel2 = new JPanel();
		writeButton = new JButton("Write");
		writeButton.addActionListener(new  ActionListener ()
		{
			public void  actionPerformed(ActionEvent e)
			{
				user = userJTF.getText();
				computer = computerJTF.getText();
				// The target file name is printed to the console before writing.
				System.out.println(user.toLowerCase() + "_pass.key");
				write();
			}
		});
		panel2.add(writeButton);
		panel2.add(new JLabel("    "));
		readButton = new JButton("Read");
		readButton.addActionListener(new  ActionListener ()
		{
			public void  actionPerformed(ActionEvent e)
			{
				user = userJTF.getText();
				String txt = read();
				System.out.println(txt);
			}
		});
		panel2.add(readButton);

		JPanel panel3 = new JPanel();
		panel3.setLayout(new BorderLayout());
		panel3.add(panel0, BorderLayout.NORTH);
		panel3.add(panel1, BorderLayout.CENTER);
		panel3.add(panel2, BorderLayout.SOUTH);
	
		return panel3;
	}

	private void write() 	// 把密钥写入一个文件
	{
		year = yearJTF.getText();
		month = monthJTF.getText();
		day = dayJTF.getText();
		
		Calendar cal = Calendar.getInstance(); 
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); 
	    String dateStr=dateFormat.format(cal.getTime()); 
	    
		String fileName = user.toLowerCase() + "_pass.key";
		// header
		String header =  user.toLowerCase() + ":" + dateStr + ":" + year + ":" + month + ":" + day;
		// content
		String content = header + ":" + computer.toLowerCase();
		
		try 
		{
			// Passing false for append means any existing file for the same user is replaced.
			FileOutputStream fos = new FileOutputStream(fileName, false);
			// The encoded text is written as bytes in the platform default charset, which read
			// relies on when it decodes with FileReader.
			fos.write (encrypt(content).getBytes());
			fos.flush();
			fos.close();
		} 
		catch (IOException e)
		{
		}	
	}	
	
	private String encrypt(String content)
	{
		String encrypted = "";
		for (int i = 0; i < content.length(); i++)
		{		
			// A character that is not in key1 gives index -1, and charAt(-1) then throws
			// StringIndexOutOfBoundsException. That exception is not caught in write, so it
			// propagates into the button handler.
			int id = key1.indexOf(content.charAt(i));
			encrypted = encrypted + key2.charAt(id);
		}
		return encrypted;
	}
	
	private	String read()
	{	
		StringBuilder data = new StringBuilder("");
		try 
		{
			FileReader reader = new FileReader(user.toLowerCase() + "_pass.key");// 读取按用户名保存的密钥文件
			int ascii = 0;
			while ((ascii = reader.read()) != -1) 
			{
				data.append((char)ascii);
			}
		}
		catch (FileNotFoundException e) 
		{
			// If the file is missing, the trace is printed, data stays empty, and decrypt returns
			// an empty string.
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
	
			e.printStackTrace();
		}
		String decrypted = decrypt(data.toString());
		return decrypted;
	}
	
	private	String decrypt(String content)
	{	
		String decrypted = "";
		for (int i = 0; i < content.length(); i++)
		{		
			// This is the inverse lookup: each character's position in key2 selects the character
			// at the same position in key1.
			int id = key2.indexOf(content.charAt(i));
			decrypted = decrypted + key1.charAt(id);
		}
		return decrypted;
	}

	public	String	getComputerName()
	{	
		String computerName = null;
		try 
		{
			InetAddress addr = InetAddress.getLocalHost();
			computerName = addr.getHostName();
		} 
		catch (UnknownHostException e) 
		{	
			e.printStackTrace();
		}
		return computerName;
	}
	
	public static void main(String[] args)  
	{
		(new passkey_dialog(null)).setVisible(true);
	}	
}
