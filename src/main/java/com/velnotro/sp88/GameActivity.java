/*
 * Concrete game activity that loads the native engine library when the class loads. It plugs
 * game-specific types into the base factory hooks: its own resource ids, game channel and
 * talking-data helper. Once the base onCreate finishes, it starts InMobi.
 */
package com.velnotro.sp88;

import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Bundle;

import com.inmobi.commons.InMobi;
import com.norvera.kworld.androiddrv.ActivityKernel;
import com.norvera.kworld.androiddrv.ResourceIDs;
import com.norvera.kworld.androiddrv.TalkingData;
import com.norvera.kworld.gamechannel.GameChannel;
import com.norvera.kworld.gamechannel.GameChannelWayiGoogle;

public class GameActivity extends ActivityKernel {
    static {
    	 // Runs once at class load, before any native method declared in ActivityKernel can be
    	 // called.
    	 System.loadLibrary("KwGameAndroidWayiGoogle");
    }
    
	@Override
	protected ResourceIDs createResourceIDs(){
		return new GameResourceIDs();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Runs after super.onCreate, so every helper and the main window exist by then.
		initInmobi();
	}
	
	@Override
	protected GameChannel createGameChannel(){
        //透明窗口格式
		getWindow().setFormat(PixelFormat.TRANSPARENT);
		GameChannelWayiGoogle gameChannel = new GameChannelWayiGoogle(this);
		return gameChannel;
	}
	
	@Override
	public void requestExit(int dialogType, String strMessage){
		mMainWindow.setAlertDialogVisible(true, "提示", strMessage, "退出遊戲", 
				new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
						exit();
					}
				},
				(dialogType == 0) ? "" : "返回遊戲",
				(dialogType == 0) ? null : new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
					}
				},
				true
		);
	}
	  
	@Override
	  protected TalkingData createTalkingData(){
	  	GameWayiTalkingData gameTalkingData = new GameWayiTalkingData(this);
	  	return gameTalkingData;
	  }
	
	private void initInmobi(){
		 InMobi.initialize(this, "YOUR_INMOBI_APP_ID");
	}
}
