package flows;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

//Graphics routines for the application 
public class FlowsCanvas extends JPanel{
	private Flow flow; //System on which the trajectories move
	private double bound; //Boundary of flow
	private double scale; //scale factor for drawing on screen
	private double[] x = new double[14]; //Coordinates of points to follow
	private double[] y = new double[14];
	Color back; //background color
	Color fore; //foreground color
	Color high; //color for highlights
	Color high2;
	Font font; //font for text
    private boolean flowing;
    private Character charrow;
    private String arrow;
    private Font f;
    private int size = 400;
    private BufferedImage offScreenImage = new BufferedImage(size, size, BufferedImage.TYPE_3BYTE_BGR);
	
  //Constructor
  public FlowsCanvas() {
	//Standard fonts and colors
    font = new Font("Helvetica",Font.BOLD,20);
    back = Color.white;
    fore = Color.black;
    high = Color.yellow;
    high2 = Color.blue;
    
    //Get unicode arrow character to use for vector field display
    charrow = new Character((char)0x2192);
    // U+2192 points along +x, so rotation 0 draws rightward, as getDirection assumes.
    arrow = charrow.toString();
    
    //Start with no flow on the screen	
    f = new Font("Helvetica",Font.BOLD,32);
    flowing = false;
  }

  //Sets routines to change font and colors
	public void setFont(Font f) {
	font = f;
	}
	public void setBack(Color inb) {
	back = inb;
	}
	public void setFore(Color inf) {
	fore = inf;
	}
	public void setHigh(Color inh) {
	high = inh;
	}
	public void setHigh2(Color inh) {
	high2 = inh;
	}
	public void setParameters(double inbound) {
	bound = inbound;
	}
	public void setFlow(Flow inflow) {
	flow = inflow;
	}
	/**
	 * Copies exactly 14 values, so shorter input throws ArrayIndexOutOfBoundsException.
	 */
	public void setX(double[] inx) {
	for (int i = 0; i < 14; i++)
		x[i] = inx[i];
	}
	public void setY(double[] iny) {
	for (int i = 0; i < 14; i++)
		y[i] = iny[i];
	}
    public void setFlowing(boolean inflow) {
	flowing = inflow;
    }
	
	//Routine to set drawing parameters according to window size
	public void findSize() {
	if (getWidth() > getHeight())
		size = getHeight();
	else
		size = getWidth();
	// The square view spans -bound..bound on each axis, so size 400 and bound 4 give 50 pixels per
	// unit. Replacing the image discards earlier drawings.
	scale = size/(2.0*bound);
	offScreenImage = new BufferedImage(size, size, BufferedImage.TYPE_3BYTE_BGR);
	Graphics2D g2 = offScreenImage.createGraphics();
	g2.setColor(back);
	g2.fillRect(0,0, size, size);
	}
		
	//Calculate rotation angle for vector field arrow
	public double getDirection(double u, double v) {
	double num = flow.getc()*u + flow.getd()*v;
	double denom = flow.geta()*u + flow.getb()*v;
	double angle = 0.0;
	// 500 marks a zero vector with no direction. Real returned angles lie in [-pi, pi).
	if ((num == 0.0) && (denom == 0.0))
		angle = 500.0;
	else {
		if (denom != 0.0) {
		angle = Math.atan(num/denom);
		if ((denom < 0.0) && (num >= 0.0))
			angle = angle + Math.PI;
		if ((denom < 0.0) && (num < 0.0))
			angle = angle - Math.PI;
		}
		else {
		if (num > 0.0)
			angle = Math.PI/2.0;
		else
			angle = -1.0*Math.PI/2.0;
		}
		// Negated because screen y grows downward. A field of (0, 1) gives -pi/2, so the arrow
		// points up.
		angle = -1.0 * angle;
	}
	return(angle);
	}

	//Routine to repaint the screen
	public void paintComponent(Graphics g) {
	g.setColor(fore);
	g.setFont(f);
	    // Off-screen drawings go first so the axes and moving points stay on top.
	    g.drawImage(offScreenImage, 0, 0, this);
	//Draw axes
	g.drawLine(0, size/2, size, size/2);
	g.drawLine(size/2, 0, size/2, size);
	g.fillOval(size/2-3, size/2-3, 6, 6);
	if (flowing) {
	    g.setColor(fore);
	    //Plot current positions of the moving points
	    for (int i = 0; i < 14; i++) {
		plotPoint(g, x[i], y[i]);
	    }
	}
	}
	public boolean plotPoint(Graphics g, double inx, double iny) {//Plots points of flow
	    boolean ok = false;
	long x1 = Math.round(inx*scale);
	long y1 = Math.round(iny*scale);
	// Only points strictly inside the view are drawn, and the result says whether one was.
	if (((-1*size/2) < x1)&&(x1 < (size/2))&&((-1*size/2) < y1)&&(y1 < (size/2))) {
		int x = (int)x1+size/2;
		// Screen y is flipped so that positive field y is drawn upward.
		int y = (size/2 - (int)y1);
	    g.fillOval(x-2, y-2, 6, 6);
	    ok = true;
	}
	    return(ok);
	}
	
