/*
 * Builds a reusable dialog from the custom_dialog layout and dialog style, finds its box, header
 * image, title, close button, description and two action buttons by resource name through
 * MethodDef, and sizes them against the display scale. The close button is wired to dismiss at
 * construction, while topButton and bottomButton are public and get no listener here, so
 * SwitchAccountDialog and other users attach their own. Callers set text with setTitle and
 * setDescription, then show it through getDialog().
 */
package com.velnotro.model;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CommonDialog {
  /**
   * Public so listeners can dismiss it directly, as CloseDialogListener does.
   */
  public Dialog dialog;
  private RelativeLayout dialogBox;
  private ImageView topImage;
  private TextView titleView;
  private Button closeButton;
  private TextView descriptionView;
  public Button topButton;
  public Button bottomButton;

  /**
   * Initial common dialog and set the window size and Style.
   * 
   * @param activity
   */
  public CommonDialog(Activity activity) {
    // setContentView must run before the findViewById calls below, which return null on a dialog
    // with no content.
    dialog =
        new Dialog(activity, MethodDef.GetStyle(activity, "dialog"));
    dialog.setContentView(MethodDef.GetLayout(activity,
        "custom_dialog"));
    dialogBox = (RelativeLayout)dialog.findViewById(MethodDef.GetId(activity,
        "rltDialogboxDn"));
    topImage = (ImageView)dialog.findViewById(MethodDef.GetId(activity,
        "ivDialogboxUp"));
    titleView = (TextView)dialog.findViewById(MethodDef.GetId(activity,
        "tvTitle"));
    closeButton = (Button)dialog.findViewById(MethodDef.GetId(activity,
        "btnClose"));
    descriptionView = (TextView)dialog.findViewById(MethodDef.GetId(activity,
        "tvDescription"));
    topButton = (Button)dialog.findViewById(MethodDef.GetId(activity,
        "btnTop"));
    bottomButton = (Button)dialog.findViewById(MethodDef.GetId(activity,
        "btnBottom"));

    // Each view gets numbers scaled by ds, e.g. 333 by 65 for both action buttons; dialogBox gets
    // only a single value.
    MethodDef.DisplayScale ds = MethodDef.getDisplayScale(activity);
    MethodDef.setDisplayScale(30.0f, 30.0f, closeButton, ds);
    MethodDef.setDisplayScale(333.0f, 65.0f, topButton, ds);
    MethodDef.setDisplayScale(333.0f, 65.0f, bottomButton, ds);
    MethodDef.setDisplayScale(430.0f, dialogBox, ds);
    MethodDef.setDisplayScale(400.0f, 60.0f, topImage, ds);
    // Binding runs last, after closeButton has been found.
    bindCloseButton();
  }

  /**
   * Bind the listener to close button.
   */
  private void bindCloseButton() {
    closeButton.setOnClickListener(new CloseDialogListener(this));
  }

  /**
   * Get the interface to controller.
   * 
   * @return dialog
   */
  public Dialog getDialog() {
    return dialog;
  }

  /**
   * Set the title.
   * 
   * @param title
   */
  public void setTitle(String title) {
    titleView.setText(title);
  }

  /**
   * Set the description.
   * 
   * @param description
   */
  public void setDescription(String description) {
    descriptionView.setText(description);
  }
}
