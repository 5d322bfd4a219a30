// Stand-in for the phone's part around the app under Robolectric (the host is not rebuilt): it
// launches the manifest's launcher activity, starts each activity the app asks for and hands
// results back to its caller, hands the sticky connectivity state to each receiver newly
// registered for it and the server's SMS messages to the SMS receivers, drops the receivers a
// destroyed activity leaked, runs the main looper, and prints what the app shows.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

public final class Host {
	/** One running activity: its controller, who started it and with which request code. */
	private static final class Running {
		final ActivityController<? extends Activity> controller;
		final Activity caller;
		final int requestCode;
		/** The receivers it registered while it started; Robolectric gives them all the application's context. */
		final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

		Running(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
			this.controller = controller;
			this.caller = caller;
			this.requestCode = requestCode;
		}
	}

	private final List<Running> stack = new ArrayList<Running>();
	/** What the app showed, one line each ("toast: …", "dialog: …", "activity: …"). */
	public final List<String> shown = new ArrayList<String>();
	private long lastStep = System.currentTimeMillis();
	private int dialogsSeen;
	private int toastsSeen;
	/** The receivers that had the connectivity state, which a phone hands each new one once. */
	private final Set<BroadcastReceiver> hadConnectivity = Collections.newSetFromMap(new IdentityHashMap<BroadcastReceiver, Boolean>());
	private int smsSeen = Server.outbox.size();

	/** Starts the server stand-in and the app's launcher activity. */
	public static Host launch() {
		ShadowLog.stream = System.out;
		Server.start();
		Host host = new Host();
		Application app = RuntimeEnvironment.getApplication();
		// An installed app is signed.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] {new Signature("308201a2".getBytes(StandardCharsets.US_ASCII))};
		host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
		return host;
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	public ActivityController<? extends Activity> topController() {
		return stack.get(stack.size() - 1).controller;
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T top(Class<T> type) {
		Activity top = top();
		if (!type.isInstance(top)) {
			throw new AssertionError("expected " + type.getSimpleName() + " on top, found " + top);
		}
		return (T) top;
	}

	/** Runs the app for the given time. */
	public void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			step();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end);
		step();
	}

