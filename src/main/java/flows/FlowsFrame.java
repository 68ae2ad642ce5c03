/*
 * Builds and drives a Swing window for exploring a planar linear flow, where the direction at (u,
 * v) comes from the vector (a·u + b·v, c·u + d·v). init must be called once to build everything.
 * It creates the canvas, a main window aFrame with a menu bar, parameter controls and an info
 * area, then hidden help and message windows and a Swing timer. Nearly every event ends in update,
 * which re-reads the four parameter fields through readInputs, rebuilds the Flow and its fourteen
 * FlowLines, hands them to the canvas and repaints. While the timer runs, each tick samples every
 * flow line at time t, passes the points to the canvas and advances t.
 */
package flows;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Acts as the single listener for its buttons, menu items, text fields, combo box, timer, mouse
 * and window events; handlers tell sources apart by comparing event.getSource() with the stored
 * fields. The controls live in aFrame, built by initframe.
 */
public class FlowsFrame extends JFrame implements ActionListener,ItemListener,MouseListener,KeyListener, ComponentListener	
{
	Dimension dim, olddim;

	JEditorPane helpPane;
	JEditorPane mPane;

	//	TopMenu
	JMenuBar mBar;

	JMenu fileMenu;
	JMenu helpMenu;
	JMenu sizeMenu;
	JMenu colMenu;
	JMenuItem exitItem;
	JMenuItem helpItem;
	JMenuItem normItem;
	JMenuItem bigItem;
	JMenuItem hugeItem;
	JMenuItem backItem;
	JMenuItem foreItem;
	JMenuItem highItem;
	JMenuItem h2Item;
	JCheckBoxMenuItem showAItem;
	JCheckBoxMenuItem showLItem;
      
	JFrame aFrame;
	JFrame hFrame;
	JFrame mFrame;
	JButton HClose;
	JButton MClose;

	Font f1;
	Font f2;
	/**
	 * Size level 1, 2 or 3 from the Size menu; any value other than 1 makes alert and addHelp wrap
	 * their text in big.
	 */
	int sizeChosen;
	Color back;
	Color fore;
	Color high;
	Color high2;
	String message;
	/**
	 * Six lowercase hex digits of fore, red then green then blue, rebuilt by colours and placed in
	 * the HTML FONT tags.
	 */
	String tCol;		// text colour

	FlowsCanvas canvas;

	Flow flow;
	/**
	 * One flow line per animated point, rebuilt on every readInputs call; the timer branch of
	 * actionPerformed reads all 14, so readInputs must run before the timer starts.
	 */
	FlowLine[] fline = new FlowLine[14];

	JPanel control;

	JButton flines;
	JButton dfield;
	JButton elines;
	JButton clear;
	int bound;
	int fps;

	JLabel aLabel, bLabel, cLabel, dLabel;
	JTextField aText, bText, cText, dText;
	JTextArea info;

	JComboBox Choice;	// built-in flow choice box
	double a,b,c,d;		// flow parameters
	double u,v,t;
	/**
	 * Current point of each flow line, filled on every tick and passed to the canvas.
	 */
	double x[] = new double[14];
	double y[] = new double[14];

	/**
	 * True while no animation runs; a left click flips it and starts or stops the timer.
	 */
	boolean frozen;
	/**
	 * arrows and lines choose what a non-left click draws; they start equal to the check marks of
	 * showAItem and showLItem, and each click on those items toggles them, which keeps them in
	 * step.
	 */
	boolean arrows;
	boolean lines;

	Timer timer;
	int   delay;

