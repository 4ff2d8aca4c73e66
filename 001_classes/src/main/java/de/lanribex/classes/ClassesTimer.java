/*
 * Runnable that calls Main.tick at most once per timer milliseconds, skipping earlier runs and
 * printing any exception.
 */
package de.lanribex.classes;

public class ClassesTimer implements Runnable {
	Main m;
	long time = 0;
	int timer;
	
	public ClassesTimer(Main m, int timer) {
		this.m = m;
		this.timer = timer;
	}
	
	public void run() {
	  try {
		if (Math.abs(System.currentTimeMillis()-time)<timer) return;
		time = System.currentTimeMillis();
		
		m.tick();
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
	}
}
