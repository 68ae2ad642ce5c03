package flows;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

// The rules the jobs rest on: the system's type and eigenvalues, and its trajectories
public class FlowTest {
	@Test
	public void typeAndEigenvaluesOfRealRepeatedAndComplexSystems() {
		Flow real = new Flow(1, 1, 3, 1);
		assertEquals(1, real.getType());
		assertEquals(1 + Math.sqrt(3), real.getL1(), 1e-9);
		assertEquals(1 - Math.sqrt(3), real.getL2(), 1e-9);
		Flow repeated = new Flow(-1, 1, -1, -3);
		assertEquals(3, repeated.getType());
		assertEquals(-2, repeated.getL1(), 1e-9);
		assertEquals(-2, repeated.getL2(), 1e-9);
		Flow complex = new Flow(1, -1, 1, 1); // real part 1, imaginary part 1
		assertEquals(5, complex.getType());
		assertEquals(1, complex.getL1(), 1e-9);
		assertEquals(1, complex.getL2(), 1e-9);
	}

	@Test
	public void trajectoriesStartAtTheirPointAndFollowTheField() {
		follows(1, 1, 3, 1);
		follows(-1, 1, -1, -3);
		follows(1, -1, 1, 1);
		follows(1, 0, -1, 1); // repeated with b = 0
		follows(0, 1, 0, 0); // repeated zero eigenvalue
	}

	@Test
	public void flowlinesOfBZeroSystemsWithTwoEigenvaluesFollowTheField() {
		follows(2, 0, 1, 1); // l1 = a
		follows(1, 0, 1, 2); // l1 = d
	}

	// A trajectory through (u, v) is there at t = 0 with velocity (a u + b v, c u + d v)
	private static void follows(double a, double b, double c, double d) {
		Flow flow = new Flow(a, b, c, d);
		double[][] starts = {{-3, 1}, {2, -1}, {0.5, 2}};
		for (double[] s : starts) {
			double u = s[0], v = s[1], h = 1e-6;
			FlowLine line = new FlowLine(flow, u, v);
			String at = "(" + a + "," + b + "," + c + "," + d + ") from (" + u + "," + v + ")";
			assertEquals(at, u, line.x(0), 1e-9);
			assertEquals(at, v, line.y(0), 1e-9);
			assertEquals(at, a*u + b*v, (line.x(h) - line.x(-h))/(2*h), 1e-4);
			assertEquals(at, c*u + d*v, (line.y(h) - line.y(-h))/(2*h), 1e-4);
		}
	}
}
