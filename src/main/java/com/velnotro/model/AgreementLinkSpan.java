/*
 * A clickable text span that opens one of two fixed web pages with a view intent, chosen by the
 * link type given at construction, and draws its text in a resource color with no underline.
 */
package com.velnotro.model;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class AgreementLinkSpan extends ClickableSpan {
  private Activity activity;
  private int linkType;

  /**
   * Constructor.
   * 
   * @param activity
   * @param linkType
   */
  public AgreementLinkSpan(Activity activity, int linkType) {
    super();
    this.activity = activity;
    this.linkType = linkType;
  }

  /**
   * Open the selected link with a view intent.
   * 
   * @param type
   */
  private void openLink(int type) {
    // Types other than 1 and 2 fall through to default, keep this initial URI, and the view intent
    // is still started with it.
    Uri myUri = Uri.parse("");
    switch (type) {
      case 1:
        myUri = Uri.parse("https://portal.example/registry/law.html");
        break;
      case 2:
        myUri = Uri.parse("https://portal.example/registry/rules.html");
        break;
      default:
        break;
    }
    Intent mIntent = new Intent(Intent.ACTION_VIEW, myUri);
    activity.startActivity(mIntent);
  }

  @Override
  public void onClick(View widget) {
    openLink(linkType);
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    // If the color lookup throws, the error is printed and setUnderlineText is skipped, so the
    // paint keeps its earlier color and underline.
    try {
      ds.setColor(activity.getResources().getColor(
          MethodDef.GetColor(activity, "textview_style")));
      ds.setUnderlineText(false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
