package phone.com.mediapad.view.pull;

/** The cover under the folding halves takes the half's mask colour. */
final class TopHalfListener implements ColorChangeListener {
	private final LoadingLayout layout;

	TopHalfListener(LoadingLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onColorChanged(int maskColor) {
		// Both halves colour the same cover view.
		layout.coverView.setBackgroundColor(maskColor);
	}
}