	/**
	 * Builds colours, canvas, windows and timer in an order where each step finds what it needs,
	 * then ends with update so the parameter fields get their first values.
	 */
	public void init()
	{
		a = 1.0; b = 1.0; c = 3.0; d = 1.0;		// flow parameters
		bound = 4;
		fps = 10;

		flow = new Flow(a,b,c,d);

		frozen = true; arrows = true; lines = false;

		canvas = new FlowsCanvas();
		canvas.setParameters(bound);

		// back and the other colours must be set before the content pane takes back and before
		// colours runs.
		initChoices();
		message = "Hello";

		dim = new Dimension(800,400);
		olddim = new Dimension(800,400);

		aFrame = new JFrame("Linear Flows");
		hFrame = new JFrame("Information");

		helpPane = new JEditorPane();
		helpPane.setEditable(false);
		helpPane.setContentType("text/html");
		hFrame.getContentPane().add(new JScrollPane(helpPane));
		hFrame.setSize(700,500);
		hFrame.setResizable(true);
		hFrame.setVisible(false);

		getContentPane().setBackground(Color.white);

		f1 = new Font("SansSerif",Font.BOLD,14);
		f2 = new Font("SansSerif",Font.PLAIN,14);

		getContentPane().setBackground(back);

		HClose = new JButton("Close"); HClose.setMnemonic('c'); HClose.addActionListener(this);
		MClose = new JButton("Close"); MClose.setMnemonic('c'); MClose.addActionListener(this);
      
		// initframe needs canvas and flow to exist, because setControl hands flow to the canvas;
		// it also makes aFrame visible before the timer below exists.
		initframe();
      
		delay = 100;
		// The frame is the timer's listener, so ticks arrive in actionPerformed; 100 ms gives ten
		// ticks a second, moving t on by 0.5 per second, and coalescing merges queued ticks when
		// handling falls behind.
		timer = new Timer(delay, this);
		timer.setInitialDelay(0);
		timer.setCoalesce(true);

		// setSize(int) is this class's own overload; it creates the fonts and runs colours, but
		// fonts() is still needed to apply them.
		setSize(sizeChosen);
		fonts();
		colours();

		// Moving, resizing or showing any of these four containers re-measures the canvas and
		// updates through the component handlers.
		getContentPane().addComponentListener(this);
		aFrame.addComponentListener(this);
		mFrame.addComponentListener(this);
		hFrame.addComponentListener(this);

		aFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		mFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		hFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		hFrame.getContentPane().add("South", HClose);
		mFrame.getContentPane().add("South", MClose);
		addMouseListener(this);

		canvas.findSize();
		// The text fields are still empty here, so Double.valueOf("") throws in readInputs; a..d
		// keep 1, 1, 3, 1 and those values are written into the fields.
		update();

	}

	@Override
	public void mouseClicked(MouseEvent e)	{}
	@Override
	public void mouseEntered(MouseEvent e)	{}
	@Override
	public void mouseExited(MouseEvent e)	{}

