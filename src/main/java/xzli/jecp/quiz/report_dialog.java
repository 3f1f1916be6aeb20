/*
 * Shows a non-modal results window for an answer_sheet: a header with time, number and score
 * labels, a scrolling list with one row per mychoice in report_list, and checkboxes that choose
 * which columns each row shows. The answer sheet drives data in by calling update() to rebuild the
 * rows. Clicking a row sends control back the other way by moving the owner's current question and
 * page. Closing only hides the window, so the same instance and its checkbox state are reused.
 */
package xzli.jecp.quiz;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class report_dialog extends JDialog {
	JLabel timeJLB, numberJLB, scoreJLB;
	/**
	 * Rows are rebuilt from this list index for index, so row i in the JList always corresponds to
	 * element i here.
	 */
	ArrayList<mychoice> report_list = new ArrayList<mychoice>();
	DefaultListModel<String> report_model; // for report_list
	JList<String> report_jlist; // from report_model
	JCheckBox listJCB, timeJCB, wrongJCB, correctJCB;
	ListCellRenderer<Object> renderer;

	public report_dialog(answer_sheet owner) {
		super(owner);
		setTitle("Quiz Report");
		setModal(false);
		report_model = new DefaultListModel<String>();
		report_jlist = new JList<String>(report_model);
		// The first tab-separated field of each row is a 1-based question number. For example, row
		// "23\t..." sets owner.next to 22 and opens the page starting at 20 (22 - 22 % 10), while
		// "7\t..." gives next 6 and page 0.
		report_jlist.addListSelectionListener(new ListSelectionListener() {
			 public void valueChanged(ListSelectionEvent list_select) {
				String item = report_jlist.getSelectedValue();
				// getSelectedValue is null when the selection is cleared, such as while update()
				// empties the model, and then no navigation happens.
				if(item != null) {
					String [] string = item.split("\t");
					owner.next = Integer.parseInt(string[0])-1; // get string number then -1
					owner.set_selection(); // get radio and check based on next
					int page_start = owner.next - owner.next % 10; // get 0, 10, 20, 30, ...
					owner.array2page(page_start); // get current page
				}
			 }
		});
		renderer = new MyCellRenderer();
		report_jlist.setCellRenderer(renderer);
		// Single selection keeps getSelectedValue tied to exactly one question row.
		report_jlist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		report_jlist.setVisibleRowCount(10);
		
		// Removing the native frame and asking the root pane for FRAME decoration lets the look
		// and feel draw the title bar and borders.
		setUndecorated(true);
		getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
		getContentPane().add(createPanel());
		setSize(420, 450);
		setLocationRelativeTo(null);
		setVisible(false);
		// Closing hides rather than disposes, so the rows and the checkbox choices survive until
		// the dialog is shown again.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent window) {
				setVisible(false);
			}
		});
	}

	/**
	 * Builds three stacked sections: header labels at the top, the list in the center and the
	 * column checkboxes at the bottom. It also creates the label and checkbox fields that update()
	 * reads, so it must run before update() is called.
	 */
	public JPanel createPanel() {
		JPanel numberPanel = new JPanel();
		numberPanel.setLayout(new GridLayout(1, 3, 0, 0));
		timeJLB = new JLabel("Time: 0 min", JLabel.CENTER);
		numberJLB = new JLabel("Number: 0", JLabel.CENTER);
		scoreJLB = new JLabel("Score: 0%", JLabel.CENTER);
		numberPanel.add(timeJLB);
		numberPanel.add(numberJLB);
		numberPanel.add(scoreJLB);

		JPanel reportPanel = new JPanel();
		reportPanel.setBorder(new TitledBorder(new EtchedBorder(), "Report & Review"));
		reportPanel.add(new JLabel("List | Time | Wrong | Correct", JLabel.CENTER));
		for (int i = 0; i < report_list.size(); i++) { // report_list from answer_sheet
			report_model.addElement(report_list.get(i).toString(wrongJCB.isSelected(), correctJCB.isSelected()));
		}
		
		JScrollPane jspPane = new JScrollPane(report_jlist);
		jspPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        reportPanel.add(jspPane);

		JPanel listPanel = new JPanel();
		// List and Time start checked and disabled, so those columns cannot be switched off; only
		// Wrong and Correct supply the two flags passed to mychoice.toString.
		listJCB = new JCheckBox(" List ", true);
		listJCB.setEnabled(false);
		timeJCB = new JCheckBox(" Time ", true);
		timeJCB.setEnabled(false);
		wrongJCB = new JCheckBox(" Wrong ");
		// Toggling either checkbox rebuilds every row at once with the new flags.
		wrongJCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent action) {
				update();
			}
		});
		correctJCB = new JCheckBox("Correct");
		correctJCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent action) {
				update();
			}
		});
		listPanel.add(listJCB); // always checked (default)
		listPanel.add(timeJCB); // always checked (default)
		listPanel.add(wrongJCB);
		listPanel.add(correctJCB);

		JPanel reportDialog = new JPanel();
		reportDialog.setLayout(new BorderLayout());
		reportDialog.add(numberPanel, BorderLayout.NORTH);
		reportDialog.add(reportPanel, BorderLayout.CENTER);
		reportDialog.add(listPanel, BorderLayout.SOUTH);

		return reportDialog;
	}
	
	// from answer_sheet
	public void update() {
		// Clearing first and then re-adding from report_list makes the model mirror the list's
		// current contents and order, so any previous selection is dropped.
		report_model.clear();
		for (int i = 0; i < report_list.size(); i++) { // report_list from answer_sheet
			report_model.addElement(report_list.get(i).toString(wrongJCB.isSelected(), correctJCB.isSelected()));
		}
	}

	public static void main(String[] arg) {
		report_dialog report_test = new report_dialog(null);
		report_test.setVisible(true);
	}
}
