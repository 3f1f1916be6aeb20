package xzli.jecp.quiz;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Alternative Next handler. It caps next at 499 and reloads the page at each multiple of 10.
 */
class NextButtonListener implements ActionListener {
  final answer_sheet owner;
  NextButtonListener(answer_sheet owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent event) {
    if (owner.next<499) {
      owner.next++;
    }
    owner.setEnabled(owner.next%10);
    if (owner.next%10==0) {
      // At a page start the page just left is stored at next-10 before the new page is loaded.
      owner.page2array (owner.next-10);
      owner.array2page(owner.next);
      for (int i=0; i<10; i++) {
        owner.numberJLB[i].setText(" "+(owner.next+i+1)+".");
      }
    }
  }
}