		public void plotOPoint(Graphics g, double inx, double iny) {//Plots points of flow
		long x1 = Math.round(inx*scale);
		long y1 = Math.round(iny*scale);
		if (((-1*size/2.0) < x1)&&(x1 < (size/2.0))&&((-1*size/2.0) < y1)&&(y1 < (size/2.0))) {
			int x = (int)x1+size/2;
			int y = (size/2 - (int)y1);
		g.fillOval(x-2, y-2, 4, 4);

		}
		}

	
    //Display vector field
    public void dField() {
	Graphics2D g2 = offScreenImage.createGraphics();
	g2.setFont(f);
	// Draws arrows on the 7 by 7 integer grid from -3 to 3, skipping the origin and any point
	// where the field vanishes.
	for (int i = -3; i < 4; i++) {
	    for (int j = -3; j < 4; j++) {
		if ((i != 0) || (j != 0)) {
		    double angle = getDirection(i,j);
		    if (angle != 500.0) {
			plotArrow(i, j, angle, g2);
		    }
		}
	    }
	}
    }
    
	//Routine to draw a set of flowlines on the off-screen image
	public void manimation() {
	Graphics2D g = offScreenImage.createGraphics();
	g.setColor(high);
	FlowLine[] fline = new FlowLine[14];
	int i = 0;
	for (i = 0; i < 7; i++)
		fline[i] = new FlowLine(flow, -3+i, 1);
	// Here -10 + i runs from -3 to 3, so the starts are (-3..3, 1) and (-3..3, -1).
	for (i = 7; i < 14; i++)
		fline[i] = new FlowLine(flow, -10+i, -1);
	// t runs from -10 to 9.99, tracing each curve both backward and forward in time.
	for (int j = -1000; j < 1000; j++) {
		double t = j/100.0;
		for (i = 0; i < 14; i++) {
		double x = fline[i].x(t);
		double y = fline[i].y(t);
		plotOPoint(g, x, y);
		}
	}
	}
	
	//Routine to animate single flowline through an initial point
	public void animation(double u, double v) {
	// Draws on the live screen, not the off-screen image, so the next repaint erases it.
	Graphics g = getGraphics();
	g.setColor(high);
	FlowLine fline = new FlowLine(flow, u, v);
	for (double t = 0.0; t < 10.0; t = t+.001){
		double x = fline.x(t);
		double y = fline.y(t);
		plotOPoint(g, x, y);
	}
	g.dispose();
	}
	
	//Routine to draw eigenvectors
	public void drawElines() {
		Graphics2D g = offScreenImage.createGraphics();
		g.setColor(high2);
	double[] e1 = new double[4];
	double[] e2 = new double[4];
	int type = flow.getType();
	FlowLine[] fline = new FlowLine[4];
	e1 = flow.getE1();
	e2 = flow.getE2();
	fline[0] = new FlowLine(flow, e1[0], e1[1]);
	fline[1] = new FlowLine(flow, e1[2], e1[3]);
	fline[2] = new FlowLine(flow, e2[0], e2[1]);
	fline[3] = new FlowLine(flow, e2[2], e2[3]);
	int n = 4;
	// Types 0 to 2 draw both eigenlines, 3 and 4 only the first, and 5 and 6 none. A trajectory
	// started on an eigenvector stays on its line.
	if (type < 3) {
		n = 4;
	}
	else if (type < 5) {
		n = 2;
	}
	else {
		n = 0;
	}
	for (double t = -50; t < 50; t = (t + .01)) {
		for (int i = 0; i < n; i++) {
		double x = fline[i].x(t);
		double y = fline[i].y(t);
		plotOPoint(g, x, y);
		}
	}
	}
	
    //Routine to clear screen
	public void clearScreen() {
	// Clears only the screen. The off-screen image survives and comes back on repaint.
	Graphics g = getGraphics();
	g.setColor(back);
	g.fillRect(0,0,size,size);
	g.setColor(fore);
	}

	//Convert between screen coordinates and coordinates in the field
	public double getX(int inx) {
	// Inverse of the plot mapping: size 400 and scale 50 turn pixel 300 into x = 2.
	double x1 = (inx - size/2.0);
	x1 = x1 / scale;
	return(x1);
	}
	public double getY(int iny) {
	double y1 = (size/2.0 - iny);
	y1 = y1 / scale;
	return(y1);
	}
	
	//Plot unicode character in direction of flow for flow field display
	public void plotArrow(double inx, double iny, double angle) {
	Graphics g = getGraphics();
	Graphics2D g2 = (Graphics2D)g;
	AffineTransform none = g2.getTransform();
	g2.setFont(f);
	g2.setColor(fore);

	long x1 = Math.round(inx*scale);
	long y1 = Math.round(iny*scale);
	int x = (int)x1;
	int y = (int)y1;
	g2.translate(size/2 + x, size/2 - y);
	g2.rotate(angle);
	// The baseline is shifted half a font size so the glyph sits near the point. The saved
	// transform is restored afterwards.
	g2.drawString(arrow, 0, f.getSize()/2);
	g2.setTransform(none);
	g2.dispose();
	}
    
	//Plot unicode arrow for vector field display (off-screen)
	public void plotArrow(double inx, double iny, double angle, Graphics2D g2) {
    AffineTransform none = g2.getTransform();
    g2.setColor(fore);
	g2.setFont(f);

	long x1 = Math.round(inx*scale);
	long y1 = Math.round(iny*scale);
	int x = (int)x1;
	int y = (int)y1;
	g2.translate(size/2 + x, size/2 - y);
	g2.rotate(angle);
	g2.drawString(arrow, 0, f.getSize()/2);
	g2.setTransform(none);
	}
}