	/** Runs the app until done holds, failing after the given time. */
	public void runUntil(String what, BooleanSupplier done, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		step();
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + "; shown: " + shown + "; engine: " + Engine.calls);
			}
			run(20);
		}
	}

	/** One pass: the main looper's work, then started and finished activities, broadcasts and what shows. */
	public void step() {
		// The main looper's clock follows the real time that passed, as on a phone.
		long now = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Math.max(0, now - lastStep), TimeUnit.MILLISECONDS);
		lastStep = now;
		boolean changed = true;
		while (changed) {
			changed = false;
			Activity top = top();
			ShadowActivity.IntentForResult next = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
			if (next != null) {
				start(next.intent, top, next.requestCode);
				changed = true;
			} else if (top != null && top.isFinishing()) {
				finishTop();
				changed = true;
			}
			deliverBroadcasts();
			shadowOf(Looper.getMainLooper()).idle();
		}
		printShown();
	}

	private void start(Intent intent, Activity caller, int requestCode) {
		if (intent.getComponent() == null
				|| !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
			show("outside the app: " + intent);
			return;
		}
		show("activity: " + intent.getComponent().getShortClassName() + " " + intent.getExtras()
				+ (requestCode >= 0 ? " for request " + requestCode : ""));
		for (Running running : stack) {
			if (running.controller.get() == caller) {
				running.controller.pause().stop();
			}
		}
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			List<BroadcastReceiver> before = registered();
			Running running = new Running(Robolectric.buildActivity(type, intent).setup(), caller, requestCode);
			running.receivers.addAll(registered());
			running.receivers.removeAll(before);
			stack.add(running);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void finishTop() {
		Running done = stack.remove(stack.size() - 1);
		Activity activity = done.controller.get();
		ShadowActivity shadow = shadowOf(activity);
		show("finished: " + activity.getClass().getSimpleName() + " result " + shadow.getResultCode());
		done.controller.pause().stop().destroy();
		// A phone drops the receivers a destroyed activity left registered (with a leak warning).
		List<BroadcastReceiver> registered = registered();
		for (BroadcastReceiver receiver : done.receivers) {
			if (registered.contains(receiver)) {
				show("leaked receiver dropped: " + receiver.getClass().getSimpleName());
				RuntimeEnvironment.getApplication().unregisterReceiver(receiver);
			}
		}
		for (Running running : stack) {
			if (running.controller.get() == done.caller) {
				if (done.requestCode >= 0) {
					shadowOf(done.caller).callOnActivityResult(done.requestCode, shadow.getResultCode(), shadow.getResultIntent());
				}
				if (running == stack.get(stack.size() - 1)) {
					running.controller.restart().resume();
				}
			}
		}
	}

	private static List<BroadcastReceiver> registered() {
		List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			receivers.add(wrapper.getBroadcastReceiver());
		}
		return receivers;
	}

	/** A phone hands the sticky connectivity state to each receiver newly registered for it alone, and SMS to SMS receivers. */
	private void deliverBroadcasts() {
		Application app = RuntimeEnvironment.getApplication();
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			if (wrapper.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION)
					&& hadConnectivity.add(wrapper.getBroadcastReceiver())) {
				wrapper.getBroadcastReceiver().onReceive(wrapper.getContext(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			}
		}
		while (smsSeen < Server.outbox.size()) {
			String[] sms = Server.outbox.get(smsSeen++).split("\t", 2);
			Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
			intent.putExtra("pdus", new Object[] {smsDeliverPdu(sms[0], sms[1])});
			intent.putExtra("format", "3gpp");
			app.sendBroadcast(intent);
		}
	}

	/** A GSM SMS-DELIVER PDU (3GPP TS 23.040) carrying the text in UCS-2, as a phone's modem hands it on. */
	static byte[] smsDeliverPdu(String from, String text) {
		String digits = from.replaceAll("[^0-9]", "");
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		byte[] pdu = new byte[4 + (digits.length() + 1) / 2 + 10 + body.length];
		int i = 0;
		pdu[i++] = 0x00;
		pdu[i++] = 0x04;
		pdu[i++] = (byte) digits.length();
		pdu[i++] = (byte) 0x81;
		for (int d = 0; d < digits.length(); d += 2) {
			int low = digits.charAt(d) - '0';
			int high = d + 1 < digits.length() ? digits.charAt(d + 1) - '0' : 0xF;
			pdu[i++] = (byte) (high << 4 | low);
		}
		pdu[i++] = 0x00;
		pdu[i++] = 0x08;
		byte[] timestamp = {0x62, 0x21, 0x71, 0x21, 0x00, 0x00, 0x23};
		System.arraycopy(timestamp, 0, pdu, i, timestamp.length);
		i += timestamp.length;
		pdu[i++] = (byte) body.length;
		System.arraycopy(body, 0, pdu, i, body.length);
		return pdu;
	}

	private void printShown() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		while (dialogsSeen < dialogs.size()) {
			show("dialog: " + describe(dialogs.get(dialogsSeen++)));
		}
		while (toastsSeen < ShadowToast.shownToastCount()) {
			toastsSeen++;
			show("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static String describe(Dialog dialog) {
		if (dialog instanceof ProgressDialog) {
			return "progress " + shadowOf((ProgressDialog) dialog).getMessage();
		}
		if (dialog instanceof AlertDialog) {
			return shadowOf((AlertDialog) dialog).getTitle() + " / " + shadowOf((AlertDialog) dialog).getMessage();
		}
		TextView description = (TextView) dialog.findViewById(RuntimeEnvironment.getApplication().getResources()
				.getIdentifier("tvDescription", "id", RuntimeEnvironment.getApplication().getPackageName()));
		return description != null ? description.getText().toString() : dialog.getClass().getSimpleName();
	}

	private void show(String line) {
		shown.add(line);
		System.out.println("app: " + line);
	}
}
