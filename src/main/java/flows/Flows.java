package flows;

import javax.swing.JFrame;

//Main routine to start application
public class Flows {
  public static void main(String[] args) {
    FlowsFrame f = new FlowsFrame();
    // Closing the window disposes the frame instead of exiting the JVM.
    f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    f.init();
  }
}
