// Stand-in for the engine's native methods of TalkingData (see Engine).
package standin;

import com.norvera.kworld.androiddrv.TalkingData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = TalkingData.class, isInAndroidSdk = false)
public class ShadowTalkingData {
	@Implementation
	protected void nativePostCreate() {
		Engine.record("nativePostCreate", "from", "TalkingData");
	}

	@Implementation
	protected String nativeGetGAKey() {
		return Engine.getter("nativeGetGAKey", "GAKey");
	}

	@Implementation
	protected String nativeGetCpaKey() {
		return Engine.getter("nativeGetCpaKey", "CpaKey");
	}

	@Implementation
	protected String nativeGetInmobiAppId() {
		return Engine.getter("nativeGetInmobiAppId", "InmobiAppId");
	}

	@Implementation
	protected String nativeGetInmobiEvent() {
		return Engine.getter("nativeGetInmobiEvent", "InmobiEvent");
	}

	@Implementation
	protected String nativeGetPartyTrackKey() {
		return Engine.getter("nativeGetPartyTrackKey", "PartyTrackKey");
	}

	@Implementation
	protected String nativeGetFBEventId() {
		return Engine.getter("nativeGetFBEventId", "FBEventId");
	}

	@Implementation
	protected String nativeGetFBAppAdId() {
		return Engine.getter("nativeGetFBAppAdId", "FBAppAdId");
	}

	@Implementation
	protected String nativeGetBaiDuEventId() {
		return Engine.getter("nativeGetBaiDuEventId", "BaiDuEventId");
	}

	@Implementation
	protected String nativeGetBaiDuEventLabel() {
		return Engine.getter("nativeGetBaiDuEventLabel", "BaiDuEventLabel");
	}

	@Implementation
	protected String nativeGetBaiDuKey() {
		return Engine.getter("nativeGetBaiDuKey", "BaiDuKey");
	}

	@Implementation
	protected String nativeGetAdbertTraceAppId() {
		return Engine.getter("nativeGetAdbertTraceAppId", "AdbertTraceAppId");
	}

	@Implementation
	protected String nativeGetAdbertTraceGameId() {
		return Engine.getter("nativeGetAdbertTraceGameId", "AdbertTraceGameId");
	}

	@Implementation
	protected int nativeGetPartyTrackId() {
		return Integer.parseInt(Engine.getter("nativeGetPartyTrackId", "PartyTrackId"));
	}

	@Implementation
	protected int nativeGetPartyTrackEvent() {
		return Integer.parseInt(Engine.getter("nativeGetPartyTrackEvent", "PartyTrackEvent"));
	}

}
