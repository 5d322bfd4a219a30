// Stand-in for libWayiSDK, the native side of JNIInterface: its answers come from the settings,
// and the base URL is by default the server stand-in on this machine.
package standin;

import com.velnotro.api.JNIInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = JNIInterface.class, isInAndroidSdk = false)
public class ShadowJNIInterface {
	@Implementation
	public static String getBaseURL() {
		return Settings.baseUrl();
	}

	@Implementation
	public static String getKey() {
		return Settings.get("wayi.key");
	}

	@Implementation
	public static String getCrmUser() {
		return Settings.get("wayi.crmUser");
	}

	@Implementation
	public static String getCrmPW() {
		return Settings.get("wayi.crmPassword");
	}

	@Implementation
	public static String getAddCrmPath() {
		return Settings.baseUrl() + "/crm/AddCrm";
	}

	@Implementation
	public static String getAddCrmPath2() {
		return Settings.baseUrl() + "/crm/AddCrm2";
	}
}
