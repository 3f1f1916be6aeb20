/*
 * Draws a fixed background image on a transparent panel and shows a test dialog that prints the
 * local host name over that image. The constructor picks the image from the width it is given.
 * paintComponent paints the image at the top-left corner, and main puts a large centred label on
 * top of it.
 */
package xzli.jecp.quiz;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class myPanel extends JPanel
{
	Image bkgd_img;
	public myPanel(int width)
	{
		// Only widths 320 and 480 load an image. Any other width leaves bkgd_img null.
		if (width == 320)
			bkgd_img  = new ImageIcon(getResource("pass320b.gif")).getImage();	
		if (width == 480)
			bkgd_img  = new ImageIcon(getResource("pass480c.gif")).getImage();	
		this.setOpaque(false);	// 设置面板透明
	}
	
	private static URL getResource (String resourceName) 
	{
       return myPanel.class.getResource(resourceName);
    }
	
	@Override
	protected void paintComponent(Graphics g) 	// 画图
	{  
		// The superclass paints first. Because the panel is not opaque, it does not fill a
		// background, so the image is drawn straight over whatever lies behind the panel.
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); // 抗锯齿
		
		// An alpha of 1.0 with SRC_OVER draws the image fully opaque.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));	//设置透明度
		g2.drawImage(bkgd_img, 0, 0, null);
	}	

	public static String getComputerName() 	// 获取计算机名
	{
		// If the host cannot be resolved, the stack trace is printed and null is returned. Java
		// string concatenation then makes the caller's label read "null".
		String name = null;
		try 
		{
			name = InetAddress.getLocalHost().getHostName();
		} 
		catch (UnknownHostException e)
		{
			e.printStackTrace();
		}
		return name;
	}
	
	public static void main(String[] args) 
	{
		JFrame mainFrame = new JFrame();
		mainFrame.setIconImage(new ImageIcon(getResource("pass.gif")).getImage());		
		myPanel bkgd = new myPanel(480);
		bkgd.setLayout(new GridBagLayout());
		GridBagConstraints gbs1 = new GridBagConstraints();
		gbs1.weighty = 1.0;
		// The 215-pixel bottom inset reserves space under the label inside its grid cell, which
		// moves where the label sits over the background image.
		gbs1.insets = new Insets(10, 0, 215, 0);	// 向下
		gbs1.gridx = 1;
		gbs1.gridy = 2;
		gbs1.gridwidth = 2;
		gbs1.ipady = 0;
		
		JLabel jl = new JLabel("<html><font size = 24>" + getComputerName() + "</font></html>", JLabel.CENTER);
		bkgd.add(jl, gbs1);
		JDialog myDia = new JDialog(mainFrame);	
		myDia.setTitle("Computer Name");
		myDia.add(bkgd);
		// The dialog is 490 by 540, slightly larger than the 480-wide background panel, which
		// leaves room for the window frame.
		myDia.setSize(490, 540);
		myDia.setLocationRelativeTo(null);
		myDia.setVisible(true);
	}
}
