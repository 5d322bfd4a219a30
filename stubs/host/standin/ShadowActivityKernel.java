// Stand-in for the engine's native methods of ActivityKernel (see Engine).
package standin;

import android.content.res.AssetManager;

import com.norvera.kworld.androiddrv.ActivityKernel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

@Implements(value = ActivityKernel.class, isInAndroidSdk = false)
public class ShadowActivityKernel extends ShadowActivity {
	@RealObject
	private ActivityKernel activity;

	@Implementation
	protected void nativeSetBundleID(String bundleID) {
		Engine.setter("nativeSetBundleID", "BundleID", bundleID);
	}

	@Implementation
	protected void nativeInitAppDataPath(String appDataPath) {
		Engine.setter("nativeInitAppDataPath", "AppDataPath", appDataPath);
	}

	@Implementation
	protected void nativeInitAssetManager(AssetManager assetManager) {
		// Only whether an asset manager arrived is kept; the manager itself is dropped, so nothing
		// in this stub reads assets through it.
		Engine.record("nativeInitAssetManager", "assetManager", assetManager != null);
	}

	@Implementation
	protected void nativeInitDeviceInfo(String deviceName, String mac, String ip, String networkMode,
			String networkOperator, String IMEI, String deviceOS, String androidID) {
		Engine.record("nativeInitDeviceInfo", "deviceName", deviceName, "mac", mac, "ip", ip,
				"networkMode", networkMode, "networkOperator", networkOperator, "IMEI", IMEI,
				"deviceOS", deviceOS, "androidID", androidID);
	}

	@Implementation
	protected void nativeInitAppArgs(String appArgs) {
		Engine.setter("nativeInitAppArgs", "AppArgs", appArgs);
	}

	/**
	 * The game asks the player through the activity's exit dialog.
	 */
	@Implementation
	public void nativeRequestExit() {
		Engine.record("nativeRequestExit");
		activity.requestExit(1, Engine.get("ExitMessage"));
	}

	/**
	 * Once the activity is built the game starts its channel.
	 */
	@Implementation
	protected void nativePostCreate() {
		Engine.record("nativePostCreate", "activity", activity.getClass().getSimpleName());
		activity.getGameChannel().beginInit();
	}

	@Implementation
	protected void nativeOnResume() {
		Engine.record("nativeOnResume", "from", "ActivityKernel");
	}

	@Implementation
	protected void nativeOnPause() {
		Engine.record("nativeOnPause", "from", "ActivityKernel");
	}

	@Implementation
	protected void nativeOnLowMemory() {
		Engine.record("nativeOnLowMemory");
	}
}
