/*
 * Connects the native Cocos2d-x game to a carrier billing SDK so players can buy stones. Native
 * code calls buyBullet with a number, and that number is posted to the handler. The handler fills
 * the shared purchase fields (paycode, stonex, GiftName, GiftContent, buyindex) and then calls
 * buyStone, which asks the player to confirm and starts billing. The confirm dialog, the billing
 * callback and the exit prompt all report back to native code through getStone: stonex on a
 * successful purchase, 0 otherwise.
 */
package com.ixraro.game.superbird;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	public static native void setVolume(boolean vol);
	public static native void handleOnWindowFocusChanged(boolean hasFocus);
	/**
	 * Implemented in native code; getStone receives the number of stones granted, or 0 when none
	 * were.
	 */
	private static native void getStoneOnLoading(int stone);
	private static native void getStone(int stone);
	
    private static final String PAYCODE_BUY_NOR = "001";
    private static final String PAYCODE_BUY_BIG = "002";
    private static final String PAYCODE_BUY_SUPER = "003";
    private static final String PAYCODE_BUY_BIGSUPER = "004";
    public String paycode;
    private Context context;
	/**
	 * Set in onCreate, and read by getInstance and by the billing and exit callbacks.
	 */
	public static AppActivity instance = null;
    boolean inLoading=false;
    private static final String APPID= "YOUR_APP_ID";
    private static final String APPKEY = "YOUR_APP_KEY";
    /**
     * Stone count of the pack last chosen; it is static, so RefreshBullet and the billing callback
     * read what the handler wrote.
     */
    public static int stonex=0;
    public String buyindex = null;
	public String GiftName  = null;
    public String GiftContent = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		context = this; 
		// The SDK is initialized before isMusicEnabled is queried.
		GameInterface.initializeApp(this);
        setVolume(GameInterface.isMusicEnabled());
        // Shares the Cocos2d-x preferences file. If no count is stored, getInt returns InitStone
        // and nothing is written; a stored count of 0 or less is reset to InitStone (0 becomes 3).
        SharedPreferences share = this.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        int stonecount =share.getInt("stone", InitStone);
        if(stonecount<=0){
        	SharedPreferences.Editor edit= share.edit();
        	edit.putInt("stone", InitStone);
        	edit.commit();
        }
	}
	/**
	 * Re-sends the current stonex to native code without billing.
	 */
	public void RefreshBullet() {
		getStone(AppActivity.stonex);
	}
	/**
	 * Posts the number to the handler, which was created with the activity on the main thread, so
	 * the dialog is shown on that thread.
	 */
	public void buyBullet(int index){
		handler.sendEmptyMessage(index);
	}
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {   
            super.handleMessage(msg);   
            // Cases 1 to 4 write every shared field before buyStone reads them; for example, 2
            // sets stonex to 15 and buyindex to "003". Case 9 opens the exit prompt, and any other
            // number only clears stonex.
            switch (msg.what) {   
                case 1:
                	AppActivity.this.paycode = AppActivity.PAYCODE_BUY_NOR;
                	stonex=6;
        			GiftName  = "购买子弹";
                    GiftContent = "2元购买"+stonex+"颗子弹";
                    buyindex = "001";
                	buyStone();
                	break;
                case 2:
                	AppActivity.this.paycode = AppActivity.PAYCODE_BUY_BIG;
                	stonex=15;
        			GiftName  = "购买《大礼包》";
                    GiftContent = "4元购买"+stonex+"颗子弹";
                    buyindex ="003";
                	buyStone();
                	break;
                case 3:
                	AppActivity.this.paycode = AppActivity.PAYCODE_BUY_SUPER;
                	stonex=40;
        			GiftName  = "购买《超级礼包》";
                    GiftContent = "10元购买"+stonex+"颗子弹";
                    buyindex = "004";
                	buyStone();
                	break;
                case 4:
                	AppActivity.this.paycode = AppActivity.PAYCODE_BUY_BIGSUPER;
                	stonex=200;
        			GiftName  = "购买《超级大礼包》";
        			GiftContent = "30元购买"+stonex+"颗子弹";
        			buyindex = "002";
                	buyStone();
                	break;
                case 9:
                	stonex=0;
                	Exit();
                default:
                	stonex=0;
                	break;
           }
        }
    };

	/**
	 * Returns the activity stored by onCreate, or null if onCreate has not run yet.
	 */
	public static Object getInstance(){
		Log.e("instance", "jobj create Already");
		return instance;
	}
    public void buyStone() {
    	// Touching outside the dialog does not close it, so the player must choose a button and
    	// getStone is always called.
    	new AlertDialog.Builder(this)
        .setTitle(GiftName)
        .setMessage(GiftContent)
        .setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GameInterface.doBilling(AppActivity.instance, true, true,buyindex, null, new GameInterface.IPayCallback() {
                    @Override
                    public void onResult(int resultCode, String billingIndex, Object obj) {
                		String result = null;
						// Result 1 grants stonex; 2 and every other code report 0. Each outcome
						// also shows a toast.
						switch (resultCode) {
						case 1:
							result = "恭喜："+GiftName+"成功！";
							AppActivity.getStone(stonex);
		                	break;
						case 2:
							result = GiftName+"失败！";
							AppActivity.getStone(0);
		                	break;
						default:
							result = "取消"+GiftName+"！";
							AppActivity.getStone(0);
						}	
                	Toast.makeText(AppActivity.instance, result, Toast.LENGTH_SHORT).show();
                    }
                });
                dialog.dismiss();
            }
        })
        .setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {           
                dialog.dismiss();
                AppActivity.getStone(0);
            }
        }).show().setCanceledOnTouchOutside(false);
    }
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Passes window focus changes on to native code.
		AppActivity.handleOnWindowFocusChanged(hasFocus);
		
	}
    //退出
  	public void Exit() {
  		// Confirming exit ends the process; cancelling shows a toast and reports 0 stones.
  		GameInterface.exit(instance, new GameInterface.GameExitCallback() {
			
			@Override
			public void onConfirmExit() {
				System.exit(0);
			}
			
			@Override
			public void onCancelExit() {
	        	Toast.makeText(AppActivity.instance, "取消推出", Toast.LENGTH_SHORT).show();
	        	AppActivity.getStone(0);
			}
		});
  	}
	/**
	 * Starting stone count, set when the class loads and therefore before onCreate reads it.
	 */
	private static int InitStone=3;
}
