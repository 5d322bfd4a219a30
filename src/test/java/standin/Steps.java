package standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.facebook.Session;
import com.velnotro.api.AccountApi;
import com.velnotro.login.RegisterPhoneView;
import com.velnotro.login.StartActivity;
import com.velnotro.login.WayiLoginActivity;
import com.velnotro.model.CallbackListener;
import com.velnotro.model.MethodDef;

import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the tests: a clean start, the views by name, and the server's accounts. */
public final class Steps {
	private static int phones = 0;

	private Steps() {
	}

	public static void reset() {
		Engine.reset();
		Recorder.calls.clear();
		Session.setActiveSession(null);
		System.clearProperty("wayi.baseUrl");
		CallbackListener.onBackClickListener = null;
		CallbackListener.onWayiBillingState = null;
		Server.start();
	}

	/** How many lines of the list start with the prefix, or, with anywhere, hold it. */
	private static int count(java.util.List<String> lines, String part, boolean anywhere) {
		int count = 0;
		synchronized (lines) {
			for (String line : lines) {
				if (anywhere ? line.contains(part) : line.startsWith(part)) {
					count++;
				}
			}
		}
		return count;
	}

	public static boolean engine(String line) {
		return count(Engine.calls, line, false) > 0;
	}

	public static int count(String line) {
		return count(Engine.calls, line, false);
	}

	public static boolean recorded(String line) {
		return count(Recorder.calls, line, false) > 0;
	}

	public static boolean serverRecorded(String part) {
		return count(Server.records, part, true) > 0;
	}

	public static boolean served(String part) {
		return timesServed(part) > 0;
	}

	public static int timesServed(String part) {
		return count(Server.requests, part, true);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T view(Activity activity, String name) {
		return (T) activity.findViewById(MethodDef.GetId(activity, name));
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T view(Dialog dialog, String name) {
		return (T) dialog.findViewById(MethodDef.GetId(dialog.getContext(), name));
	}

	public static void click(Activity activity, String name) {
		View view = view(activity, name);
		view.performClick();
	}

	public static void type(Activity activity, String name, String text) {
		TextView view = view(activity, name);
		view.setText(text);
	}

	public static AlertDialog alert() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
	}

	public static String alertMessage() {
		AlertDialog alert = alert();
		return alert == null ? null : String.valueOf(org.robolectric.Shadows.shadowOf(alert).getMessage());
	}

	/** The latest dialog shown with this message. */
	public static AlertDialog alertWith(String message) {
		java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i) instanceof AlertDialog
					&& message.equals(String.valueOf(org.robolectric.Shadows.shadowOf((AlertDialog) dialogs.get(i)).getMessage()))) {
				return (AlertDialog) dialogs.get(i);
			}
		}
		return null;
	}

	/** Presses a dialog button; the dialog handles the click on the main looper. */
	public static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	public static void press(int button) {
		press(alert(), button);
	}


	public static final int OK = DialogInterface.BUTTON_POSITIVE;
	public static final int NO = DialogInterface.BUTTON_NEGATIVE;

	/** Runs the launched game until the channel's init opens the login start screen. */
	public static StartActivity startScreen(Host host) {
		host.runUntil("start screen", () -> host.top() instanceof StartActivity, 6000);
		return host.top(StartActivity.class);
	}

	/** Opens the registration screen from the start screen, through the account login screen. */
	public static RegisterPhoneView registrationScreen(Host host, StartActivity start) {
		click(start, "btnWayiLogin");
		host.step();
		click(host.top(WayiLoginActivity.class), "tvRegister");
		host.step();
		return host.top(RegisterPhoneView.class);
	}

	/** A new phone number, free on the server. */
	public static String newPhone() {
		return "0912" + String.format("%06d", ++phones + (int) (System.nanoTime() % 1000) * 1000);
	}

	/** An account registered on the server through the SDK's own calls: {phone, password}. */
	public static String[] registerAccount() {
		String phone = newPhone();
		AccountApi.sendRegSms(phone, "886");
		String sms = Server.outbox.get(Server.outbox.size() - 1);
		String code = sms.substring(sms.lastIndexOf(':') + 1);
		if (AccountApi.registerSms(phone, "886", code, "abc12345").code != 1) {
			throw new AssertionError("registration failed");
		}
		return new String[] {phone, "abc12345"};
	}
}
