/*
 * A ten-row answer sheet frame that pages through 1000 per-question slots, comparing the user's
 * choices with a loaded key. The arrays answer (user), answer2 (key), time1 and time2
 * (per-question start and finish clock strings) share one index. next is the current question: its
 * row is next%10 and its page starts at next-(next%10). page2array and array2page copy one page
 * between the ten row widgets and answer, so they must run whenever next crosses a multiple of
 * ten. Start sets quiz_bool and stamps times, each choice records and advances, and Stop clears
 * it; save, load and report read these arrays, and a timer thread drives the clock and alarm.
 */
package xzli.jecp.quiz;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Every per-question array uses 'F' for an empty slot and "0:0:0" for an unset time, and the
 * parsing helpers rely on those defaults.
 */
public class answer_sheet extends JFrame {
	private static final long serialVersionUID = 7112019L;
	
	/**
	 * Size of every per-question array; save and load both walk max/10 = 100 pairs of lines, so
	 * changing it changes the file layout.
	 */
	final int max=1000;
	/**
	 * In demo mode a choice is refused once next reaches this value, so only indexes 0 to 13 can
	 * be answered.
	 */
	final int demo_max=14;
	/**
	 * next indexes answer and the time arrays; it stays within 0..max-1 because every increment is
	 * capped at max-1.
	 */
	int from=0; int to=10; int next=0;
	
	// variables
	JLabel[] numberJLB;
	
	// array
	char[] answer;
	/**
	 * Filled from a key file by load_file(1); question_num(2) and report read it.
	 */
	char[] answer2;
	/**
	 * Clock strings in "H:m:s" form; the "0:0:0" default lets get_time2 parse a slot that was
	 * never stamped.
	 */
	String[] time1;
	String[] time2;
	
	// GUI stuff
	multichoice[] questions;
	JButton backJBT;
	JButton cleanJBT;   
	JButton nextJBT;
	Timer timer;
	/**
	 * Updated twice a second by the timer task set up in createMenuBar.
	 */
	JLabel digitalclock;
	/**
	 * Its text is written as the first line of a saved file and replaced from it on load.
	 */
	JLabel sourceJLB;
	
	// time related
	SimpleDateFormat formatter=new SimpleDateFormat("HH:mm:ss");
	/**
	 * Used only for the date on the last line of a saved file.
	 */
	SimpleDateFormat formatter2=new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Replaced by a fresh Calendar.getInstance() before each stamp, since an instance holds the
	 * time it was taken at.
	 */
	Calendar calendar=Calendar.getInstance();
	/**
	 * time_start and time_stop are set by Start and Stop; time_prev is a saved total from a loaded
	 * user file that is added to elapsed times.
	 */
	String time_start=formatter.format(calendar.getTime());
	String time_stop=formatter.format(calendar.getTime());
	String time_prev="0:0:0";
	
	// frame
	signin_dialog s_dialog;
	new_dialog n_dialog;      // 初始化的setting
	report_dialog r_dialog;
	about_dialog a_dialog;
	
	// bool
	boolean demo = true;
	/**
	 * True between Start and Stop; it gates recording of times and advancing, saving, the report
	 * and the alarm.
	 */
	boolean quiz_bool = false;
	/**
	 * Toggled by the Letter menu and passed to every row's setAppear.
	 */
	boolean isCapital = true;
	/**
	 * Only decides whether the alarm plays; the timer task checks it each tick.
	 */
	boolean isTimerOn = false;
	
	JToolBar toolbar;
	
	/**
	 * The dialogs must exist before createPanel, which reads n_dialog.source and
	 * n_dialog.number_choice.
	 */
	public answer_sheet () {
		// initialization
		answer = new char [max];
		answer2 = new char[max];
		time1 = new String [max];
		time2 = new String [max];
		// 'F' marks no answer; question_num counts slots that differ from it.
		for (int i=0; i<max; i++) {
			answer[i]='F';
			answer2[i]='F';
		  time1[i]="0:0:0";
		  time2[i]="0:0:0";
		}
		
		// GUI
		questions = new multichoice[10];
		numberJLB = new JLabel[10];
		for (int i=0; i<10; i++) {
			// Each row's five radio buttons share one listener that differs only in the letter it
			// stores.
			questions[i] = new multichoice();
			// button action
			buttonAction(questions[i].aJRB,'A');
			buttonAction(questions[i].bJRB,'B');
			buttonAction(questions[i].cJRB,'C');
			buttonAction(questions[i].dJRB,'D');
			buttonAction(questions[i].eJRB,'E');
			numberJLB[i]=new JLabel (" "+(i+1)+"."); // number
		}
		
		setTitle (" PASS - Paperless Answer Sheet Solution ");
		setIconImage(new ImageIcon(getResource("pass.gif")).getImage());
		// The frame is undecorated and the root pane draws a look-and-feel title bar instead.
		setUndecorated(true);
		getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
		
		setUIFont(new Font("Helvetica",Font.PLAIN,20));
		
		// frame
		s_dialog = new signin_dialog (this);
		n_dialog = new new_dialog(this);
		r_dialog = new report_dialog(this);
		a_dialog = new about_dialog(this);
		
		// user demo
		if (s_dialog.user == null) {
			s_dialog.setVisible(true);
		} else  {
			if (s_dialog.user.toLowerCase().equals("guest")) demo=true;
			else demo = false;
		}
		
		// createPanel needs numberJLB and questions built, and the toolbar is placed at the top.
		createMenuBar();
		getContentPane().add(createPanel());  // main panel
		createToolbar();
		getContentPane().add(toolbar, BorderLayout.NORTH);
		
		setAlwaysOnTop (true);
		setSize (480, 640);
		setLocationRelativeTo(null);
		setVisible(true);
		// Closing does nothing by itself, so the window listener routes it through the
		// confirmation in exit().
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener( new WindowAdapter() {
		  public void windowClosing(WindowEvent e)  {
		    exit();
		  }
		});
	}
	
