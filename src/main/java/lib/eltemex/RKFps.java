package lib.eltemex;

//-----------------------------------------------------------------------
// フレーム待ち
//-----------------------------------------------------------------------
public class RKFps {
	private long last = System.currentTimeMillis();

	// 前回から1/gfps秒経つまで待つ
	public void waitFPS() {
		// At 30 fps a frame is 33 ms, so a frame that took 10 ms waits 23 ms more.
		long wait = 1000 / RKLib.gfps - (System.currentTimeMillis() - last);
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {}
		}
		// Taken after the sleep, so each frame's budget starts now; a slow frame is not made up
		// later.
		last = System.currentTimeMillis();
	}
}
