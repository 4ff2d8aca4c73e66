/*
 * Throttles a frequently invoked task: m.ticker runs after more than a second since its last run,
 * m.tick after at least timer milliseconds; both clocks start at zero, so the first call fires
 * both.
 */
package de.lanribex.classes;

public class ClassesTimer implements Runnable {

	long time = 0;
	long time2;
	int timer;
	Main m;

	public ClassesTimer(Main m, int timer) {
		this.m = m;
		this.timer = timer;
	}

	public void run() {
		try {
			// ticker runs about once a second, tick once per configured interval
			if (Math.abs(System.currentTimeMillis() - time2) > 1000) {
				m.ticker();
				time2 = System.currentTimeMillis();
			}
			if (Math.abs(System.currentTimeMillis() - time) < timer)
				return;
			time = System.currentTimeMillis();

			m.tick();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