	/**
	 * A choice is stored at answer[next] even outside a quiz. During a quiz it stamps time2[next],
	 * advances next, swaps pages at a multiple of ten and stamps time1 for the new question.
	 * Example with number 25, next 9, pick 'B': answer[9]='B', next becomes 10, row 0 is enabled,
	 * page2array(0) saves page 0, array2page(10) loads slots 10..19, labels read 11..20 and
	 * time1[10] is set.
	 */
	private void buttonAction(JRadioButton jrb, final char choice) {
		jrb.addActionListener(
				new ActionListener() {
				  public void actionPerformed (ActionEvent e) {
				  	// Refuses the choice, disables navigation and enables row (next-1)%10; at next
				  	// 14 that is row 3.
				  	if (demo && next>=demo_max) {
				  		infomationDialog();
				  		button_setEnabled (false);
				  		setEnabled((next-1)%10);
				  	} else {
					  	answer[next]=choice;
					  	
					  	if (quiz_bool) {
					  		calendar=Calendar.getInstance();
					  		time2[next] = formatter.format(calendar.getTime());
					  		
					  		// update question number
					  		if (next<max-1) ++next;
					  		// When next reaches number no row is enabled here; the finishing block
					  		// below handles that case.
					  		if (next<n_dialog.number) setEnabled(next%10);
					  		// restore answer sheet
					  		if (next%10==0) {
					  			// The page just finished is stored before any reload so its widget
					  			// state is not lost; this also runs on the last page when no new
					  			// page follows.
					  			page2array(next-10);       // next++
					  			if (next<n_dialog.number) {
					  				array2page(next);
					  				for (int i=0; i<10; i++) numberJLB[i].setText(" "+(next+i+1)+".");
					  			}
					  		}
					  		calendar=Calendar.getInstance();
					  		// Stamped right after the previous question's time2, so a question's
					  		// time runs from the previous answer to its own.
					  		time1[next]=formatter.format(calendar.getTime());
					  		
					  		// With number 25, answering index 24 makes next 25: the done message
					  		// is shown, navigation is disabled and row 4 stays enabled.
					  		if (next>=n_dialog.number) {
					  			doneDialog();
					  			button_setEnabled (false);
					  			setEnabled((next-1)%10);
					  		}
					  	}
				  	}
				  }
				}
		);
	}

	// change the default font of all UI components
	public static void setUIFont (Font font) {
	  // Every default whose value is a Font is replaced, so components created afterwards use the
	  // given font.
	  Enumeration keys = UIManager.getDefaults().keys();
	  while (keys.hasMoreElements()) {
	    Object key = keys.nextElement();
	    Object value = UIManager.get (key);
	    if (value != null && value instanceof Font)
	      UIManager.put (key, font);
	  }
	} 
	
