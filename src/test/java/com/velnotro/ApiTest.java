/*
 * Robolectric tests for the SDK's helpers: Facebook Graph calls through FacebookHelper, guest ids
 * from OauthLogin, HttpUtil requests, ResultParser, and the display, text and hashing helpers.
 * Each test resets the recorded calls and builds a plain Activity. Network work finishes
 * asynchronously, so results are awaited with host.runUntil and then checked against what the test
 * server served or recorded.
 */
package com.velnotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static standin.Steps.served;
import static standin.Steps.serverRecorded;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.facebook.Response;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.velnotro.api.FacebookHelper;
import com.velnotro.api.JNIInterface;
import com.velnotro.api.OauthLogin;
import com.velnotro.api.ResultParser;
import com.velnotro.login.OpenIDLoginActivity;
import com.velnotro.model.Algorithm;
import com.velnotro.model.ClassDef;
import com.velnotro.model.DisplayUtil;
import com.velnotro.model.HttpUtil;
import com.velnotro.model.MethodDef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.client.params.ClientPNames;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.Steps;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
	private Host host;
	private Activity activity;

	@Before
	public void start() {
		Steps.reset();
		host = new Host();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Opens an active Facebook session for the activity and lets the opening finish before the
	 * session is used.
	 */
	private Session openSession() {
		Session session = Session.openActiveSession(activity, true, null);
		host.step();
		return session;
	}

	@Test
	public void facebookFriendsPicturesAndGraphCalls() {
		Session session = openSession();
		List<FacebookHelper.FacebookFriend> friends = new ArrayList<FacebookHelper.FacebookFriend>();
		FacebookHelper.getFriends(session, items -> friends.addAll(items));
		// Two friends come back first, and the invitable list adds one more for three in all.
		host.runUntil("friends", () -> friends.size() == 2, 5000);
		assertEquals("林大華", friends.get(0).name);
		FacebookHelper.getInvitableFriends(session, items -> friends.addAll(items));
		host.runUntil("invitable friends", () -> friends.size() == 3, 5000);
		// The invitable friend's picture URL is built from its id, so 40001 gives
		// /graph/40001/picture.
		assertTrue(friends.get(2).pictureUrl.endsWith("/graph/40001/picture"));

		FacebookHelper.loadFriendsFql();
		FacebookHelper.getProfilePicture(session);
		FacebookHelper.getPictureOfUser(session, "30001");
		host.runUntil("graph reads", () -> served("GET /graph/fql") && served("GET /graph/me/picture")
				&& served("GET /graph/30001/picture"), 5000);

		List<Response> responses = new ArrayList<Response>();
		FacebookHelper.sendRequest(session, "/me/ids_for_business", response -> responses.add(response));
		FacebookHelper.executeBatchRequest(session, "/no/such/path", response -> responses.add(response));
		host.runUntil("responses", () -> responses.size() == 2, 5000);
		// The two responses can arrive in either order, so the one with a graph object is taken as
		// the ids reply and the other as the unknown path.
		Response ids = responses.get(0).getGraphObject() != null ? responses.get(0) : responses.get(1);
		Response unknown = ids == responses.get(0) ? responses.get(1) : responses.get(0);
		assertEquals(2, ids.getGraphObject().getInnerJSONObject().optJSONArray("data").length());
		assertEquals("Unknown path components: /no/such/path", unknown.getError().getErrorMessage());

		// Once the token is cleared, Graph calls are refused with an invalid-token error and both
		// friend lists come back empty.
		session.closeAndClearTokenInformation();
		responses.clear();
		FacebookHelper.sendRequest(session, "/me/ids_for_business", response -> responses.add(response));
		host.runUntil("refused", () -> responses.size() == 1, 5000);
		assertEquals("Invalid OAuth access token.", responses.get(0).getError().getErrorMessage());
		List<Integer> refused = new ArrayList<Integer>();
		FacebookHelper.getFriends(session, items -> refused.add(items.size()));
		FacebookHelper.getInvitableFriends(session, items -> refused.add(items.size()));
		FacebookHelper.getProfilePicture(session);
		host.runUntil("refused friends", () -> refused.size() == 2 && Steps.timesServed("GET /graph/me/picture") == 2, 5000);
		// Waiting another 300 ms lets any late callback land, so the check proves the list holds
		// exactly two empty results.
		host.run(300);
		assertEquals(Arrays.asList(0, 0), refused);
	}

	@Test
	public void facebookPublishingAsksForPermissionFirst() {
		Session session = openSession();
		FacebookHelper helper = new FacebookHelper();
		assertFalse(FacebookHelper.hasPermission(session, "publish_actions"));
		assertFalse(FacebookHelper.hasPermission(null, "publish_actions"));
		// Without publish_actions, the first postStatus only asks for the permission and posts
		// nothing to the feed.
		helper.postStatus(activity, session, "publish_actions", "今天升到12級", Arrays.asList("publish_actions"));
		host.step();
		assertTrue(FacebookHelper.hasPermission(session, "publish_actions"));
		assertFalse(served("POST /graph/me/feed"));

		// With the permission granted, the second call posts the status and a toast confirms it.
		helper.postStatus(activity, session, "publish_actions", "今天升到12級", Arrays.asList("publish_actions"));
		host.runUntil("status", () -> "Status updated successfully".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertTrue(serverRecorded("message=今天升到12級"));

		FacebookHelper.postFeed(activity, session);
		// The toast for the feed post shows the id the server returned, starting 10001_.
		host.runUntil("feed", () -> ShadowToast.getTextOfLatestToast().startsWith("10001_"), 5000);

		helper.uploadPhoto(activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		host.runUntil("photo", () -> "Photo uploaded successfully".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertTrue(serverRecorded("me/photos"));

		// The share dialog gets a lifecycle helper first, and the shared link is then seen on the
		// server.
		OpenIDLoginActivity.uiLifecycleHelper = new UiLifecycleHelper(activity, null);
		FacebookHelper.showShareDialog(activity, "http://portal.example/download");
		host.runUntil("shared", () -> serverRecorded("link=http://portal.example/download"), 5000);

		Session fresh = Session.openActiveSession(activity, true, null);
		host.step();
		// requestPublishPermissions adds publish_actions to a fresh session. Closing that session
		// then makes the photo upload fail with the invalid-token text.
		new FacebookHelper().requestPublishPermissions(activity, fresh, Arrays.asList("publish_actions"));
		assertTrue(fresh.getPermissions().contains("publish_actions"));
		fresh.closeAndClearTokenInformation();
		helper.uploadPhoto(activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		host.runUntil("photo refused", () -> "Invalid OAuth access token.".equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	@Test
	public void facebookRequestsAreSentAndDeleted() {
		Session session = openSession();
		List<String> ids = new ArrayList<String>();
		// The callback receives the new request's id under the key request, and the test deletes
		// that request next.
		FacebookHelper.sendBombRequest(activity, session, (values, error) -> ids.add(values.getString("request")));
		host.runUntil("request", () -> ids.size() == 1, 5000);
		assertTrue(served("POST /graph/me/apprequests") && served("message=Take this bomb to blast your way to victory!"));

		FacebookHelper.deleteRequest(activity, ids.get(0));
		host.runUntil("deleted", () -> "Request deleted".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertTrue(served("DELETE /graph/" + ids.get(0)));

		List<String> errors = new ArrayList<String>();
		session.closeAndClearTokenInformation();
		// With the token cleared, the requests dialog reports the invalid-token error through its
		// callback.
		FacebookHelper.showRequestsDialog(activity, session, new Bundle(), (values, error) -> errors.add(error.getMessage()));
		host.runUntil("refused", () -> errors.size() == 1, 5000);
		assertEquals("Invalid OAuth access token.", errors.get(0));
	}

	@Test
	public void guestIdsFromOauthLogin() {
		// requestNoRegId with an empty second argument issues a guest id starting with G and login
		// type 3, and noRegLogin then accepts that id with code 1. An unknown id gets code 0 and
		// the message unknown noreg_id.
		ClassDef.Result guest = OauthLogin.requestNoRegId("sp88app", "");
		assertEquals(1, guest.code);
		assertTrue(guest.loginResult.uid.startsWith("G"));
		assertEquals(3, guest.loginResult.loginType);
		assertEquals(1, OauthLogin.noRegLogin(guest.loginResult.uid, "sp88app").code);
		ClassDef.Result unknown = OauthLogin.noRegLogin("G0", "sp88app");
		assertEquals(0, unknown.code);
		assertEquals("unknown noreg_id", unknown.msg);
	}

	@Test
	public void httpFormsResultsAndErrorTexts() throws Exception {
		String base = JNIInterface.getApiPath();
		// The form string is split at & and =. client_id=form is kept, the bare b is dropped, and
		// uid=x=y is recorded as uid=x.
		HttpUtil.postForm(base + "/user_login_log", "client_id=form&b&uid=x=y");
		assertTrue(serverRecorded("user_login_log {client_id=form, uid=x}"));
		// A refused post gives its connection back: the third one on the route still gets one.
		HttpUtil.client.getParams().setParameter(ClientPNames.CONN_MANAGER_TIMEOUT, 2000L);
		for (int i = 0; i < 3; i++) {
			// A post that does not succeed returns the status line text, here HTTP/1.1 404 Not
			// Found.
			assertEquals("HTTP/1.1 404 Not Found", HttpUtil.post(JNIInterface.getBaseURL() + "/nothing", new ArrayList<org.apache.http.NameValuePair>()));
		}
		// The limit is removed again so later requests wait as before.
		HttpUtil.client.getParams().removeParameter(ClientPNames.CONN_MANAGER_TIMEOUT);
		// A PUT comes back as the empty string, and a refused connection comes back as text
		// holding the error message, not as an exception.
		assertEquals("", HttpUtil.request(base + "/get_time", "PUT", ""));
		assertTrue(HttpUtil.get("http://127.0.0.1:1/").contains("Connection refused"));

		// A failed result with code 2 is reported as code 999, while code 1019 keeps its server
		// message.
		assertEquals(999, ResultParser.parseResult(new JSONObject("{\"code\":2,\"success\":\"false\"}")).code);
		ClassDef.Result failed = ResultParser.parseResult(new JSONObject("{\"code\":1019,\"success\":\"false\",\"msg\":\"帳號已存在\"}"));
		assertEquals("帳號已存在", failed.msg);
	}

	@Test
	public void helpersForCallers() {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		metrics.density = 1.5f;
		metrics.scaledDensity = 2f;
		// With density 1.5, 10 dp gives 15 px, and 25 px gives 16.67 dp, returned as 17. With
		// scaledDensity 2, 12 sp gives 24 px, and 12 px gives 6 sp.
		assertEquals(15f, DisplayUtil.dpToPx(activity, 10), 0f);
		assertEquals(17f, DisplayUtil.pxToDp(activity, 25), 0f);
		assertEquals(24f, DisplayUtil.spToPx(activity, 12), 0f);
		assertEquals(6f, DisplayUtil.pxToSp(activity, 12), 0f);
		assertEquals(metrics.widthPixels, DisplayUtil.getScreenWidth(activity));
		assertEquals(metrics.heightPixels, DisplayUtil.getScreenHeight(activity));

		// stringFilter swaps full-width brackets and punctuation for ASCII ones and drops the
		// corner brackets, as the expected text shows.
		assertEquals("[公告]:維護!", MethodDef.stringFilter("『【公告】：維護！』"));
		// toDBC maps full-width letters, digits and the ideographic space U+3000 to their ASCII
		// forms.
		assertEquals("A1 b:", MethodDef.toDBC("Ａ１\u3000ｂ："));
		assertEquals(15, MethodDef.adjustFontSize(320, 480));
		assertEquals(20, MethodDef.adjustFontSize(720, 1280));
		assertTrue(MethodDef.isNullOrEmpty(null));
		assertTrue(MethodDef.isNullOrEmpty(""));
		// A single space does not count as empty, since no trimming is done.
		assertFalse(MethodDef.isNullOrEmpty(" "));
		assertTrue(MethodDef.checkApkExist(activity, activity.getPackageName()));
		assertFalse(MethodDef.checkApkExist(activity, "jp.naver.line.android"));
		// An empty package name is reported as not installed.
		assertFalse(MethodDef.checkApkExist(activity, ""));

		assertEquals("900150983cd24fb0d6963f7d28e17f72", Algorithm.MD5("abc"));
		assertEquals("\r\016\017", Algorithm.encryptmd5("abc"));
		// Applying encryptmd5 twice gives back the input, as this check shows for abc.
		assertEquals("abc", Algorithm.encryptmd5(Algorithm.encryptmd5("abc")));
		assertNotNull(MethodDef.getDisplayScale(activity));
	}
}
