package com.velnotro.model;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.velnotro.login.StartActivity;

/**
 * On each broadcast, shows a non-cancelable progress dialog, then checks Wi-Fi and then mobile. If
 * either is connected or connecting, it dismisses the dialog and calls StartActivity.login.
 */
public class NetworkCheckReceiver extends BroadcastReceiver {

  public static boolean connected = false;
  private static ProgressDialog progressDialog = null;

  @Override
  public void onReceive(Context context, Intent intent) {
    // Reset on every broadcast, so connected reflects only the latest check.
    connected = false;
    if (progressDialog != null) {
      // Any earlier dialog is dismissed and dropped before a new one is made.
      if (progressDialog.isShowing()) progressDialog.dismiss();
      progressDialog = null;
    }
    progressDialog = new ProgressDialog(context);
    progressDialog.setIndeterminate(true);
    progressDialog.setIndeterminateDrawable(
        context.getResources().getDrawable(MethodDef.GetDrawable(context,"progress_dialog_icon_drawable_animation")));
    progressDialog.setMessage(context.getString(MethodDef.GetString(context,"confirm_network")));
    progressDialog.setCancelable(false);
    progressDialog.show();

    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
      connected = true;
      progressDialog.dismiss();
      StartActivity.login(StartActivity.activity);
    } else {
      networkInfo =  connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
        connected = true;
        progressDialog.dismiss();
        StartActivity.login(StartActivity.activity);
      } else if (!connected) {
        // With neither network up, the progress dialog stays showing alongside the toast.
        Toast.makeText(context, "請確認網路連線狀態", Toast.LENGTH_LONG).show();
      }
    }
  }

}
