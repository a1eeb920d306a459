// Stand-in for the PDF engine's document view (obfuscated name l; a VuDroid fork that no registry serves):
// it draws the document's pages as blank white sheets, one under the other, at the view's width.
package com.dralaren.document;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class l extends View {
	private final Paint paint = new Paint();
	private f document;

	public l(Context context, com.dralaren.document.c.c_2 zoom, com.dralaren.document.c.b_2 events, com.dralaren.document.c.a_2 controller) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}

	public void a(f document) {
		this.document = document;
	}

	/** Goes to a page. */
	public void a(int page) {
	}

	/** Shows the document. */
	public void b() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (document == null) {
			return;
		}
		int width = getWidth();
		int height = width * document.b(0) / document.a(0);
		paint.setColor(Color.WHITE);
		for (int i = 0; i <= document.c(); i++) {
			canvas.drawRect(0, i * height + 4, width, (i + 1) * height - 4, paint);
		}
	}
}
