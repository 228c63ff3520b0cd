/*
 * Static helpers for background location access: checking the grant, asking for it, and opening
 * the app's system settings page so the user can change permissions by hand.
 */
package app.fenlalix;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

	public static boolean hasBackgroundLocationPermission(Activity callingActivity) {
		return ContextCompat.checkSelfPermission(callingActivity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}


	public static void requestBackgroundLocationPermission(Activity callingActivity) {
		try {
			// The result arrives later in the activity's onRequestPermissionsResult with request
			// code 9222; exceptions from the request are only printed.
			ActivityCompat.requestPermissions(
					callingActivity,
					new String[]{
							Manifest.permission.ACCESS_BACKGROUND_LOCATION
					},
					9222
			);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}




	/**
	 * Opens this app's details page in the system settings.
	 */
	public static void openAppSettings(Activity callingActivity) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The package URI names this app, so settings opens its own details page; the activity
		// receives code 150 in onActivityResult when the user returns.
		Uri uri = Uri.fromParts("package", callingActivity.getPackageName(), null);
		intent.setData(uri);
		callingActivity.startActivityForResult(intent, 150);
	}
}
