package flows;

import java.text.NumberFormat;

// Data structure for the flow described by a linear system
public class Flow {
	private double a; //System parameters
	private double b;
	private double c;
	private double d;
    private int type; //System type
    private double l1; //eigenvalues
    private double l2;
    private double[] e1 = new double[4]; //eigenvectors as lines
    private double[] e2 = new double[4];

    public Flow(double ina, double inb, double inc, double ind) {
		a = ina;
		b = inb;
		c = inc;
		d = ind;
		//Determine system type
		double det = a*d - b*c;
		double trace = a + d;
		double disc = trace*trace - 4.0*det; //Discriminant of quadratic equation for eigenvalues
		// Example: a = 1, b = 1, c = 0, d = 2 gives det 2, trace 3 and disc 1, so l1 = 2 and l2 =
		// 1. l1 is always the larger root.
		if (disc > .001) { //Two real eigenvalues
		    if ( b != 0.0) { //Hyperbolic case	
			type = 1;
		    }
		    else { //Second degenerate system
			type = 2;
		    }
		    double sdisc = Math.sqrt(disc);
		    l1 = (trace + sdisc)/2.0;
		    l2 = (trace - sdisc)/2.0;
		}
		if (disc < .001 && disc > -.001) { //Repeated real eigenvalues
		    if (b != 0.0) { //Case 3
			type = 3;
		    }
		    else { //Case 4
			type = 4;
		    }
		    l1 = trace/2.0;
		    l2 = l1;
		}
		if (disc < -.001) { //Complex eigenvalues
		    type = 5; //l1 holds the real part, l2 the imaginary part
		    double sdisc = Math.sqrt(-1.0*disc);
		    l1 = trace / 2.0;
		    l2 = sdisc / 2.0;
		} 
	    }

    //Routines to access system type and parameters
    public int getType() { 
	// This rewrites the stored type that findA to findD switch on, so call it before them. Type 6
	// only arises from type 2. A zero eigenvalue then overrides every type but 5, whose l2 is an
	// imaginary part, and a repeated one, as type 0 divides by l1 - l2.
	if ((b == 0.0) && (l1 == a) && (type == 2)) { //First degenerate system
		type = 6;
	    }
	if (((l1 == 0.0) || (l2 == 0.0)) && (type != 5) && (l1 != l2)) {
	    type = 0; //Zero eigenvalue
	}
	return(type);
    }
    public double geta() {return(a);}
    public double getb() {return(b);}
    public double getc() {return(c);}
    public double getd() {return(d);}
    public double getL1() {return(l1);}
    public double getL2() {return(l2);}
    /**
     * Returns the same internal array each call, rewritten in place. It holds two opposite points
     * on the first eigenline, from (a - l1)x + b y = 0, or on the y axis when b is 0. Example: a =
     * b = 1 and l1 = 2 give {1, 1, -1, -1}.
     */
    public double[] getE1() {
	if (b != 0.0) {
	    e1[0] = 1.0;
	    e1[2] = -1.0;
	    e1[1] = (l1 - a)/b;
	    e1[3] = (-1.0*l1 + a)/b;
	}
	else {
	    e1[0] = 0.0;
	    e1[1] = 1.0;
	    e1[2] = 0.0;
	    e1[3] = -1.0;
	}
	return(e1);
    }
    public double[] getE2() {
	if (b != 0.0) {
	    e2[0] = 1.0;
	    e2[2] = -1.0;
	    e2[1] = (l2 - a)/b;
	    e2[3] = (-1.0*l2 + a)/b;
	}
	else {
	    e2[0] = 1.0;
	    e2[2] = -1.0;
	    e2[1] = c/(a - d);
	    e2[3] = -1.0*c/(a - d);
	}
	return(e2);
    }

    //Routines to evaluate coefficients of explicit expressions for trajectories
    public double findA(double u, double v) 
    {	
	// For two real eigenvalues the start x is split as x(0) = A + B = u.
	double A = 0.0;
	double B = findB(u, v);
	switch(type)
	    {
	    case(0):
		A = u - B;
		break;
	    case(1):
		A = u - B;
		break;
	    case(2):
		A = u;
		break;
	    case(3):
		A = u;
		break; 
	    case(4):
		A = u;
		break;
	    case(5):
		A = u;
		break;
	    case(6):
		A = u;
		break;
	    }
	return(A);
    }

    public double findB(double u, double v) 
    {
	double B = 0.0;
	switch(type)
	    {
	    case(0):
		// From x(0) = u and x'(0) = a u + b v = l1 A + l2 B, which needs l1 != l2.
		B = (l1*u - b*v - a*u)/(l1 - l2);
		break;
	    case(1):
		B = (l1*u - b*v - a*u)/(l1 - l2);
		break;
	    case(2):
		B = 0.0;
		break;
	    case(3):
		B = b*v + (a - l1)*u;
		break;
	    case(4):
		B = v;
		break;
	    case(5):
		// For type 5, l2 is the imaginary part, which is always positive here.
		B = (b*v + a*u - l1*u)/l2;
		break;
	    }
	return(B);
    }

    public double findC(double u, double v)
    {
	double C = 0.0;
	double A = findA(u, v);
	double B = findB(u, v);
	switch(type)
	    {
	    case(0):
		C = (l1 - a)*A/b;
		break;
	    case(1):
		C = (l1 - a)*A/b;
		break;
	    case(2):
		C = c*A/(a - d);
		break;
	    case(3):
		C = ((l2 - a)*A + B)/b;
		break;
	    case(4):
		C = B;
		break;
	    case(5):
		C = (l1*A + l2*B - a*A)/b;
		break;
	    case(6):
		C = c*A/(a - d);
		break;		
	    }
	return(C);
    }
    public double findD(double u, double v) 
    {
	double D = 0.0;
	double A = findA(u, v);
	double B = findB(u, v);
	switch(type)
	    {
	    case(0):
		D = (l2 - a)*B/b;
		break;
	    case(1):
		D = (l2 - a)*B/b;
		break;
	    case(2):
		D = v - c*A/(a - d);
		break;
	    case(3):
		D = (l2 - a)*B/b;
		break;
	    case(4):
		D = c*A;
		break;
	    case(5):
		D = (l1*B - l2*A - a*B)/b;
		break;
	    case(6):
		D = v - c*A/(a - d);
		break;
	    }
	return(D);
    }

    public String display() { //Displays parameters and instructions
	NumberFormat NF = NumberFormat.getInstance();
	NF.setMaximumFractionDigits(2);
	String flowString;
	// An all-zero system yields an empty string.
	if ((a == 0.0) && (b == 0.0) && (c == 0.0) && (d == 0.0))
	    flowString = "";
	else {
	    flowString = "dx/dt = "+Double.toString(a)+"x"+" + "+Double.toString(b)+"y"+'\n';
	    flowString += "dy/dt = "+Double.toString(c)+"x"+" + "+Double.toString(d)+"y"+'\n';
	    // For type 5, l1 and l2 hold real and imaginary parts, so they are not shown as
	    // eigenvalues.
	    if (type == 5)
		flowString += "This vector field has no" + '\n'+"real eigenvalues."+'\n';
	    else {
		flowString += "First eigenvalue = "+NF.format(l1)+'\n';
		flowString += "Second eigenvalue = "+NF.format(l2)+'\n';
	    }
	    flowString += "Press Show to show flowlines."+'\n';
	    flowString += "Press Barriers to show any eigenlines."+'\n';
	    flowString += "Click on picture to start flow."+'\n';
	    flowString += "Click again to stop flow."+'\n';
	}
	return(flowString);
    }

}