	/**
	 * Builds the File, Quiz, Option and Help menus, a clock label on the right, and the timer
	 * thread that updates it.
	 */
	private void createMenuBar () {
		JMenuBar menubar = new JMenuBar();
		JMenu fileMenu = new JMenu ("File");
		
		ImageIcon load_icon1 = new ImageIcon (getResource("load_answer32.gif"));
		JMenuItem loadMenuItem1 = new JMenuItem ("Load (answer sheet)",  load_icon1);    
		loadMenuItem1.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						// Flag 1 reads a key into answer2; flag 0 reads a user file into answer
						// and the time arrays.
						load_file (1);
				  }
				}
		);
		ImageIcon load_icon0 = new ImageIcon (getResource("load_user32.gif"));
		JMenuItem loadMenuItem0 = new JMenuItem ("Load (exercise sheet)", load_icon0);    
		loadMenuItem0.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						load_file (0);
				  }
				}
		);
		ImageIcon save_icon = new ImageIcon (getResource("save32.gif"));
		JMenuItem saveMenuItem = new JMenuItem ("Save (current sheet)", save_icon);
		saveMenuItem.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						// Saving is refused while a quiz is running.
						if (quiz_bool) warningDialog2();
						else           save_file ();
				  }
				}
		);
		ImageIcon exit_icon = new ImageIcon (getResource("exit.gif"));
		JMenuItem exitMenuItem = new JMenuItem ("Exit", exit_icon);
		exitMenuItem.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						exit();
				  }
				}
		);
		
		fileMenu.add (loadMenuItem1);
		fileMenu.add (loadMenuItem0);
		fileMenu.addSeparator();
		fileMenu.add (saveMenuItem);
		fileMenu.addSeparator();
		fileMenu.add (exitMenuItem);
    
		menubar.add (fileMenu);
		
		JMenu quizMenu = new JMenu ("Quiz");
		ImageIcon new_icon = new ImageIcon (getResource("new32.gif"));
		JMenuItem newMenuItem = new JMenuItem ("New", new_icon);  
		newMenuItem.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						// action is read as soon as setVisible returns; only the value 1 resets
						// the sheet.
						n_dialog.setVisible(true);
						if (n_dialog.action==1) {
							next=0;
	  	  			// Both user answers and key are cleared, the rows are blanked and disabled,
	  	  			// and the quiz is stopped; the time arrays keep their values.
	  	  			for (int i=0; i<max; i++) {
	  	  				answer[i]='F';
	  	  				answer2[i]='F';
	  	  			}
	  	  			for (int i=0; i<10; i++) {
	  	  				numberJLB[i].setText(" "+(i+1)+".");
	  	  				questions[i].setAnswer('F');
	  	  			}
	  	  			setEnabled(-1);
	  	  			quiz_bool=false;
						}
				  }
				}
		);
		ImageIcon start_icon = new ImageIcon (getResource("start32.gif"));
		JMenuItem startMenuItem = new JMenuItem ("Start", start_icon);
		startMenuItem.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						// Start enables navigation, relabels the page holding next and enables its
						// row, then stamps the start times; time_start is reset on every Start.
						button_setEnabled (true);
						set_selection();
						calendar=Calendar.getInstance();
	  	  		time1[next]=formatter.format(calendar.getTime());
	  	  		time_start = formatter.format(calendar.getTime());
						quiz_bool = true;
				  }
				}
		);
		ImageIcon stop_icon = new ImageIcon (getResource("stop32.gif"));
		JMenuItem stopMenuItem = new JMenuItem ("Stop", stop_icon);
		stopMenuItem.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						// Setting time2[next] to time1[next] gives the unanswered current question
						// zero duration.
						button_setEnabled (false);
						setEnabled(-1);
						time2[next]=time1[next];
						calendar=Calendar.getInstance();
						time_stop = formatter.format(calendar.getTime());
						quiz_bool = false;
				  }
				}
		);
		ImageIcon report_icon = new ImageIcon (getResource("report32.gif"));
		JMenuItem reportMenuItem = new JMenuItem ("Report", report_icon);
		reportMenuItem.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						report ();
				  }
				}
		);
		  
		quizMenu.add (newMenuItem);
		quizMenu.addSeparator();
		quizMenu.add (startMenuItem);
		quizMenu.add (stopMenuItem);
		quizMenu.addSeparator();
		quizMenu.add (reportMenuItem);
		menubar.add (quizMenu);
		
		JMenu optionMenu = new JMenu ("Option");
		ImageIcon toolbar_icon = new ImageIcon (getResource("onoff32.gif"));
		JMenuItem toolbarMenu = new JMenuItem ("Toolbar", toolbar_icon);  
		toolbarMenu.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						try {
	            // Toggles the toolbar's visibility.
	            if (toolbar.isVisible()) toolbar.setVisible(false);
	            else toolbar.setVisible(true); 
	          } catch (Exception e) {
	          	e.printStackTrace();
	          }
				  }
				}
		);
		ImageIcon letter_icon = new ImageIcon (getResource("letter32.gif"));
		JMenuItem letterMenu = new JMenuItem ("Letter", letter_icon);  
		letterMenu.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						try {
	            // The flag flips first and is then applied to all ten rows.
	            if (isCapital) isCapital = false;
	            else isCapital = true;
	            for (int i=0; i<10; i++) questions[i].setAppear (isCapital);
	          } catch (Exception e) {
	          	e.printStackTrace();
	          }
				  }
				}
		);
		// Declared final so the anonymous listener below can swap the icon and tooltip.
		final ImageIcon timerOn_icon = new ImageIcon (getResource("timer_on32.gif"));
		final ImageIcon timerOff_icon = new ImageIcon (getResource("timer_off32.gif"));
		final JMenuItem timerMenu = new JMenuItem ("Timer", timerOff_icon);  
		timerMenu.setToolTipText ("Timer off now!");
		timerMenu.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						try {
	            // Only the icon, tooltip and flag change; the timer task reads isTimerOn on its
	            // next tick.
	            if (isTimerOn) {
	            	timerMenu.setIcon(timerOff_icon);
	            	timerMenu.setToolTipText ("Timer off now!");
	            	isTimerOn = false;
	            } else {
	            	timerMenu.setIcon(timerOn_icon);
	            	timerMenu.setToolTipText ("Timer on now!");
	            	isTimerOn = true;
	            }
	          } catch (Exception e) {
	          	e.printStackTrace();
	          }
				  }
				}
		);
		optionMenu.add (toolbarMenu);
		optionMenu.addSeparator();
		optionMenu.add (letterMenu);
		optionMenu.add (timerMenu);
		menubar.add (optionMenu);
		
    JMenu helpMenu = new JMenu ("Help");
    ImageIcon name_icon = new ImageIcon (getResource("name32.gif"));
		JMenuItem computerMenuItem = new JMenuItem ("Computer", name_icon);
		computerMenuItem.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						// Always-on-top is lifted around each message dialog so the dialog is not
						// hidden behind the frame, then restored; the dialog helpers below follow
						// the same pattern.
						setAlwaysOnTop (false);
						// getComputerName returns null when the host lookup fails.
						JOptionPane.showMessageDialog (new JPanel(), getComputerName(), "Computer Name", JOptionPane.INFORMATION_MESSAGE);
		        setAlwaysOnTop (true);
				  }
				}
		);
		ImageIcon email_icon = new ImageIcon (getResource("email32.gif"));
		JMenuItem contactMenuItem = new JMenuItem ("Contact", email_icon);
		contactMenuItem.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						setAlwaysOnTop (false);
						JOptionPane.showMessageDialog (new JPanel(), "info@answersheet.example", "Contact info", JOptionPane.INFORMATION_MESSAGE);
						setAlwaysOnTop (true);
				  }
				}
		);
		ImageIcon about_icon = new ImageIcon (getResource("about32.gif"));
		JMenuItem aboutMenuItem = new JMenuItem ("About", about_icon);
		aboutMenuItem.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						a_dialog.setVisible(true);
				  }
				}
		);
		helpMenu.add (computerMenuItem);
		helpMenu.add (contactMenuItem);
		helpMenu.addSeparator();
		helpMenu.add (aboutMenuItem);
		menubar.add (helpMenu);
		
		// Glue pushes the clock label to the right end of the menu bar.
		menubar.add(Box.createGlue());
    calendar=Calendar.getInstance();
    digitalclock=new JLabel ("     "+(formatter.format(calendar.getTime()))+"     ");
    // java.util.Timer runs the task on its own thread every 500 ms, starting after 500 ms.
    timer=new Timer ();
    timer.scheduleAtFixedRate (
       new TimerTask() {
          // The timer thread has its own formatter, as a SimpleDateFormat is not thread-safe.
          SimpleDateFormat clock=new SimpleDateFormat("HH:mm:ss");
          public void run() {
             Calendar now=Calendar.getInstance();
             String time=clock.format(now.getTime());
             digitalclock.setText("     "+time+"     ");
             
             // check the timer
             if (quiz_bool) {
            	 // Elapsed seconds are now minus time_start plus time_prev, compared with
            	 // n_dialog.period in seconds. Example: start 10:00:00, time_prev "0:0:0" and
            	 // period 600 give 10:10:00 to 600, which is not greater, so the sound starts at
            	 // 10:10:01 and repeats every tick while isTimerOn.
            	 if (get_time2(time_start,time,time_prev)>n_dialog.period) {
            		 // sound
            		 if (isTimerOn) playSound();
            	 }
             }
          }
       },
       500,500
    );
    menubar.add (digitalclock);
		setJMenuBar (menubar);
	}
	
	/**
	 * Prints the stack trace and returns null if the local host name cannot be resolved.
	 */
	public String getComputerName() {
    String hostname = null;
    try {
      hostname = InetAddress.getLocalHost().getHostName();
    } catch (UnknownHostException ex) {
      ex.printStackTrace();
    }
    return hostname;
	}
	
	/**
	 * The New, Start, Stop and Save buttons repeat the bodies of the matching menu items, so a
	 * change to one must be made to both.
	 */
	private void createToolbar() {
		toolbar = new JToolBar();
		toolbar.setRollover(true);

		ImageIcon new_icon = new ImageIcon (getResource("new32.gif"));
		JButton newButton = new JButton (new_icon);
		newButton.setToolTipText ("New");
		newButton.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						// Same reset as the Quiz menu's New item.
						n_dialog.setVisible(true);
						if (n_dialog.action==1) {
							next=0;
	  	  			for (int i=0; i<max; i++) {
	  	  				answer[i]='F';
	  	  				answer2[i]='F';
	  	  			}
	  	  			for (int i=0; i<10; i++) {
	  	  				numberJLB[i].setText(" "+(i+1)+".");
	  	  				questions[i].setAnswer('F');
	  	  			}
	  	  			setEnabled(-1);
	  	  			quiz_bool=false;
						}
				  }
				}
		);
		toolbar.add(newButton);
		ImageIcon start_icon = new ImageIcon (getResource("start32.gif"));
		JButton startButton = new JButton (start_icon);
		startButton.setToolTipText ("Start");
		startButton.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						button_setEnabled (true);
						set_selection();
						calendar=Calendar.getInstance();
	  	  		time1[next]=formatter.format(calendar.getTime());
	  	  		time_start = formatter.format(calendar.getTime());
						quiz_bool = true;
				  }
				}
		);
		toolbar.add(startButton);
		ImageIcon stop_icon = new ImageIcon (getResource("stop32.gif"));
		JButton stopButton = new JButton (stop_icon);
		stopButton.setToolTipText ("Stop");
		stopButton.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						button_setEnabled (false);
						setEnabled(-1);
						// As in the Stop menu item, the current question gets zero duration.
						time2[next]=time1[next];
						calendar=Calendar.getInstance();
						time_stop = formatter.format(calendar.getTime());
						quiz_bool = false;
				  }
				}
		);
		toolbar.add(stopButton);
		ImageIcon save_icon = new ImageIcon (getResource("save32.gif"));
		JButton saveButton = new JButton (save_icon);
		saveButton.setToolTipText ("Save");
		saveButton.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						if (quiz_bool) warningDialog2();
						else           save_file ();
				  }
				}
		);
		toolbar.add(saveButton);
		
		toolbar.addSeparator();
		ImageIcon load_icon1 = new ImageIcon (getResource("load_answer32.gif"));
		JButton answerButton = new JButton (load_icon1);
		answerButton.setToolTipText ("Answer sheet");
		answerButton.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						// Only the key load is offered here; a user file is loaded from the File
						// menu.
						load_file (1);
				  }
				}
		);
		toolbar.add(answerButton);
		ImageIcon report_icon = new ImageIcon (getResource("report32.gif"));
		JButton reportButton = new JButton (report_icon);
		reportButton.setToolTipText ("Report");
		reportButton.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						report ();
				  }
				}
		);
		toolbar.add(reportButton);
		
		toolbar.addSeparator();
		ImageIcon exit_icon = new ImageIcon (getResource("exit.gif"));
		JButton exitButton = new JButton (exit_icon);
		exitButton.setToolTipText ("Exit");
		exitButton.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						exit ();
				  }
				}
		);
		toolbar.add(exitButton);
	}
	
	private URL getResource (String filename) {
		// Resolves the name relative to this class's package on the classpath.
		return answer_sheet.class.getResource (filename);
	}
	
	/**
	 * Builds the source label, the ten-row grid and the Back, Clean and Next buttons. Grid column
	 * 0 holds the number label and columns 1 to 4 hold A to D; column 5 holds E only when
	 * number_choice is 5 at build time.
	 */
	public JPanel createPanel()  {
		JPanel sourcePanel = new JPanel ();
		sourceJLB = new JLabel ("", JLabel.CENTER);
		// n_dialog.source is read once here; load_file later sets the label text directly.
		sourceJLB.setText (n_dialog.source);
		sourcePanel.add (sourceJLB);
		JPanel gridPanel = new JPanel ();
		gridPanel.setPreferredSize (new Dimension (200, 200));
		gridPanel.setBorder(new TitledBorder(new EtchedBorder(), ""));
		gridPanel.setOpaque (false);
		gridPanel.setBackground (Color.BLUE);
		gridPanel.setLayout (new GridBagLayout());
		GridBagConstraints gridCons = new GridBagConstraints();
		gridCons.insets = new Insets (1,0,1,0);  //up right down left
		gridCons.weightx = 0.9;
		for (int i=0; i<10; i++) {
			numberJLB[i].setText (" "+(i+1)+".");
			numberJLB[i].setForeground (Color.BLUE);
			numberJLB[i].setBackground (Color.YELLOW);
			numberJLB[i].setFont(new Font("Tahoma", Font.BOLD, 24));
			gridCons.gridx=0; gridCons.gridy=i;
			gridPanel.add (numberJLB[i], gridCons);
			gridCons.gridx=1; gridCons.gridy=i;
			gridPanel.add (questions[i].aJRB, gridCons);
			gridCons.gridx=2; gridCons.gridy=i;
			gridPanel.add (questions[i].bJRB, gridCons);
			gridCons.gridx=3; gridCons.gridy=i;
			gridPanel.add (questions[i].cJRB, gridCons);
			gridCons.gridx=4; gridCons.gridy=i;
			gridPanel.add (questions[i].dJRB, gridCons);
			if (n_dialog.number_choice==5) {
				gridCons.gridx=5; gridCons.gridy=i;
				gridPanel.add (questions[i].eJRB, gridCons);
			}
		}
		// All rows stay disabled until Start enables one.
		setEnabled (-1);
		JPanel buttonPanel = new JPanel ();
		ImageIcon back_icon = new ImageIcon (getResource("back48.gif"));
		backJBT = new JButton (back_icon);
		backJBT.setToolTipText ("Back");
		backJBT.setBorder(null); backJBT.setBackground(null);
		// The three navigation buttons start disabled; button_setEnabled toggles them together.
		backJBT.setEnabled(false);
		backJBT.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						// At a page start past the first page, the labels go back one page, the
						// current page is stored at next and the previous page is loaded. Example
						// next 20: labels 11..20, page2array(20), array2page(10), then next
						// becomes 19 and row 9 is enabled. At next 0 only row 0 is re-enabled.
						if (next%10==0 && next>9) {
	  	  			for (int i=0; i<10; i++) numberJLB[i].setText(" "+(next-10+i+1)+".");
							page2array(next); 
							array2page(next-10);
	  	  		}
						if (next>0) --next;
	  	  		setEnabled(next%10);
				  }
				}
		);
		ImageIcon clean_icon = new ImageIcon (getResource("clean48.gif"));
		cleanJBT = new JButton (clean_icon);
		cleanJBT.setToolTipText ("Clean");
		cleanJBT.setBorder(null); cleanJBT.setBackground(null);
		cleanJBT.setEnabled(false);
		cleanJBT.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						// Selecting the hidden fJRB clears the visible choice of the current row, and
						// its stored answer is cleared with it.
						questions[next%10].fJRB.setSelected(true);
						answer[next]='F';
				  }
				}
		);
		ImageIcon next_icon = new ImageIcon (getResource("next48.gif"));
		nextJBT = new JButton (next_icon);
		nextJBT.setToolTipText ("Next");
		nextJBT.setBorder(null); nextJBT.setBackground(null);
		nextJBT.setEnabled(false);
		nextJBT.addActionListener(
				new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						// Example next 19: next becomes 20 and row 0 is enabled, page2array(10)
						// saves the page left, array2page(20) loads slots 20..29 and labels read
						// 21..30.
						if (next<max-1) ++next;
						setEnabled(next%10);
            if (next%10==0) {
	  	  			page2array(next-10);
	  	  			array2page(next);
	  	  			for (int i=0; i<10; i++) numberJLB[i].setText(" "+(next+i+1)+".");
	  	  		}
				  }
				}
		);
		buttonPanel.add(backJBT);
		buttonPanel.add(Box.createHorizontalStrut(12));
		buttonPanel.add(cleanJBT);
		buttonPanel.add(Box.createHorizontalStrut(12));
		buttonPanel.add(nextJBT);
		JPanel mainPanel = new JPanel ();
    mainPanel.setLayout (new BorderLayout ());
    mainPanel.add (sourcePanel, BorderLayout.NORTH);
    mainPanel.add (gridPanel, BorderLayout.CENTER);
    mainPanel.add (buttonPanel, BorderLayout.SOUTH);
    
    return mainPanel;
	}
	
	private void save_file () {
		// The per-user folder sits under the working directory and is created first so the chooser
		// can open in it; s_dialog.user must be non-null here.
		makeDir("users\\"+(s_dialog.user.toLowerCase()));
		
  	JFileChooser fc = new JFileChooser (new File("users\\"+(s_dialog.user.toLowerCase())));
  	fc.setFileFilter (new FileNameExtensionFilter ("TXT/txt Images", "txt"));
    fc.setSelectedFile(new File("my_pass.txt"));
  	// A short-lived always-on-top parent keeps the chooser above this frame and is disposed once
  	// it closes.
  	JFrame parent = new JFrame ();
  	parent.setAlwaysOnTop (true);
  	parent.setIconImage (new ImageIcon (getResource("pass.gif")).getImage());
  	parent.setUndecorated(true);
		parent.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
  	int returnVal = fc.showSaveDialog(parent);
  	parent.dispose();
    if (returnVal != JFileChooser.APPROVE_OPTION)  return;
    File file = fc.getSelectedFile();
    
  	try {
  		// Layout: the source text, then 100 pairs of lines of ten tab-separated entries each
  		// (answers such as "1.B" and durations in h:m:s), then number, period in minutes and
  		// choice count, then the date and the total time.
  		PrintWriter out = new PrintWriter ( new BufferedWriter (new FileWriter (file)));
  		out.println(sourceJLB.getText());
  		
  		for (int j=0; j<max/10; j++) {
  			for (int k=0; k<10; k++) out.print(""+(10*j+k+1)+"."+answer[10*j+k]+"\t");
  			out.println();
  			// Durations use a zero carry, so each is just time2 minus time1 for that question.
  			for (int k=0; k<10; k++) out.print(get_time(time1[10*j+k],time2[10*j+k],"0:0:0")+"\t");
  			out.println();
  		}
  		out.println(""+n_dialog.number+"\t"+n_dialog.period/60+"\t"+n_dialog.number_choice);
  		calendar=Calendar.getInstance();
  		// The total is time_stop minus time_start plus time_prev, formatted by get_time.
  		out.println(formatter2.format(calendar.getTime())+"\t"+get_time(time_start,time_stop,time_prev));
  		
      out.close();
  		
  	} catch (IOException e) {
  		e.printStackTrace();
  	}
	}
	
	/**
	 * Reads the layout written by save_file: flag 0 loads a user file into answer and times, flag
	 * 1 loads a key into answer2.
	 */
	private void load_file (int flg) {  // flg=0: users file, =1: answer sheet
		JFileChooser fc;
		if (flg==0) fc = new JFileChooser (new File("users\\"+(s_dialog.user.toLowerCase())));
		else        fc = new JFileChooser (new File("answers"));
  	fc.setFileFilter (new FileNameExtensionFilter ("TXT/txt Images", "txt"));
    /* put up file chooser */
  	JFrame parent = new JFrame ();
  	parent.setAlwaysOnTop (true);
  	parent.setIconImage (new ImageIcon (getResource("pass.gif")).getImage());
  	parent.setUndecorated(true);
		parent.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
  	int returnVal = fc.showOpenDialog(parent);
  	parent.dispose();
    if (returnVal != JFileChooser.APPROVE_OPTION)  return;
    File file = fc.getSelectedFile();
  	
  	try (BufferedReader in = new BufferedReader (new FileReader(file))) {
  		String delim = "\t";
  		// The first line is always consumed to keep later lines aligned; it replaces the source
  		// only for a user file with loadJCB selected.
  		if (flg==0 && n_dialog.loadJCB.isSelected()) {
	  		sourceJLB.setText (in.readLine());
	  		n_dialog.sourceJTF.setText (sourceJLB.getText());
  		} else in.readLine();

  		// The answer is the character right after the first '.' of each token; for "12.C" indexOf
  		// gives 2, so 'C' is read. Slots beyond a line's token count keep their values.
  		for (int j=0; j<max/10; j++) {
  		  String line = in.readLine();
        String[] tokens = line.split(delim);
        for (int i=0; i<tokens.length; i++) {
        	if (flg==0) answer[10*j+i] = (tokens[i].charAt(tokens[i].indexOf('.')+1));
        	if (flg==1) answer2[10*j+i] = (tokens[i].charAt(tokens[i].indexOf('.')+1));
        }
        line = in.readLine();
        tokens = line.split(delim);
        // A key's duration line is read and discarded. For a user file time1 is set to "0:0:0" and
        // time2 to the saved duration, so get_time(time1,time2) gives that duration back.
        if (flg==0) {
        	for (int k=0; k<tokens.length; k++) {
        		time1[10*j+k]="0:0:0";
        		time2[10*j+k]=tokens[k];
        	}
        }
      }
      String line = in.readLine();
      String[] tokens = line.split(delim);
      // Period is stored in minutes and kept in seconds, so "10" becomes 600. The text fields and
      // radio buttons are set before parsing; a parse failure leaves the number fields from that
      // point on unchanged.
      if (flg==0 && n_dialog.loadJCB.isSelected()) {
    		n_dialog.numberJTF.setText(tokens[0]); n_dialog.periodJTF.setText(tokens[1]);
    		if (tokens[2].equals("4")) n_dialog.fourJRB.setSelected(true);
    		else if (tokens[2].equals("5")) n_dialog.fiveJRB.setSelected(true);
    		try {
		  		n_dialog.number = Integer.parseInt(tokens[0]);
		  		n_dialog.period = Integer.parseInt(tokens[1])*60;
		  		n_dialog.number_choice = Integer.parseInt(tokens[2]);
	      } catch (NumberFormatException e) {}
    	}
      line = in.readLine();
      tokens = line.split(delim);
      // The second field of the last line is the user's saved total, carried into later elapsed
      // times; the key's total is not the user's.
      if (flg==0) time_prev = tokens[1];
      
  	} catch (IOException e) {
  		e.printStackTrace();
  	}
  	
  	// next becomes the count of answered slots and that page is shown. Example: 23 answered gives
  	// next 23, page_start 20, labels 21..30 and array2page(20). No row is enabled until Start.
  	if (flg==0) {
  		next=0;
  		for (int i=0; i<max; i++) {
  			// next becomes the count of non-'F' answers, and the page that holds it is then shown.
  			if (answer[i]!='F') next++;
  		}
  		int page_start = next-(next%10);
  		for (int i=0; i<10; i++) numberJLB[i].setText(" "+(page_start+i+1)+".");
  		array2page(page_start);

  	}
	}
	
	/**
	 * Creates the directory and any missing parents when it is absent; mkdirs' return value is not
	 * checked.
	 */
	public static void makeDir (String path) {
	  File file = new File (path);
	  try {
	  	if (!file.exists()) {
	        file.mkdirs();            
	    }
	  } catch (Exception e) {
	  	System.out.println("cannot create directory: "+path);
	  }
	}
	
	/**
	 * -1 disables every row; any other value must be 0..9, the row to enable.
	 */
	void setEnabled(int i) {
		for (int j=0; j<10; j++) questions[j].setEnabled(false);
		if (i>=0) questions[i].setEnabled(true);
	}
	
	// copy answer to array
	void page2array (int k) {            // add page to k~k+10 of answer[]
  	for (int i=0; i<10; i++)  answer[k+i] = questions[i].getAnswer();
	}
	
	//copy array to answer
	public void array2page (int k) {             // set page from k~k+10 of answer[]
  	for (int i=0; i<10; i++)  questions[i].setAnswer(answer[k+i]);
	}
	
	/**
	 * Counts non-'F' slots over all max entries: 1 for the user's answers, 2 for the key; any
	 * other flag prints a message and returns 0.
	 */
	private int question_num (int flg) { // this is aimed to check if quiz is completed or user questing answer sheet is ready.
		int count = 0;
		if (flg==1) {
  		for (int i=0; i<max; i++) {
  			if (answer[i]!='F') count++;
  		}
  	} else if (flg==2) {
  		for (int i=0; i<max; i++) {
  			if (answer2[i]!='F') count++;
  		}
  	} else System.out.println("Problem: flg in question_num is not 1 or 2 !");
		return count;
	}
	
	/**
	 * Fewer answers than number only warns; an empty key, more user answers than key answers, or a
	 * running quiz each block the report. Only then are the first number questions compared.
	 */
	private void report () {
		boolean complete = true;
		ArrayList<mychoice> report_list = new ArrayList ();
		
		int n1 = n_dialog.number;
		int m1 = question_num (1);
		int m2 = question_num (2);
		int bad;
		
		if (m1<n1) warningDialog1();
		if (m2==0) { 
			complete = false;
			warningDialog (1);
		}
		if (m1>m2) { 
			complete = false;
			warningDialog (2);
		}
		if (quiz_bool) {
			complete = false;
			warningDialog2();
		}           
		if (complete) {
			for (int i=0; i<n_dialog.number; i++) {
				// An unanswered question counts as wrong even when its key slot is also 'F'.
				if (answer[i]!=answer2[i] || answer[i]=='F')
				  report_list.add( new mychoice (i, get_time(time1[i],time2[i], "0:0:0"), answer[i], answer2[i]) );
			}
			bad = report_list.size();
			DecimalFormat df = new DecimalFormat ("##");
			// Seconds are converted to rounded minutes; 754 seconds gives 12.57, shown as 13 min.
			r_dialog.timeJLB.setText ("Time: "+Math.round(get_time2(time_start,time_stop,time_prev)/60.0)+" min");
			r_dialog.numberJLB.setText ("Number: "+n1);
			// With 25 questions and 3 wrong, 100*22/25 = 88.0 is shown as "88%".
			r_dialog.scoreJLB.setText ("Score: "+df.format(100.0*(n1-bad)/n1)+"%");
			r_dialog.report_list = report_list;
			r_dialog.update();
			r_dialog.setVisible(true);
		}
	}
	
	/**
	 * Formats the seconds from get_time2 without zero padding, so 3725 becomes "1:2:5", a form
	 * get_time2 can parse back.
	 */
	private String get_time (String t1, String t2, String t_prev) {
		int h;
		int min;
		int sec;
		int seconds = get_time2(t1,t2,t_prev);
		h=seconds/3600;
		min=seconds/60%60;
		sec=seconds%60;
		return ""+h+":"+min+":"+sec;
	}
	
	/**
	 * Each string must be three colon-separated integers. Example: "10:00:00", "10:12:34" and
	 * "0:5:0" give 36000, 36754 and 300, so 36754-36000+300 = 1054 seconds.
	 */
	private int get_time2 (String t1, String t2, String t_prev) {
		String[] token1 = t1.split(":");
		String[] token2 = t2.split(":");
		String[] token3 = t_prev.split(":");
		int s1=Integer.parseInt(token1[0])*60*60+Integer.parseInt(token1[1])*60+Integer.parseInt(token1[2]);
		int s2=Integer.parseInt(token2[0])*60*60+Integer.parseInt(token2[1])*60+Integer.parseInt(token2[2]);
		int s3=Integer.parseInt(token3[0])*60*60+Integer.parseInt(token3[1])*60+Integer.parseInt(token3[2]);
		return s2-s1+s3;
	}
	
	/**
	 * Flag 1 reports a missing key, flag 2 a key with fewer answers than the user's.
	 */
	private void warningDialog (int flg) {      //flg=1 empty file; 2: incomplete
		setAlwaysOnTop(false);
		JPanel nmessagePanel = new JPanel();
		if (flg==1) {
		  JOptionPane.showMessageDialog (nmessagePanel, "Please load the anwser sheet.", "Warning", JOptionPane.WARNING_MESSAGE);
		}
	  if (flg==2) {
		  JOptionPane.showMessageDialog (nmessagePanel, "Anwser sheet is not a complete one", "Warning", JOptionPane.WARNING_MESSAGE);
	  }
	  setAlwaysOnTop(true);
	}

	private void warningDialog1 () {
    setAlwaysOnTop(false);
	  JOptionPane.showMessageDialog (new JPanel(), "Questions in the quiz have not been completed", "Warning", JOptionPane.WARNING_MESSAGE);
    setAlwaysOnTop(true);
	}
	private void warningDialog2 () {
	  setAlwaysOnTop(false);
    JOptionPane.showMessageDialog (new JPanel(), "Stop the quiz first then get the report!", "Warning", JOptionPane.WARNING_MESSAGE);
    setAlwaysOnTop(true);
	}
	private void infomationDialog () {
    setAlwaysOnTop(false);
    JOptionPane.showMessageDialog (new JPanel(), "Limit to 15 in demo mode. Contact info@answersheet.example \nfor registration code, only $1.99 a year.", "Information", JOptionPane.INFORMATION_MESSAGE);
	  setAlwaysOnTop(true);
	}
	private void doneDialog () {
    setAlwaysOnTop(false);
    JOptionPane.showMessageDialog (new JPanel(), "You made it! Now click Stop and then Report.", "Information", JOptionPane.INFORMATION_MESSAGE);
	  setAlwaysOnTop(true);
	}
	
	/**
	 * from is fixed at 1 here, so the sound is read through the jar URL below, resolved against
	 * the working directory; any failure is printed and the quiz goes on.
	 */
	public void playSound() {
		int from=1;
		try {
	    AudioInputStream audioInputStream;
	    if (from==0) {
	      // Open an audio input stream.
	      audioInputStream = AudioSystem.getAudioInputStream (new File("cuckoo.wav").getAbsoluteFile());
	    } else {
	      URL url = new URL("jar:file:pass.jar!/cuckoo.wav");
	      audioInputStream = AudioSystem.getAudioInputStream(url);
	    }
	    // Get a sound clip resource.
	    final Clip clip = AudioSystem.getClip();
	    // The clip is closed once it has played, so a clip per tick does not pile up.
	    clip.addLineListener(new LineListener() {
	      public void update(LineEvent event) {
	        if (event.getType()==LineEvent.Type.STOP) clip.close();
	      }
	    });
	    // Open audio clip and load samples from the audio input stream.
	    clip.open(audioInputStream);
	    // The stream can be closed once open has loaded the samples into the clip.
	    audioInputStream.close();
	    clip.start();
	  } catch (Exception e) {
	    System.out.println("Error with playing sound.");
	    e.printStackTrace();
	  }
  }
	
	/**
	 * Relabels the page holding next and enables its row; the row contents are not reloaded here.
	 */
	public void set_selection() {
		int page_start = next-(next%10);
		for (int i=0; i<10; i++) numberJLB[i].setText(" "+(page_start+i+1)+".");
		setEnabled(next%10);
	}
	
	/**
	 * Back, Clean and Next are always switched together.
	 */
	private void button_setEnabled (boolean bool) {
		backJBT.setEnabled (bool);
  	cleanJBT.setEnabled (bool);
  	nextJBT.setEnabled (bool);
	}
	
  /**
   * On Yes a banner is printed, the dialogs and frame are disposed and the JVM exits; otherwise
   * always-on-top is restored and the program goes on.
   */
  private void exit () {
    setAlwaysOnTop (false);
    if (JOptionPane.showOptionDialog (this, "Really Exit ?",
        "Exit Confirmation",
        JOptionPane.YES_NO_OPTION,
        JOptionPane.QUESTION_MESSAGE,
        new ImageIcon (getResource("pass.gif")),
        null,
        null
        )  == JOptionPane.YES_OPTION) {
      System.out.println("=============== PASS  ===============");
      System.out.println("Paperless Answer Sheet Solution");
      System.out.println("EXAMPLESOFT products");
      System.out.println("info@answersheet.example");
      System.out.println("========= Have a nice day ! =========");
      System.out.println("");
      System.out.println("");
      setVisible(false);
      r_dialog.dispose();
      s_dialog.dispose();
      a_dialog.dispose();
      dispose();
      System.exit(0);
    } 
    setAlwaysOnTop (true);
  } 
	
  /**
   * The constructor builds and shows the frame, starts the clock timer and may show the sign-in
   * dialog.
   */
  public static void main (String[] args) {
  	answer_sheet pass = new answer_sheet();
  	pass.setVisible(true);
  }
}
