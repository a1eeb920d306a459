package phone.com.mediapad.view.pull;

/** The cover under the folding halves takes the half's mask colour. */
final class BottomHalfListener implements ColorChangeListener {
	private final LoadingLayout layout;

	BottomHalfListener(LoadingLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onColorChanged(int maskColor) {
		// Both halves colour the same cover view.
		layout.coverView.setBackgroundColor(maskColor);
	}
}