	@Override
	public void mousePressed(MouseEvent e)
	{
		// The left button toggles the animation; any other button draws at the clicked point.
		if (e.getButton() == MouseEvent.BUTTON1)
		{
			if (frozen)
			{
				frozen = false;
				startFlowing();
			}
			else
			{
				frozen = true;
				stopFlowing();
			}
		}
		else
		{
			// Mouse events come from the whole frame, so they are shifted into canvas coordinates:
			// y by the top border and the menu bar above the canvas, x by the left border.
			int diff = aFrame.getInsets().top + mBar.getHeight();
			int x = e.getX() - aFrame.getInsets().left;
			int y = e.getY();
			double u = canvas.getX(x);
			double v = canvas.getY(y-diff);
			// readInputs keeps a·d − b·c nonzero, so the vector vanishes only at the origin, which
			// is skipped here; the 500.0 check below is a second guard.
			if (arrows&&(u != 0.0 || v != 0.0))
			{
				double angle = getDirection(u,v);
				if (angle != 500.0)
				{
					canvas.plotArrow(u, v, angle);
				}
			}
			if (lines)
			{
				canvas.animation(u,v);			
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e)	{}

	@Override
	public void componentHidden(ComponentEvent e)
	{
		// Fires when the help or message window closes, because DISPOSE_ON_CLOSE hides it first;
		// the window is disposed, and aFrame is hidden and shown again around update.
		if (e.getSource() == mFrame)
		{
			mFrame.dispose();
			aFrame.setVisible(false);
			update();
			aFrame.setVisible(true);
		}
		if (e.getSource() == hFrame)
		{
			hFrame.dispose();
			aFrame.setVisible(false);
			update();
			aFrame.setVisible(true);
		}
	}

	/**
	 * Like componentResized and componentShown, this re-measures the canvas and then updates,
	 * which also re-reads the fields and rebuilds the flow lines.
	 */
	@Override
	public void componentMoved(ComponentEvent e)
	{
		canvas.findSize();
		update();
	}

	@Override
	public void componentResized(ComponentEvent e)
	{
		canvas.findSize();
		update();
	}

	@Override
	public void componentShown(ComponentEvent e)
	{
		canvas.findSize();
		update();
	}

	@Override
	public void keyTyped(KeyEvent event)	{}   

	@Override
	public void keyReleased(KeyEvent event)	{}

	@Override
	public void keyPressed(KeyEvent event)	{}

	/**
	 * Reads the fields first so fline matches the current parameters before the first tick, which
	 * comes at once because the initial delay is 0; t restarts at 0.
	 */
	public synchronized void startFlowing()
	{
		readInputs();
		canvas.setFlowing(true);
		t = 0.0;
		if (!timer.isRunning())
		{
			timer.start();
		}
	}

	/**
	 * Only the canvas flag, t and the timer change; fline and the canvas points stay as they are.
	 */
	public synchronized void stopFlowing()
	{
		canvas.setFlowing(false);
		t = 0.0;
		if (timer.isRunning())
		{
			timer.stop();
		}
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// This runs on every action event while the timer is running, not only on ticks, so a
		// button or menu action during an animation also moves the points one 0.05 step.
		if (timer.isRunning())
		{
			for (int i=0;i<14;i++)
			{
				x[i] = fline[i].x(t);
				y[i] = fline[i].y(t);
			}
			canvas.setX(x);
			canvas.setY(y);
			// update rebuilds fline from the fields, so edited parameters take effect on the next
			// sample while t keeps counting.
			update();
			t = t + 0.05;
		}

		if (event.getSource() == flines)
		{
			readInputs();
			canvas.manimation();
			update();
		}

		if (event.getSource() == elines)
		{
			readInputs();
			canvas.drawElines();
			update();
		}

		if (event.getSource() == dfield)
		{
			readInputs();
			flow = new Flow(a, b, c, d);
			canvas.setFlow(flow);
			canvas.dField();
			update();
		}

		if (event.getSource() == clear)
		{
			// frozen is set as well, so the next left click starts a new animation.
			stopFlowing();
			frozen = true;
			info.setText("");
			canvas.findSize();
			Choice.setSelectedIndex(0);
			aText.setEnabled(true); bText.setEnabled(true); cText.setEnabled(true); dText.setEnabled(true);
			// The zeros are not kept: update's readInputs finds a·d − b·c = 0, restores the 1, 1,
			// 3, 1 set below and writes them back, so the fields end up showing 1.0, 1.0, 3.0,
			// 1.0, and info is refilled from flow.display().
			aText.setText(Double.toString(0.0));
			bText.setText(Double.toString(0.0));
			cText.setText(Double.toString(0.0));
			dText.setText(Double.toString(0.0));
			a = 1.0; b = 1.0; c = 3.0; d = 1.0;
			update();
		}

		if (event.getSource() == HClose)
		{
			hFrame.dispose();
			update();
		}

		if (event.getSource() == MClose)
		{
			mFrame.dispose();
			update();
		}

		if (event.getSource() == exitItem)
		{
			// The timer stops first, so no further tick calls update.
			timer.stop();
			aFrame.dispose();
			dispose();
		}

		if (event.getSource() == showAItem)
		{
			if (arrows) arrows = false;
			else arrows = true;
			update();
		}

		if (event.getSource() == showLItem)
		{
			if (lines) lines = false;
			else lines = true;
			update();
		}

		if (event.getSource() == helpItem)
		{
			// The help text is rebuilt on each opening, so it picks up the current tCol and size
			// level.
			addHelp();
			hFrame.setVisible(true);
		}

		// Each size item stores its level, creates the fonts and colours, applies the fonts, then
		// updates.
		if (event.getSource() == normItem){sizeChosen = 1; setSize(sizeChosen); fonts(); update();}
		if (event.getSource() == bigItem) {sizeChosen = 2; setSize(sizeChosen); fonts(); update();}
		if (event.getSource() == hugeItem){sizeChosen = 3; setSize(sizeChosen); fonts(); update();}
		if (event.getSource() == backItem){colChoice(1);}
		if (event.getSource() == foreItem){colChoice(2);}
		if (event.getSource() == highItem){colChoice(3);}
		if (event.getSource() == h2Item)  {colChoice(4);}

		// Pressing Enter in a parameter field applies it; readInputs parses all four and keeps the
		// previous values if any entry is invalid.
		if (event.getSource() == aText)	{canvas.findSize(); update();}
		if (event.getSource() == bText)	{canvas.findSize(); update();}
		if (event.getSource() == cText)	{canvas.findSize(); update();}
		if (event.getSource() == dText)	{canvas.findSize(); update();}
	}
   
	/**
	 * Returns an angle in radians for the vector (a·u + b·v, c·u + d·v), or 500.0 when both parts
	 * are zero; 500.0 lies far outside −π..π, so it cannot match a real angle.
	 */
	public double getDirection(double u, double v)
	{
		double num = c * u + d * v;
		double denom = a * u + b * v;
		double angle = 0.0;
		if (num == 0.0 && denom == 0.0) angle = 500.0;
		else
		{
			if (denom != 0.0)
			{
				// atan covers only −π/2..π/2, so a negative x part moves the angle into the left
				// half-plane, as Math.atan2 would; with a=1, b=1, c=3, d=1 at (−1, 0), denom is −1
				// and num is −3, and atan(3) ≈ 1.249 minus π gives ≈ −1.893.
				angle = Math.atan(num / denom);
				if (denom < 0.0 && num >= 0.0) angle += Math.PI;
				if (denom < 0.0 && num < 0.0) angle -= Math.PI;
			}
			else
			{
				// A vertical vector gets ±π/2 by the sign of num.
				if (num > 0.0) angle = Math.PI / 2;
				else angle = -Math.PI / 2;
			}
			// The sign is flipped before returning, so in the example above plotArrow receives ≈
			// 1.893.
			angle = -1.0 * angle;
		}
		return (angle);
	}
   

	/**
	 * showDialog returns null on cancel; that case and any clash restore the saved colour. The
	 * background must differ from all three other colours, while each other colour only has to
	 * differ from the background.
	 */
	public void colChoice(int colCh)
	{		
		Color oldHigh = high;
		Color oldBack = back;
		Color oldFore = fore;
		Color oldh2 = high2;
		switch (colCh)
		{
		case 1: 		
			back = JColorChooser.showDialog(this,"Background Colour",back);
			if (back == null||back.equals(high)||back.equals(fore)||back.equals(high2)) back = oldBack;
			break;
		case 2:	
			fore = JColorChooser.showDialog(this,"Foreground Colour",fore);
			if (fore == null||fore.equals(back)) fore = oldFore;
			break;
		case 3:
			high = JColorChooser.showDialog(this,"Highlight Colour",high);
			if (high == null||high.equals(back)) high = oldHigh;
			break;
		case 4:
			high2 = JColorChooser.showDialog(this,"2nd Highlight Colour",high2);
			if (high2 == null||high2.equals(back)) high2 = oldh2;
			break;
		}
		colours();
		update();       
	}

	@Override
	public void itemStateChanged(ItemEvent event)
	{
		// JComboBox reports both the deselected and the newly selected item, so this runs twice
		// per change, and both runs act on the same selected index.
		if (event.getSource() == Choice)
		{
			canvas.findSize();
			// Presets disable the fields so their values can be shown but not edited; index 0
			// re-enables the fields and keeps the current a..d.
			aText.setEnabled(false); bText.setEnabled(false); cText.setEnabled(false); dText.setEnabled(false);
			switch (Choice.getSelectedIndex())
			{
			case 0: {aText.setEnabled(true); bText.setEnabled(true); cText.setEnabled(true); dText.setEnabled(true); break;}//your choice
			// Every preset has a·d − b·c nonzero, for example 1·(−2) − 2·2 = −6 here, so
			// readInputs accepts it.
			case 1: {a = 1;b = 2;c = 2;d = -2; break;}	//example
			case 2: {a = 1; b = 1; c = 1; d = 3; break;}	//source
			case 3: {a = -3; b = 1; c = 1; d = -1; break;}	//sink
			case 4: {a = 0; b = -1; c = 1; d = 0; break;}	//circle
			case 5: {a = 1; b = 2; c = -1; d = -1; break;}	//ellipse
			case 6: {a = 1; b = 2; c = 2; d = 1; break;}	//saddle
			case 7: {a = -1; b = 2; c = -2; d = -1; break;}	//spiral in
			case 8: {a = 1; b = -1; c = 1; d = 1; break;}	//spiral out
			case 9: {a = 1; b = 0; c = -1; d = 1; break;}	//barrier1
			case 10:{a = -1; b = 1; c = -1; d = -3; break;}	//barrier2
			case 11:{a = 1; b = 0; c = 0; d = 1; break;}	//source 2
			case 12:{a = -1; b = 0; c = 0; d = -1; break;}	//sink 2
			}
			// The values go through the text fields because update's readInputs takes a..d from
			// the text, not from these variables.
			aText.setText(Double.toString(a));
			bText.setText(Double.toString(b));
			cText.setText(Double.toString(c));
			dText.setText(Double.toString(d));
			update();
		}
	}

	/**
	 * Shared refresh step: passes bound to the canvas, re-reads the fields, which rebuilds the
	 * flow, the flow lines and the info text, then repaints aFrame's content.
	 */
	private void update()
	{      
		canvas.setParameters(bound);
		readInputs();
		aFrame.getContentPane().repaint();
	}

	private void initmenu()
	{
		fileMenu = new JMenu("File");
		fileMenu.setMnemonic('f');
		fileMenu.setToolTipText("help here");
		mBar.add(fileMenu);
      
		exitItem = new JMenuItem("Exit",'x');
		exitItem.addActionListener(this);
		fileMenu.add(exitItem);

		showAItem = new JCheckBoxMenuItem("Show Arrow"); showAItem.setMnemonic('a');
		// Starts checked to match arrows = true; the two have to start equal because
		// actionPerformed toggles the flag instead of reading the check mark.
		showAItem.setSelected(true); showAItem.addActionListener(this);
		fileMenu.add(showAItem);

		showLItem = new JCheckBoxMenuItem("Show flowline"); showLItem.setMnemonic('l');
		showLItem.setSelected(false); showLItem.addActionListener(this);
		fileMenu.add(showLItem);
      
		sizeMenu = new JMenu("Size");
		sizeMenu.setMnemonic('s');
		sizeMenu.setToolTipText("Choose preferred size");
		mBar.add(sizeMenu);
		normItem = new JMenuItem("Normal",'n');
		normItem.addActionListener(this);
		sizeMenu.add(normItem);
		bigItem = new JMenuItem("Large",'l');
		bigItem.addActionListener(this);
		sizeMenu.add(bigItem);
		hugeItem = new JMenuItem("Largest",'g');
		hugeItem.addActionListener(this);
		sizeMenu.add(hugeItem);		
      
		colMenu = new JMenu("Colours");
		colMenu.setMnemonic('c');
		colMenu.setToolTipText("Choose preferred colours");
		mBar.add(colMenu);
		backItem = new JMenuItem("Background",'b');
		backItem.addActionListener(this);
		colMenu.add(backItem);			
		foreItem = new JMenuItem("Foreground",'f');
		foreItem.addActionListener(this);
		colMenu.add(foreItem);
		highItem = new JMenuItem("Highlight",'h');
		highItem.addActionListener(this);
		colMenu.add(highItem);      
		// The mnemonic is the key code for 2.
		h2Item = new JMenuItem("2nd highlight",KeyEvent.VK_2);
		h2Item.addActionListener(this);
		colMenu.add(h2Item);
      
		helpMenu = new JMenu("Help");
		helpMenu.setMnemonic('h');
		helpMenu.setToolTipText("Instructions");
		mBar.add(helpMenu);
		helpItem = new JMenuItem("Help",'h');
		helpItem.addActionListener(this);
		helpMenu.add(helpItem);
	}

	/**
	 * Needs canvas and flow from init and control from initframe; the order of the add calls is
	 * the left-to-right order in the horizontal BoxLayout.
	 */
	private void setControl()
	{
		aLabel = new JLabel("a");
		aText = new JTextField(4);
		aText.addActionListener(this);
      
		bLabel = new JLabel("b");
		bText = new JTextField(4);
		bText.addActionListener(this);
      
		cLabel = new JLabel("c");
		cText = new JTextField(4);
		cText.addActionListener(this);
      
		dLabel = new JLabel("d");
		dText = new JTextField(4);
		dText.addActionListener(this);
      
		info = new JTextArea();
		info.setFont(new Font("Helvetica", Font.BOLD, 18));

		flines = new JButton("Show");
		flines.addActionListener(this);
      
		dfield = new JButton("Direction field");
		dfield.addActionListener(this);
      
		elines = new JButton("Barriers");
		elines.addActionListener(this);
      
		clear = new JButton("Clear");
		clear.addActionListener(this);

		// Item positions are the indices switched on in itemStateChanged, so adding or reordering
		// entries needs that switch changed to match.
		Choice = new JComboBox<String>();
		Choice.addItem("Your Choice");
		Choice.addItem("Example");
		Choice.addItem("Source");
		Choice.addItem("Sink");
		Choice.addItem("Circle");
		Choice.addItem("Ellipse");
		Choice.addItem("Saddle");
		Choice.addItem("Spiral in");
		Choice.addItem("Spiral out");
		Choice.addItem("1 barrier line");
		Choice.addItem("1 barrier line (2)");
		Choice.addItem("Source (2)");
		Choice.addItem("Sink (2)");
		Choice.addItemListener(this);
      

		canvas.setFlow(flow);
		control.add(Choice);
		control.add(aLabel);
		control.add(aText);
		control.add(bLabel);
		control.add(bText);
		control.add(cLabel);
		control.add(cText);
		control.add(dLabel);
		control.add(dText);
		control.add(flines);
		control.add(elines);
		control.add(dfield);
		control.add(clear);
	}

	/**
	 * Creates the menu and controls before laying out aFrame, with the canvas in the centre, info
	 * on the right and the controls at the bottom.
	 */
	private void initframe()
	{      
		mBar = new JMenuBar(); initmenu();
      
		control = new JPanel(); control.setLayout(new BoxLayout(control, BoxLayout.X_AXIS));
		setControl();

		aFrame.getContentPane().setBackground(Color.white);
		aFrame.setResizable(true);
		aFrame.setSize(900,600);
		olddim = aFrame.getSize();
		dim = aFrame.getSize();
		aFrame.setJMenuBar(mBar);
		// Mouse coordinates arrive relative to aFrame, which is why mousePressed subtracts the
		// insets and the menu bar height.
		aFrame.addMouseListener(this);
		aFrame.getContentPane().setLayout(new BorderLayout());
      
		mFrame = new JFrame("Message");

		mPane = new JEditorPane();
		mPane.setEditable(false);
		mPane.setContentType("text/html");
		mFrame.getContentPane().add(new JScrollPane(mPane));
		mFrame.setSize(400,200);
		mFrame.setVisible(false);

		aFrame.getContentPane().add("East", info);
		aFrame.getContentPane().add("Center", canvas);
		aFrame.getContentPane().add("South", control);
		aFrame.setVisible(true);
	}

	/**
	 * Shows message in the message window inside a FONT tag of the current text colour; addHelp
	 * writes into the same message field, so after help has been opened this shows the help text.
	 */
	public void alert()
	{
		String message2;
		if (sizeChosen == 1) message2 = "<html><FONT COLOR=" + tCol + ">";
		else message2 = "<html><FONT COLOR=" + tCol + "><big>";
		message2 += message;
		if (sizeChosen == 1) message2 += "</p></html>";
		else message2 += "</p></big></html>";
		mPane.setText(message2);

		mFrame.setVisible(true);
	}

	private void initChoices()
	{
		back = Color.white;
		high= Color.yellow;
		fore = Color.black;
		high2 = Color.red;
		sizeChosen = 1;
	}

	/**
	 * Maps a letter code to a colour, with '0' giving black and any unlisted character giving
	 * white.
	 */
	private Color setColour(char c)
	{
		Color result;
		switch(c)
		{
		case 'b': {result = Color.blue;             break;}
		case 'c': {result = Color.cyan;             break;}
		case 'g': {result = Color.green;            break;}
		case 'm': {result = Color.magenta;          break;}
		case 'n': {result = new Color(50,0,100);    break;}
		case 'o': {result = Color.orange;           break;}
		case 'p': {result = Color.pink;             break;}
		case 'r': {result = Color.red;              break;}
		case 'w': {result = Color.white;            break;}
		case 'y': {result = Color.yellow;           break;}
		case '0': {result = Color.black;            break;}
		default : {result = Color.white;            break;}
		}
		return result;
	}

	/**
	 * Levels 1 to 3 give 14, 18 and 22 point fonts, bold for f1 and plain for f2; any other value
	 * falls back to 14.
	 */
	private void setSize(int s)
	{	      
		switch(s)
		{
		case 1: f1 = new Font("SansSerif",Font.BOLD,14); f2 = new Font("SansSerif",Font.PLAIN,14); break;
		case 2: f1 = new Font("SansSerif",Font.BOLD,18); f2 = new Font("SansSerif",Font.PLAIN,18); break;
		case 3: f1 = new Font("SansSerif",Font.BOLD,22); f2 = new Font("SansSerif",Font.PLAIN,22); break;
		default: f1 = new Font("SansSerif",Font.BOLD,14); f2 = new Font("SansSerif",Font.PLAIN,14);break;
		}
		colours();
	}

	/**
	 * Sends the four colours to the windows, panes and canvas, then rebuilds tCol.
	 */
	private void colours()
	{
		getContentPane().setBackground(back);	aFrame.getContentPane().setBackground(back);	hFrame.getContentPane().setBackground(back);
		getContentPane().setForeground(fore);	aFrame.getContentPane().setForeground(fore);	hFrame.getContentPane().setForeground(fore);
		helpPane.setBackground(back); mPane.setBackground(back); canvas.setBack(back); canvas.setFore(fore);

		canvas.setHigh(high);
		canvas.setHigh2(high2);
		// Each channel becomes two hex digits, padded with 0 below 16: fore (255, 200, 0) gives
		// ff, c8 and 00, so tCol is "ffc800", and black gives "000000".
		int colNum = fore.getRed();		String sCol = Integer.toString(colNum, 16); if (sCol.length() == 1) sCol = "0" + sCol; tCol = sCol;
		colNum = fore.getGreen();		sCol = Integer.toString(colNum, 16); if (sCol.length() == 1) sCol = "0" + sCol; tCol = tCol + sCol;
		colNum = fore.getBlue();		sCol = Integer.toString(colNum, 16); if (sCol.length() == 1) sCol = "0" + sCol; tCol = tCol + sCol;
	}
   
	/**
	 * Applies f1 to nearly every control and f2 to aFrame's content pane; it must follow setSize,
	 * which only creates the fonts.
	 */
	private void fonts()
	{
		canvas.setFont(f1); HClose.setFont(f1); MClose.setFont(f1);
		fileMenu.setFont(f1); exitItem.setFont(f1); showAItem.setFont(f1); showLItem.setFont(f1); sizeMenu.setFont(f1); colMenu.setFont(f1);
		helpMenu.setFont(f1); helpItem.setFont(f1); normItem.setFont(f1); bigItem.setFont(f1); hugeItem.setFont(f1);
		backItem.setFont(f1); foreItem.setFont(f1); highItem.setFont(f1); h2Item.setFont(f1); 
		flines.setFont(f1); dfield.setFont(f1); elines.setFont(f1); clear.setFont(f1);
		aFrame.getContentPane().setFont(f2);  helpPane.setFont(f1); mPane.setFont(f1);
		aLabel.setFont(f1); aText.setFont(f1);
		bLabel.setFont(f1); bText.setFont(f1);
		cLabel.setFont(f1); cText.setFont(f1);
		dLabel.setFont(f1); dText.setFont(f1);
		Choice.setFont(f1); info.setFont(f1);
	}

	/**
	 * Treats the four fields as one unit: a single bad entry, or a·d − b·c equal to 0, restores
	 * all four previous values, so a..d always stay nonsingular. For example, fields 2, 4, 1, 2
	 * give 2·2 − 4·1 = 0, so the old values remain.
	 */
	public void readInputs()
	{
		double olda = a;
		double oldb = b;
		double oldc = c;
		double oldd = d;
		String aStr = aText.getText();
		String bStr = bText.getText();
		String cStr = cText.getText();
		String dStr = dText.getText();
		try
		{
			a = Double.valueOf(aStr);
			b = Double.valueOf(bStr);
			c = Double.valueOf(cStr);
			d = Double.valueOf(dStr);
		}
		catch(NumberFormatException e)
		{
			a = olda;
			b = oldb;
			c = oldc;
			d = oldd;
		}
		if (a*d-b*c==0)
		{
			a = olda;
			b = oldb;
			c = oldc;
			d = oldd;
		}
		// Writing the values back normalises the text, so 2 becomes 2.0, and replaces rejected
		// entries with the values kept.
		aText.setText(Double.toString(a));
		bText.setText(Double.toString(b));
		cText.setText(Double.toString(c));
		dText.setText(Double.toString(d));

		flow = new Flow(a,b,c,d);
		canvas.setFlow(flow);
		// In each half the second argument runs from −3 to 3, and the third is 1.0 for i = 0..6
		// and −1.0 for i = 7..13.
		for (int i=0;i<7;i++)
		{
			fline[i] = new FlowLine(flow,-3+i,1.0);
		}
		for (int i=7;i<14;i++)
		{
			fline[i] = new FlowLine(flow,-10+i,-1.0);
		}
		// info is cleared before the flow's text is added, so it never accumulates.
		info.setText("");
		info.append(flow.display());
	}

	/**
	 * Builds the help HTML in the shared message field with the same colour and size rules as
	 * alert, replacing whatever the field held before.
	 */
	public void addHelp()
	{
		if (sizeChosen == 1) message = "<html><FONT COLOR=" + tCol + ">";
		else message = "<html><FONT COLOR=" + tCol + "><big>";
		message += "This application allows you to experiment with linear flows.";
		message += "<ul>";
		message += "<li>You can either choose one of the built in flows or enter the parameters yourself.</li>";
		message += "<li>Pressing 'Show' will plot several flowlines.</li>";
		message += "<li>Pressing 'Direction Field' will show an array of vectors.</li>";
		message += "<li>Pressing 'Barriers' will show any barrier lines.</li>";
		message += "<li>Left click on the picture to show an animation of the flow.</li>";
		message += "<li>The animation will continue (even if off screen) until you left click again or press 'Clear'.</li>";
		message += "<li>Right click to show individual vectors and/or the flowline from the point.</li>";
		message += "<li>You can choose which in the file menu. You may need to left click to stop an animation ";
		message += "before doing this.</li>";
		message += "</ul>";
		if (sizeChosen == 1) message += "</p></html>";
		else message += "</p></big></html>";
		helpPane.setText(message);
		// Moves the caret to the start so the pane opens scrolled to the top.
		helpPane.setCaretPosition(0);
	}
}
