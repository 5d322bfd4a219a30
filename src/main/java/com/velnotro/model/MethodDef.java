package com.velnotro.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MethodDef {
	
	public static int resolutionX = 480;
	public static int resolutionY = 800;
	
	public static class DisplayScale {
		public DisplayScale() {
			this.scaleWidth = 1.0f;
			this.scaleHeight = 1.0f;
		}
		
		public float scaleWidth;	
		public float scaleHeight;
	}
	
	/**
	 * the method return layout id
	 * @param mContext Context.
	 * @param id_name String.
	 * @return int.
	 */
	public static int GetLayout(Context mContext,String id_name) {
	    return mContext.getResources().getIdentifier(id_name,"layout",mContext.getPackageName());
	}
	/**
	 * the method return drawable id
	 * @param mContext Context.
	 * @param id_name String.
	 * @return int.
	 */
	public static int GetDrawable(Context mContext,String id_name) {
	    return mContext.getResources().getIdentifier(id_name,"drawable",mContext.getPackageName());
	}
	/**
	 * the method return id's id
	 * @param mContext Context.
	 * @param id_name String.
	 * @return int.
	 */
	public static int GetId(Context mContext,String id_name) {
	    return mContext.getResources().getIdentifier(id_name,"id",mContext.getPackageName());
	}
	/**
	 * the method return color id
	 * @param mContext Context.
	 * @param id_name String.
	 * @return int.
	 */
	public static int GetColor(Context mContext,String id_name) {
	    return mContext.getResources().getIdentifier(id_name,"color",mContext.getPackageName());
	}
	/**
	 * the method return style id
	 * @param mContext Context.
	 * @param id_name String.
	 * @return int.
	 */
	public static int GetStyle(Context mContext,String id_name) {
	    return mContext.getResources().getIdentifier(id_name,"style",mContext.getPackageName());
	}
	/**
	 * the method return menu id
	 * @param mContext Context.
	 * @param id_name String.
	 * @return int.
	 */
	public static int GetMenu(Context mContext,String id_name) {
	    return mContext.getResources().getIdentifier(id_name,"menu",mContext.getPackageName());
	}
	/**
	 * the method return string id
	 * @param mContext Context.
	 * @param id_name String.
	 * @return int.
	 */
	public static int GetString(Context mContext,String id_name) {
	    return mContext.getResources().getIdentifier(id_name,"string",mContext.getPackageName());
	}
	
	

	/**
	 * the method returns whether or not the data is empty
	 * @param str String.
	 * @return Boolean.
	 */
	public static boolean isNullOrEmpty(String str) {

		if (str == null || str.equals("")) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * the method returns whether the given package is installed
	 * @param mContext Context.
	 * @param packageName String.
	 * @return boolean.
	 */
	public static boolean checkApkExist(Context mContext, String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			mContext.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	/**
	 * the method to get the resolution ratio of the device, regardless of the vertical and horizontal screen
	 * @param activity Activity.
	 * @return DisplayScale class
	 */
	public static DisplayScale getDisplayScale(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		DisplayScale displayScale = new DisplayScale();
	
		// horizontal screen resolution detection
		if(dm.widthPixels > dm.heightPixels) {
			displayScale.scaleWidth = ((float)dm.widthPixels / resolutionY);
			displayScale.scaleHeight = ((float)dm.heightPixels / resolutionX);
		} else {
			displayScale.scaleWidth = ((float)dm.widthPixels / resolutionX);
			displayScale.scaleHeight = ((float)dm.heightPixels / resolutionY);
		}

		return displayScale;
	}
	/**
	 * the resolution ratio and the base resolution of the resolution ratio;
	 * @param baseWidth float.
	 * @param baseHeight float.
	 * @param view the View.
	 * @param displayScale the DisplayScale class
	 */
	public static void setDisplayScale(float baseWidth, float baseHeight, View view, DisplayScale displayScale) {
		view.getLayoutParams().height = (int)(baseHeight * displayScale.scaleHeight);
		view.getLayoutParams().width = (int)(baseWidth * displayScale.scaleWidth);
	}
	/**
	 * the width ratio and the base resolution of the Image wide ratio;
	 * @param baseWidth float.
	 * @param view the view.
	 * @param displayScale the DisplayScale class
	 */
	public static void setDisplayScale(float baseWidth, View view, DisplayScale displayScale) {
		view.getLayoutParams().width = (int)(baseWidth * displayScale.scaleWidth);
	}
	
	
	/**
	 * High resolution ratio of the setting layout;
	 * @param view the view.
	 * @param displayScale the DisplayScale class
	 */
	public static void setDisplayScaleHeight(View view, DisplayScale displayScale) {
		View v = getViewMeasureSpec(view);
		float baseWidth = v.getMeasuredHeight();
		v.getLayoutParams().height = (int) (baseWidth * displayScale.scaleHeight);
	}
	
	/**
	 * Wide the resolution ratio of the setting layout;
	 * @param view the view.
	 * @param displayScale the DisplayScale class
	 */
	public static void setDisplayScaleWidth(View view, DisplayScale displayScale) {
		View v = getViewMeasureSpec(view);
		float baseWidth = v.getMeasuredWidth();
		v.getLayoutParams().width = (int) (baseWidth * displayScale.scaleWidth);
	}
	/**
	 * measures the view without size constraints and returns it;
	 * @param view the view.
	 * @return the view measure spec.
	 */
	public static View getViewMeasureSpec(View view) {
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return view;
	}
	public static void setTextSize(TextView view, float baseTextSize, DisplayScale displayScale) {
		if (displayScale.scaleWidth < displayScale.scaleHeight) {
    		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, displayScale.scaleWidth * baseTextSize);
    	} else {
    		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, displayScale.scaleHeight * baseTextSize);
    	}
	}
	public static void setDisplayScale(float baseWidth, float baseHeight, float baseTextSize, View view, DisplayScale displayScale) {
		try {
			TextView tv = (TextView)view;
			if (tv != null) {
				setTextSize(tv, baseTextSize, displayScale);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		view.getLayoutParams().height=(int)(baseHeight * displayScale.scaleHeight);
		view.getLayoutParams().width=(int)(baseWidth * displayScale.scaleWidth);
	}
	public static boolean checkNetwork(Context context) {
		boolean networkState = false;
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()&& !networkInfo.isFailover()) {
			networkState = networkInfo.isConnected();
		} else {
			displayAlert(context, "網路異常", "連線異常  請檢查網路狀況", "返回", null);
		}
		return networkState;
	}
	
	  public static AlertDialog displayAlert(Context ctx, String title, String message,String positiveValue, OnClickListener positiveListener,String negativeValue, OnClickListener negativeListener) {
	      AlertDialog.Builder oDialog;
	      AlertDialog oProcDialog;
	      oDialog = new AlertDialog.Builder(ctx);

	      oDialog.setTitle(title);
	      oDialog.setMessage(message);
	      oDialog.setIcon(android.R.drawable.ic_dialog_info);
	      oDialog.setCancelable(false);
	      oDialog.setPositiveButton(positiveValue, positiveListener);
	      oDialog.setNegativeButton(negativeValue, negativeListener);
	      oProcDialog = oDialog.create();
	      oProcDialog.show();

	      return oProcDialog;
	  }
	  
	  public static void displayAlert(Context ctx, String title, String message) {
	      AlertDialog.Builder oDialog;
	      oDialog = new AlertDialog.Builder(ctx);

	      oDialog.setTitle(title);
	      oDialog.setMessage(message);
	      oDialog.setIcon(android.R.drawable.ic_dialog_info);
	      oDialog.show();
	  }
	  
	  public static void displayAlert(Context ctx, String title,String positiveValue, OnClickListener positiveListener,String negativeValue, OnClickListener negativeListener) {
		      AlertDialog.Builder oDialog;
		      oDialog = new AlertDialog.Builder(ctx);
		      oDialog.setTitle(title);
		      oDialog.setIcon(android.R.drawable.ic_dialog_info);
		      oDialog.setCancelable(false);
		      oDialog.setPositiveButton(positiveValue, positiveListener);
		      oDialog.setNegativeButton(negativeValue, negativeListener);
		      oDialog.create().show();
	  }
	  
	  public static void displayAlert(Context ctx, String title, String message,String positiveValue, OnClickListener positiveListener) {
		      AlertDialog.Builder oDialog;
		      oDialog = new AlertDialog.Builder(ctx);

		      oDialog.setTitle(title);
		      oDialog.setMessage(message);
		      oDialog.setIcon(android.R.drawable.ic_dialog_info);
		      oDialog.setCancelable(false);
		      oDialog.setPositiveButton(positiveValue, positiveListener);
		      oDialog.create().show();
	  }
	  public static int adjustFontSize(int screenWidth,int screenHeight) {       
	        if(screenWidth<screenHeight) {
	             int temp = screenWidth;
	             screenWidth = screenHeight;
	             screenHeight = temp;
	        }
	        int rate = (int) (5*(float)screenWidth/320);
	        return rate < 15 ? 15 : rate;
	 }
	  
	 /**
	 * the method replaces full-width punctuation and removes 『』
	 * @param number String.
	 * @return String.
	 */
	public static String stringFilter(String number) {
		 String str = number.replaceAll("【", "[").replaceAll("】", "]").
	               replaceAll("！", "!").replaceAll("：", ":");//替换中文标号 
	    String regEx="[『』]";//清除掉特殊字符 
	    Pattern p = Pattern.compile(regEx); 
	    Matcher m = p.matcher(str); 
	    return m.replaceAll("").trim();
	}
	
	public static String toDBC(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);

            }
        }
        String returnString = new String(c);

        return returnString;
    }
	public static void showMsgDialog(Context context, String Title, String Msg, String ButtonTitle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(Title).setMessage(Msg)
		.setNeutralButton(ButtonTitle, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}
	public static SpannableStringBuilder getHyperlinksStyle(final Activity activity) {
		String tempString = activity.getString(GetString(activity, "register_phone_view_agree"));
		SpannableStringBuilder hyperlinksStyle = new SpannableStringBuilder(tempString);
		hyperlinksStyle.setSpan(new AgreementLinkSpan(activity, 1),4,10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		hyperlinksStyle.setSpan(new AgreementLinkSpan(activity, 2),11,18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return hyperlinksStyle;
	}
	public static int getDensityDpi(Activity mActivity){
		DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.densityDpi;
	}
	
	public static void hideKeyboard(Activity activity,EditText keyboardEditText){
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(
			      Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(keyboardEditText.getWindowToken(), 0);
	}
		  
}
