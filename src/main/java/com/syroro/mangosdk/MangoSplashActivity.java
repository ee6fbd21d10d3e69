/*
 * Base activity for a splash screen that forwards each lifecycle event and each activity result to
 * the MangoSdk singleton. On create it loads a PNG asset chosen by orientation. Without that asset
 * it hands the splash to MangoSdk.splash with a SplashFinishCallback. Otherwise it shows the image
 * over the subclass's background color and posts splashCallback after three seconds. Subclasses
 * supply the background color and onSplashStop.
 */
package com.syroro.mangosdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.io.InputStream;

public abstract class MangoSplashActivity extends Activity {
	private Handler handler = new Handler();
	/**
	 * Kept in a field so that onDestroy can cancel the same delayed post.
	 */
	private Runnable splashCallback = new SplashStopTask(this);

	/**
	 * Appends .png to assetsName, e.g. mango_splash_portrait.png, and returns null when the asset
	 * is missing or cannot be decoded; onCreate treats null as having no splash image.
	 */
	private Bitmap getSplashBitmap(String assetsName) {
		Bitmap bitmap = null;

		try {
			InputStream inputStream = getApplication().getAssets().open(
					assetsName + ".png");
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}

		return bitmap;
	}

	public abstract int getBackgroundColor();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MangoSdk.getInstance().onActivityResult(this, requestCode, resultCode,
				data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MangoSdk.getInstance().onCreate(this);

		Bitmap bitmap = null;

		boolean isLandscape = MangoSdk.getInstance().isLandscape();

		if (isLandscape) {
			bitmap = getSplashBitmap("mango_splash_landscape");
		} else {
			bitmap = getSplashBitmap("mango_splash_portrait");
		}

		if (bitmap == null) {
			MangoSdk.getInstance().splash(this, new SplashFinishCallback(this));
		} else {
			getWindow().getDecorView().setBackgroundColor(getBackgroundColor());

			ImageView imageView = new ImageView(this);

			imageView.setImageBitmap(bitmap);

			addContentView(imageView, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			// CENTER_CROP fills the view and crops the edges; CENTER shows the image at its native
			// size, with the background color around it.
			if (MangoSdk.getInstance().isScaleSplashImage()) {
				imageView.setScaleType(ScaleType.CENTER_CROP);
			} else {
				imageView.setScaleType(ScaleType.CENTER);
			}

			// Delay of 3000 ms before splashCallback runs.
			handler.postDelayed(splashCallback, 3000);
		}
	}

	@Override
	protected void onDestroy() {
		MangoSdk.getInstance().onDestroy(this);
		// Removing the pending callback stops it from running after the activity is destroyed.
		handler.removeCallbacks(splashCallback);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		MangoSdk.getInstance().onNewIntent(this, intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MangoSdk.getInstance().onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		MangoSdk.getInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MangoSdk.getInstance().onResume(this);
	}

	public abstract void onSplashStop();

	@Override
	protected void onStart() {
		super.onStart();
		MangoSdk.getInstance().onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		MangoSdk.getInstance().onStop(this);
	}
}
