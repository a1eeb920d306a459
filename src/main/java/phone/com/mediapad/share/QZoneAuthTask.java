package phone.com.mediapad.share;

/** Off the main thread: once signed in to QQ, the share to QZone is sent from the main thread. */
class QZoneAuthTask extends QQAuthTask {
	QZoneAuthTask(ShareActivity activity) {
		super(activity);
	}

	@Override
	void share() {
		ShareActivity.shareToQZone(activity);
	}
}
