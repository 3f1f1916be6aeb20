/*
 * Prints the current clock time to standard output twice a second, starting half a second after
 * launch. It runs on a java.util.Timer thread, which keeps the program alive after main returns.
 */
package xzli.jecp.quiz;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class timer {
    public static void main(String[] args) {
        //每隔500毫秒执行一次
	        Timer timer = new Timer();
	        timer.scheduleAtFixedRate(
	                new TimerTask() {
	                    public void run() {
	                    	Calendar calendar = Calendar.getInstance();
	                        int second = calendar.get(Calendar.SECOND); // 0 to 59
	                        int minute = calendar.get(Calendar.MINUTE);
	                        // Calendar.HOUR is the 12-hour field, ranging from 0 to 11, so 1 PM
	                        // prints as 1 and noon as 0.
	                        int hour = calendar.get(Calendar.HOUR);
	                        System.out.println("Current time is " + " " + hour + " : " + minute + " : " + second);
	                    }
	                }, 500, 500);
    }
}
