package app.fenlalix;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that does not allow binding.
 */
public class PlaceholderService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound.
		return(null);
	}
}
