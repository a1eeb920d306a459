/*
 * Draws a red ring-and-dot marker on the map wherever the plugin's shared override location
 * points, drawing nothing while that setting is null.
 */
package com.velrora.cloud.plugin.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;
import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.sdk.jni.LLACoordinate;

@SuppressWarnings("deprecation")
public class FakeLocationOverlay extends Overlay
{
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow)
	{
		// The shared setting is read once, so the null check and the coordinate reads use the same
		// object.
		LLACoordinate overrideLocation = VelroraCloudPlugin.Settings.overrideLocation;
		if (overrideLocation != null)
		{
			// GeoPoint takes integer microdegrees, so 48.5 degrees becomes 48500000, with the cast
			// truncating any finer fraction.
			GeoPoint geoPoint = new GeoPoint(
					(int)(overrideLocation.getLatitude() * 1E6),
					(int)(overrideLocation.getLongitude() * 1E6));

			Projection proj = mapView.getProjection();
			Point p = new Point();
			proj.toPixels(geoPoint, p); // returns pixel coordinates depending
										// on the geoPoint

			Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			innerPaint.setColor(Color.RED);
			innerPaint.setStyle(Paint.Style.STROKE);
			// Width zero gives hairline strokes, one pixel wide at any canvas scale.
			innerPaint.setStrokeWidth(0f);
			canvas.drawCircle(p.x, p.y, 10, innerPaint);
			// This radius-1 circle marks the exact centre inside the radius-10 ring.
			canvas.drawCircle(p.x, p.y, 1, innerPaint);
		}
	}
}
