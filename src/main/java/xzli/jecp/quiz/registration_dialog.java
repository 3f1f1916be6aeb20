/*
 * Small modal dialog with a combo box that sets a time period in minutes, from 10 to 90 in steps
 * of 10. Selecting an entry updates time, and both the Close button and the window's close box
 * only hide the dialog so the owner can read time afterwards.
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
import javax.swing.JRootPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class registration_dialog extends JDialog
{
	/**
	 * Starts at 30, matching the preselected "30 min", because setSelectedItem runs before the
	 * listener is attached and so fires no event.
	 */
	int time    = 30;
	JComboBox<Object> timeJCB;
	
	JButton closeButton;
	
	public registration_dialog(JFrame reg)
	{
		super(reg);
		this.setTitle("PASS registration");
		this.setModal(true);
		this.setUndecorated(true );
		this.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
	    this.getContentPane().add(createPanel());
	    this.pack();
	    // After pack, only the width is forced to 180 pixels. The packed height is kept.
	    this.setSize(180, this.getHeight());
	    this.setLocationRelativeTo(null);  	//居中
	    this.setVisible(false);
	    
	    addWindowListener (new WindowAdapter()
		{
				    @Override
					public void windowClosing( WindowEvent e )
				    {
				    	// Hiding rather than disposing keeps the dialog and its time value
				    	// available for reuse.
				    	setVisible(false);	
				    }
		});
	}
	
	public JPanel createPanel()
	{    
		JPanel panel0 = new JPanel();
	
		JPanel panel1 = new JPanel();
		panel1.setBorder(new TitledBorder (new EtchedBorder (), "Time period for PASS"));	
		timeJCB = new JComboBox<>(new Object[]{"10 min", "20 min", "30 min", "40 min", "50 min", "60 min", "70 min", "80 min", "90 min"});
		timeJCB.setSelectedItem("30 min");
		
		timeJCB.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				// The listener fires on both deselection and selection. Each call reads the
				// currently selected item, so time ends up the same either way.
				String item = (String)timeJCB.getSelectedItem();
				// Every entry begins with two digits, so the first two characters are the minutes:
				// "70 min" gives 70.
				time = Integer.parseInt(item.substring(0, 2));
				System.out.println("SampleText : " + time);
			}
		});
		
		panel1.add(timeJCB);
		JPanel panel2 = new JPanel();
		closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() 
		{
			  public void actionPerformed(ActionEvent ae) 
			  {
				  setVisible(false);		
			  }
		 });
		panel2.add(closeButton);
		
		JPanel panel3 = new JPanel();
		panel3.setLayout(new BorderLayout());
		panel3.add(panel0, BorderLayout.NORTH);
		panel3.add(panel1, BorderLayout.CENTER);
		panel3.add(panel2, BorderLayout.SOUTH);
	
		return panel3;
	}
	
	public static void main(String[] args)  
	{
		(new registration_dialog(null)).setVisible(true);
	}
}
