/*
 * Holds one question's answer record and formats it as a single tab-separated line of a results
 * sheet.
 */
package xzli.jecp.quiz;

/* mychoice 将答案信息转换为字符串*/
public class mychoice
{	
	int list  	= 0;
	String time     = "0:0:0";
	char wrong   	= 'F';
	char correct 	= 'F';
	
	public mychoice(int li, String ti, char wr, char co)
	{
		this.list  		= li ;
		this.time   	= ti ;
		this.wrong  	= wr ;
		this.correct  	= co ;
	}
	
	public String toString(boolean wrlv, boolean colv) 
	{
		String st = null;
		// list is zero-based and is printed one-based, padded to three digits: 7 becomes "008", 9
		// becomes "010", 99 becomes "100".
		if (list < 9)
			st = "00" + (list + 1) + "\t" + reduce(time);
		else if (list >= 9 && list < 99)	
			st = "0" + (list + 1) + "\t" + reduce(time);
		else
			st = "" + (list + 1) + "\t" + reduce(time);
		// A false flag prints " - " in place of that column's mark.
		if (wrlv)
			st = st + "\t" + wrong;
		else
			st = st + "\t" + " - ";
		if (colv)
			st = st + "\t" + correct;
		else 
			st = st + "\t" + " - ";

		st = st + "\n";
		return st;
	}
	
	private String reduce(String ti)	// 舍去时间中的小时 
	{
		// The time must have at least three colon-separated parts. "1:05:30" becomes "05:30".
		String[] timedec = ti.split(":");
		return timedec[1] + ":" + timedec[2];
	}
}
