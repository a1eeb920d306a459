/*
 * Shows a camera preview on a SurfaceView and owns the Camera behind it. The surface callbacks
 * drive the lifecycle: surfaceCreated opens a camera when none is held, configureParameters picks
 * picture and preview sizes, the display is rotated 90 degrees, and the preview starts into the
 * holder; surfaceDestroyed stops and releases it. openCamera switches cameras with the same steps.
 * Each successful open writes the id to the static CameraActivity.cameraFacing, which
 * surfaceCreated reads back to reopen that camera.
 */
package phone.com.mediapad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import phone.com.mediapad.act.CameraActivity;
import phone.com.mediapad.config.Dimens;

@SuppressLint("NewApi")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	protected Camera camera;
	private SurfaceHolder holder;
	protected Context context;
	private int surfaceWidth;
	private int surfaceHeight;
	protected boolean previewing;

	public CameraPreview(Context context) {
		super(context);
		setupSurface(context);
	}

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupSurface(context);
	}

	public CameraPreview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupSurface(context);
	}

	/** 返回前置摄像头id，没有时返回-1 */
	private static int findFrontCameraId(){
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Returns the first matching index. It returns -1 when no camera faces front, including
        // when the device reports no cameras.
        for(int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                return i;
        }
        return -1;
	}
	
	private static int findBackCameraId(){
        Camera.CameraInfo info = new Camera.CameraInfo();
        for(int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if(info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                return i;
        }
        return -1;
	}
	
	/**
	 * 打开摄像头并开始预览，打开失败时改试另一个摄像头
	 * 
	 * @param facing
	 *            摄像头id
	 * @return 预览是否已启动
	 */
	public final boolean openCamera(int facing) {
		try {
			try {
				// Camera.open throws a RuntimeException for a camera that is still held, so the
				// old one is released and nulled first; a failed open then leaves camera null.
				if (null != camera) {
					camera.release(); // 必须先释放
					camera = null;
				}
				camera = Camera.open(facing);
				// facing is used as a camera id, and the shared id is written only after open
				// succeeds.
				CameraActivity.cameraFacing = facing;
			} catch (RuntimeException e) {
				e.printStackTrace();
				// On failure, ids 0 and 1 retry each other once; a second failure reaches the
				// outer catch.
				switch (facing) {
				case 0:
					camera = Camera.open(1);
					CameraActivity.cameraFacing = 1;
					break;
				case 1:
					camera = Camera.open(0);
					CameraActivity.cameraFacing = 0;
					break;
				// Other ids get no retry; camera stays null and the method returns false.
				default:
					break;
				}
			}
			if (null != camera) {
				configureParameters(camera);
				camera.setDisplayOrientation(90);// 根据竖向设置旋转角度
				try {
					camera.setPreviewDisplay(holder);
					camera.startPreview();
					previewing = true;
					return true;
				} catch (IOException e) {
					camera.release();
					camera = null;
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Registering this view as the holder's callback is what ties the camera to the surface
	 * lifecycle. The push-buffer type is what older Android releases need for camera preview.
	 */
	private void setupSurface(Context context) {
		holder = this.getHolder();
		holder.addCallback(this);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		surfaceWidth = display.getWidth();
		surfaceHeight = display.getHeight();
		this.context = context;
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.setFixedSize(surfaceWidth, surfaceHeight);
	}

	/** 配置照片尺寸和预览尺寸：照片尺寸优先在长宽比相符的尺寸中取高度最接近屏幕高度的，预览尺寸取长宽比最接近的 */
	private static void configureParameters(Camera camera) {
		try {
			Camera.Parameters parameters = camera.getParameters();
			List<Camera.Size> supportedPictureSizes = parameters
					.getSupportedPictureSizes();
			List<Camera.Size> candidateSizes = new ArrayList<Camera.Size>();
			for (int i = 0; i < supportedPictureSizes.size(); i++) {
				Camera.Size size = supportedPictureSizes.get(i);
				// This is a cross-multiplied aspect test in integers: width/height must equal
				// screenHeight/screenWidth. Example: a 720x1280 screen accepts a 1280x720 picture,
				// since 720*1280 equals 1280*720, which matches the 90-degree rotation.
				if (size.height * Dimens.screenHeight == size.width
						* Dimens.screenWidth/* 长宽比正确 */) {
					candidateSizes.add(size);
				}
			}
			int closestIndex = -1;
			// 查找高度最接近屏幕高度的照片尺寸
			if (candidateSizes.isEmpty()) {
				// 没有长宽比相符的尺寸时在所有尺寸中查找
				int difference = -1;
				for (int i = 0; i < supportedPictureSizes.size(); i++) {
					Camera.Size size = supportedPictureSizes
							.get(i);
					int difference2 = Math.abs(Dimens.screenHeight
							- size.height);
					// A difference of -1 marks that nothing is picked yet, and the strict
					// less-than keeps the first size of a tie. Example: screenHeight 1280 with
					// heights 720 and 1080 gives differences 560 and 200, so 1080 wins.
					if (difference == -1 || difference2 < difference) {
						difference = difference2;
						closestIndex = i;
					}
				}
			} else {
				int difference = -1;
				for (int i = 0; i < candidateSizes.size(); i++) {
					Camera.Size size = candidateSizes
							.get(i);
					int difference2 = Math.abs(Dimens.screenHeight
							- size.height);
					if (difference == -1 || difference2 < difference) {
						difference = difference2;
						closestIndex = i;
					}
				}
			}
			// closestIndex indexes whichever list was searched. An empty supported list leaves it
			// at -1 and get throws; the catch below handles it, so no parameter is set.
			final Camera.Size exactSize = candidateSizes.isEmpty() ? supportedPictureSizes
					.get(closestIndex) : candidateSizes.get(closestIndex);

			List<Camera.Size> supportedPreviewSizes = parameters
					.getSupportedPreviewSizes();
			// With only one preview size, or none, the camera's own preview size is kept.
			if (supportedPreviewSizes.size() > 1) {
				Iterator<Camera.Size> itSupportedSizes = supportedPreviewSizes
						.iterator();
				int selectedWidth = 0, selectedHeight = 0;
				float selectedSizeMaxDiff = -1;
				float preferredRatio = (float) Dimens.screenHeight / Dimens.screenWidth;
				int preSizeWidth = 0;
				while (itSupportedSizes.hasNext()) {
					Camera.Size size = itSupportedSizes.next();
					if (selectedSizeMaxDiff < 0) {
						selectedSizeMaxDiff = Math.abs((float) size.width
								/ size.height - preferredRatio);
						selectedWidth = size.width;
						selectedHeight = size.height;
					} else {
						float ratio = (float) size.width / size.height;
						float diff = Math.abs(ratio - preferredRatio);
						if ((diff < selectedSizeMaxDiff)
								|| (diff == selectedSizeMaxDiff && (size.width > preSizeWidth))) {
							selectedSizeMaxDiff = diff;
							selectedWidth = size.width;
							selectedHeight = size.height;
						}
					}
					preSizeWidth = size.width;
				}
				if (selectedWidth != 0) {
					try {
						// A rejected preview size is ignored; the picture size is still applied.
						parameters.setPreviewSize(selectedWidth, selectedHeight);
					} catch (Exception e) {
					}
				}
			}
			parameters.setPictureSize(exactSize.width, exactSize.height);
			// setParameters throws on values the camera rejects, and the catch below then leaves
			// the earlier parameters in place.
			camera.setParameters(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final Camera getCamera() {
		return camera;
	}

	public final boolean isPreviewing() {
		return previewing;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	/**
	 * Lets code that restarts the preview itself set the flag back after takePicture has cleared
	 * it.
	 */
	public final void markPreviewing() {
		previewing = true;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Opens only when no camera is held, so a surface recreated while the camera is open does
		// not reopen it.
		if (null == camera) {
			try {
				// 优先前置摄像头，有多个摄像头时使用上次选用的摄像头
				Camera.CameraInfo info = new Camera.CameraInfo();
				int cameraCount = 0;
				cameraCount = Camera.getNumberOfCameras();
				int defaultCameraId = findFrontCameraId();
				if(-1 == defaultCameraId){
					defaultCameraId = findBackCameraId();
				}
				// With more than one camera, the stored cameraFacing wins over the front-first
				// default; for example, front id 1 with cameraFacing 0 opens camera 0. When
				// neither facing is found, the id is -1, open throws, and the catch below handles
				// it.
				if (cameraCount > 1 && CameraActivity.cameraFacing != defaultCameraId) {
					defaultCameraId = CameraActivity.cameraFacing;
				}
				camera = Camera.open(defaultCameraId);
				CameraActivity.cameraFacing = defaultCameraId;
				if (null != camera) {
					configureParameters(camera);
					camera.setDisplayOrientation(90);// 根据竖向设置旋转角度
					try {
						camera.setPreviewDisplay(holder);
						camera.startPreview();
						previewing = true;
					} catch (IOException e) {
						camera.release();
						camera = null;
						e.printStackTrace();
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (null != camera) {
			try {
				// stopPreview runs only while previewing. release always runs, and camera is
				// nulled so the next surfaceCreated opens a camera again.
				if (previewing) {
					camera.stopPreview();
				}
				camera.release();
				camera = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
