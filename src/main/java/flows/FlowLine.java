package flows;

//Data structure for a trajectories
public class FlowLine{
    private Flow aflow; //Flow on which the trajectory moves
    private double u; //Initial point
    private double v;
	private double A; //Coefficients of explicit solution
	private double B;
	private double C;
	private double D;
    private int type; //Type of trajectory
    private double l1; //eigenvalues
    private double l2;

    //Constructor
    public FlowLine(Flow inflow, double inu, double inv) {
	aflow = inflow;
	u = inu;
	v = inv;
	type = aflow.getType();
	A = aflow.findA(u, v);
	B = aflow.findB(u, v);
	C = aflow.findC(u, v);
	D = aflow.findD(u, v);
	l1 = aflow.getL1();
	l2 = aflow.getL2();
    }

	
	//Calculate explicitly x as a function of time t
	public double x(double t) {
		double x = 0.0;
		switch (type) {
			case (0):
				x = A*Math.exp(l1*t) + B*Math.exp(l2*t);
				break;
			case (1):
				x = A*Math.exp(l1*t) + B*Math.exp(l2*t);
				break;
			case (2):
				x = A*Math.exp(l2*t);
				break;
			case (3):
				x = (A + B*t)*Math.exp(l1*t);
				break;
			case (4):
				x = A*Math.exp(l1*t);
				break;
			case (5):
				// For type 5, l1 is the exponential growth rate and l2 the angular frequency.
				x = Math.exp(l1*t) * (A*Math.cos(l2*t) + B*Math.sin(l2*t));
				break;
			case (6):
				x = A*Math.exp(l1*t);
				break;
		}
		return(x);
	}
	
	//Calculate explicitly y as a function of time t
	public double y(double t) {
		double y = 0.0;
		switch (type) {
			case (0):
				y = C*Math.exp(l1*t) + D*Math.exp(l2*t);
				break;
			case (1):
				y = C*Math.exp(l1*t) + D*Math.exp(l2*t);
				break;
			case (2):
				y = C*Math.exp(l2*t) + D*Math.exp(l1*t);
				break;
			case (3):
				y = (C + D*t)*Math.exp(l1*t);
				break;
			case (4):
				y = (C + D*t)*Math.exp(l1*t);
				break;
			case (5):
				y = Math.exp(l1*t) * (C*Math.cos(l2*t) + D*Math.sin(l2*t));
				break;
			case (6):
				y = C*Math.exp(l1*t) + D*Math.exp(l2*t);
				break;
		}
		return(y);
	}
}
