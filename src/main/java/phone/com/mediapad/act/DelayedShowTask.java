package phone.com.mediapad.act;

/** Builds WeiboTouchAct's pager once the screen is up. */
class DelayedShowTask implements Runnable {
	private final WeiboTouchAct act;

	DelayedShowTask(WeiboTouchAct act) {
		this.act = act;
	}

	@Override
	public void run() {
		// The screen may be closing by the time this runs; then no pager is built.
		if (!act.isFinishing()) {
			WeiboTouchAct.initPager(act);
		}
	}
}
