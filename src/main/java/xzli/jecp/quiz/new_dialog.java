/*
 * Modal dialog that collects the settings for a new quiz or returns to the current one, then
 * rebuilds the owning answer_sheet. Take parses the fields into source, number, period (stored in
 * seconds) and number_choice, then replaces the parent's content. The dialog stays open while any
 * field needed correcting. Back puts the last accepted values back into the fields. The owner
 * reads action and the fields after the dialog is hidden.
 */
package xzli.jecp.quiz;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class new_dialog extends JDialog
{
	int max      = 1000;	// 问题数限制
	JCheckBox loadJCB;
	String source =	"Name of the quiz";
	int number    = 100;
	/**
	 * Stored in seconds. 6000 matches the default text "100" minutes times 60.
	 */
	int period    = 6000;
	
	JTextField sourceJTF;
	JTextField numberJTF;
	JTextField periodJTF;
	JRadioButton fourJRB;
	JRadioButton fiveJRB;
	
	JButton resetButton;
	JButton keepButton;
	int action = 0;		// 1 for new, 2 for resume
	
	answer_sheet parent;
	int number_choice = 4;
		
	public new_dialog(answer_sheet jf) 
	{	
		super(jf);
		parent = jf;
		this.setTitle("New Quiz");
		this.setIconImage(new ImageIcon(getResource("pass.gif")).getImage());
		
		this.setModal(true);
		this.setUndecorated(true );
		this.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
	    this.getContentPane().add(createPanel());
	    this.pack();
	    this.setLocationRelativeTo(null);  		//居中
	    this.setVisible(false);
	    
	    // Closing the window does nothing, so the dialog can only be left through Take or Back.
	    this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener (new WindowAdapter()
		{
		    @Override
			public void windowClosing( WindowEvent e )
		    {
		    	// 进入界面什么都不做,需再一次开始考试才关闭PASS
		    }
		});  
	}
	
	private URL getResource (String resourceName) 
	{
       return new_dialog.class.getResource(resourceName);
    }
	
	public JPanel createPanel()
	{    
		JPanel panelTotal = new JPanel(); 
		Font  font = new  Font("Helvetica", Font.PLAIN, 18);
		loadJCB = new JCheckBox(" Load exercise sheets for review", true);
		loadJCB.setToolTipText(" Uncheck here for a new quiz.");
		loadJCB.addActionListener(new  ActionListener ()
		{
		@Override
		 public void  actionPerformed(ActionEvent e)
		 {
		  JCheckBox cb =  (JCheckBox)e.getSource();
		  if(cb.isSelected()) 
		  {
	 		// While loading for review is ticked, the three text fields are read-only. Take still
	 		// reads their current text either way.
	 		sourceJTF.setEditable(false);
			numberJTF.setEditable(false);
			periodJTF.setEditable(false);
		  }
		  else
		  {
			sourceJTF.setEditable(true);
			numberJTF.setEditable(true);
			periodJTF.setEditable(true);
		  }
		 }
		});
		
		panelTotal.add(loadJCB);		
		JPanel panel1 = new JPanel();
		panel1.setLayout(new GridLayout(3, 2));		
		sourceJTF = new JTextField(source);
		numberJTF = new JTextField("100");
		periodJTF = new JTextField("100");
		
		sourceJTF.setEditable(false);
		numberJTF.setEditable(false);
		periodJTF.setEditable(false);
		
		panel1.add(new JLabel(" Source of the quiz ", JLabel.CENTER));
		panel1.add(sourceJTF);
		panel1.add(new JLabel(" Number of questions ", JLabel.CENTER));	
		panel1.add(numberJTF);
		panel1.add(new JLabel(" Quiz time (minute) ", JLabel.CENTER));	
		panel1.add(periodJTF);
	
		JPanel panel2 = new JPanel();
		fourJRB = new JRadioButton(" 4 choices", true);
		fourJRB.setAlignmentX(JRadioButton.CENTER_ALIGNMENT);
		
		fiveJRB = new JRadioButton(" 5 choices");
		fiveJRB.setAlignmentX(JRadioButton.CENTER_ALIGNMENT);
		
		ButtonGroup bg = new ButtonGroup();
		bg.add(fourJRB);
		bg.add(fiveJRB);
		panel2.add(fourJRB);
		panel2.add(fiveJRB);	

		JPanel panel3 = new JPanel();
		panel3.setBorder(new TitledBorder (new EtchedBorder (), ""));	
		panel3.setLayout(new BoxLayout(panel3, BoxLayout.PAGE_AXIS));
		panel3.add(panel1);
		panel3.add(panel2);	
		
		JPanel panel4 = new JPanel();

		resetButton = new JButton("Take");
		resetButton.setToolTipText("the parameters for a new quiz");
		resetButton.addActionListener(new ActionListener() 
		{
		  public void actionPerformed(ActionEvent ae) 
			  {
				  	// 输入的正确性检查,
				  	action = 1;
				  	boolean OK = true;
					source = sourceJTF.getText();
					
					try
					{
						number = Integer.parseInt(numberJTF.getText());
						// A count above max is clamped. Typing 1500 shows the warning, resets the
						// field to 1000 and keeps the dialog open.
						if(number > max) 
						{
							warningDialog();
							numberJTF.setText("" + max);
							number = max;
							OK = false;
						}	
					}
					catch (NumberFormatException e)
					{
						warningDialog2();
						numberJTF.setText("100");
						number = 100;
						OK = false;	
					}
					
					try
					{														
						// The field is in minutes and is converted to seconds: 45 becomes 2700.
						period = Integer.parseInt(periodJTF.getText()) * 60;
					}
					catch (NumberFormatException e)
					{
						warningDialog2();
						periodJTF.setText("100");
						// After non-numeric input, the default of 100 minutes is restored, which
						// is 6000 seconds.
						period = 6000;
						OK = false;
					}
					
					if (fourJRB.isSelected())
						number_choice = 4;
					else number_choice = 5;
					
					// 根据参数开始考试
					parent.getContentPane().removeAll();		// 主界面重新启动
					// The parent is rebuilt even when input was corrected. It is given the clamped
					// or default values, and the toolbar is re-added in the north.
					parent.getContentPane().add(parent.createPanel());
					parent.getContentPane().add(parent.toolbar,BorderLayout.NORTH);
					parent.getContentPane().revalidate();
					parent.getContentPane().repaint();
					
					// When a field was corrected, the dialog stays visible so the user can see the
					// corrected values and press Take again.
					if(OK)
						setVisible(false);			
				  }
		  });
		
		keepButton = new JButton("Back");
		keepButton.setToolTipText("to the ongoing quiz");
		keepButton.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent ae) 
		  {	// 恢复原来在用的参数
				action = 2;
				// The fields are restored before hiding, so edits that were not committed with
				// Take are discarded.
				back_status();
				setVisible(false);
		  }
		});
		panel4.add(resetButton);
		panel4.add(Box.createHorizontalStrut(12));
		panel4.add(keepButton);
	
		JPanel panel5 = new JPanel();
		panel5.setLayout(new BorderLayout());
		panel5.add(panelTotal, BorderLayout.NORTH); 
		panel5.add(panel3, BorderLayout.CENTER);
		panel5.add(panel4, BorderLayout.SOUTH);
		return panel5;
	}
	
	private void warningDialog ()
	{
		// Always-on-top is cleared so the message box can appear above this dialog. Afterwards the
		// dialog is always left always-on-top, whatever its state was before.
		this.setAlwaysOnTop(false);
		JOptionPane.showMessageDialog(new JPanel(), "The number of questions is limit to " + max +" !" , "Warning",  
				 JOptionPane.WARNING_MESSAGE);
		this.setAlwaysOnTop(true);
	}
	
	private void warningDialog2 ()
	{
		this.setAlwaysOnTop(false);
		JOptionPane.showMessageDialog(new JPanel(), "A number is required in this field !" , "Warning",  
				 JOptionPane.WARNING_MESSAGE);
		this.setAlwaysOnTop(true);
	}
	
	private void back_status()
	{
		// 恢复原来在用的参数
		sourceJTF.setText(source);
		numberJTF.setText("" + number);
		// period is held in seconds, so it is shown in minutes again: 6000 shows as 100.
		periodJTF.setText("" + period/60 );
		if (number_choice == 4)
			fourJRB.setSelected(true);
		else fiveJRB.setSelected(true);		
	}
	
	public static void main(String[] args)  
	{
		(new new_dialog(null)).setVisible(true);
	}
}
