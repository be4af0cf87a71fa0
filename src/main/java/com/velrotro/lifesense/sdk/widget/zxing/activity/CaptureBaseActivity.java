package com.velrotro.lifesense.sdk.widget.zxing.activity;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.velrotro.lifesense.sdk.widget.zxing.view.ViewfinderView;

import oblavo.vitasigns.android.R;

/**
 * A screen that reads a QR or bar code through the camera: preview frames are decoded with zxing
 * while enableDecode is on, and a code found goes to handleDecode, which turns decoding off until
 * the handler is sent R.id.restart_preview. The camera opens when the preview surface is created,
 * through this class's own callback, whatever a subclass does with its surface callbacks.
 */
public class CaptureBaseActivity extends FragmentActivity {
	protected boolean enableDecode = true;
	private ViewfinderView viewfinderView;
	private Camera camera;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == R.id.restart_preview) {
				enableDecode = true;
				drawViewfinder();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(preview);
		if (camera == null && holder.getSurface() != null && holder.getSurface().isValid()) {
			openCamera(holder);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** A code was read: decoding stops until the handler restarts it. */
	public void handleDecode(Result result, Bitmap barcode) {
		enableDecode = false;
	}

	/** Decodes one preview frame (YUV), handing a code found to handleDecode. */
	public void decodeFrame(byte[] yuv, int width, int height) {
		if (!enableDecode) {
			return;
		}
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false))));
			handleDecode(result, null);
		} catch (NotFoundException e) {
			// no code in this frame
		} finally {
			reader.reset();
		}
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	private final SurfaceHolder.Callback preview = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			openCamera(holder);
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}
	};

	private void openCamera(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera cam) {
					Camera.Size size = cam.getParameters().getPreviewSize();
					decodeFrame(data, size.width, size.height);
				}
			});
			camera.startPreview();
		} catch (Exception e) {
			if (camera != null) {
				camera.release();
			}
			camera = null;
		}
	}
}
