/*
 * Hosts the cocos2d-x game activity and bridges it to native code through a Handler passed to
 * ApowoJNIHelper.init. Messages posted to that Handler are dispatched by their what code to
 * text-input dialogs or to protected sdk* hooks, which are empty here and can be overridden by
 * subclasses. The two dialogs share the editText field and send non-empty input back through
 * ApowoJNIHelper._returnEditText. On each creation it also re-arms two daily repeating alarms, at
 * noon and at 18:00, that broadcast to OneReceiver and TwoReceiver.
 */
package com.melnoto.basic;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxActivity;

@SuppressLint("HandlerLeak")
public class GodHelp extends Cocos2dxActivity {
	
	
	/**
	 * mHandler is built by the field initializer before this runs, so the helper receives a
	 * non-null Handler whose messages run on the thread that constructed the activity.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("packagename", this.getPackageName());
		createNoti();
		ApowoJNIHelper.init(mHandler, this);
	}

	
	protected void onPause() {
		super.onPause();
		// The screen is kept awake only while the activity is in the foreground; onResume adds the
		// flag back.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	
	protected void onResume() {
		super.onResume();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private EditText editText = null;
	/**
	 * Each message code selects one action, and the cast of msg.obj must match it: String[] for 5
	 * and 6, String for 8, Boolean for 17. Codes 4, 18, 19 and 20 ignore obj, and any unlisted
	 * code is dropped silently.
	 */
	private Handler mHandler = new Handler(){  
		public void handleMessage(Message msg) {  
			switch(msg.what) {
			case 6:
				sdkTrack((String[])msg.obj);
				break;
			case 9:
				androidChat(msg.arg1);
				break;
			case 5:
				sdkPay((String[]) msg.obj);
				break;
			case 4: // 登录
				sdkLogin();
				break;
			case 17: // 隐藏悬浮窗
				// The Boolean is unboxed here, so a null obj would throw NullPointerException.
				sdkHideFloat((Boolean) msg.obj);
				break;
			case 8: // 取名字
				inputRoleName((String)msg.obj);
				break;
			case 18:// 注销登录
				sdkLogout();
				break;
			case 19:// 切换用户
				sdkChangeUser();
				break;
			case 20: // 退出程序
				sdkExit();
				break;
			}
		}  
	};  
	
	public int getIconId() {
        // getIdentifier returns 0 when no drawable named icon exists, and setIcon(0) then shows no
        // icon.
        return this.getResources().getIdentifier(getIconName(), "drawable",this.getPackageName());
	}
	
	private String getIconName() {
        return "icon";
	}
	
	//弹出输入框，限制输入字数
	private void androidChat(int charNum){
        // msg.arg1 caps the input length; with 0 nothing can be typed, so confirming returns
        // nothing.
        editText = new EditText(this);  
        editText.setFilters(new InputFilter[]{  
                new InputFilter.LengthFilter(charNum)  
            }); 
        final EditText input = editText;
        new AlertDialog.Builder(this)  
        .setTitle("请输入...")  
        .setIcon(null)  
        .setView(editText)  
        .setPositiveButton("确定",   
                new DialogInterface.OnClickListener() {  
                    public void onClick(DialogInterface dialog, int which) {  
                        Editable text=input.getText(); //input即为本对话框的EditText实例  
                        editText = null;
    					// Empty input and the Cancel button both leave the native side without a
    					// callback.
    					if (text.length() != 0) {
    						//返回用户输入字符串
    						ApowoJNIHelper._returnEditText(text.toString());
    					}
                    }  
                })  
            .setNegativeButton("取消", null)  
            .show();  
		return;
	}
	
	private void inputRoleName(String roleName){
        editText = new EditText(this);  
        editText.setText(roleName);
        // The filter is installed after setText, so it limits typing rather than trimming the
        // prefilled name.
        editText.setFilters(new InputFilter[]{  
                new InputFilter.LengthFilter(6)  
            }); 
        // Asks the keyboard to capitalize every character; it does not convert pasted text.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        final EditText input = editText;
        new AlertDialog.Builder(this)  
        .setTitle("请取一个响亮的仙名")  
        .setIcon(getIconId())  
        .setView(editText)  
        .setPositiveButton("确定",   
            new DialogInterface.OnClickListener() {  
                public void onClick(DialogInterface dialog, int which) {  
                    Editable text=input.getText(); //input即为本对话框的EditText实例  
                    editText = null;
					if (text.length() != 0) {
						//拿到用户输入的字符串，可以针对字符串进行一系列操作  
						ApowoJNIHelper._returnEditText(text.toString());
					}
                }  
            }) 
	        .setNegativeButton("取消", null)  
	        .show();  
		return;
	}
	
	private void createNoti(){
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// 定义通知发送时间
		Calendar calNoon = Calendar.getInstance();
		calNoon.setTimeInMillis(System.currentTimeMillis());// 设置当前的时间.
		// The trigger is the next 12:00:00 local time: today's if it is still ahead, else tomorrow's.
		calNoon.set(Calendar.HOUR_OF_DAY, 12);
		calNoon.set(Calendar.MINUTE, 0);
		calNoon.set(Calendar.SECOND, 0);
		// For example, at 14:30 this moves noon to tomorrow, while 18:00 stays today.
		nextOccurrence(calNoon);
		// 定义一个用以激活通知发送对象的Intent对象.
		Intent oneIntent = new Intent(this, OneReceiver.class);
		oneIntent.setAction("ALARM_ACTION");
		// Cancelling before setRepeating keeps repeated launches from stacking duplicate alarms
		// for the same intent.
		PendingIntent pi0 = PendingIntent.getBroadcast(this, 0, oneIntent, 0);
		am.cancel(pi0);// 取消时间通知.
		am.setRepeating(AlarmManager.RTC_WAKEUP, calNoon.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi0);// 每多少时间发送一次.
		//第二个
		// 定义通知发送时间
		Calendar calEvening = Calendar.getInstance();
		calEvening.setTimeInMillis(System.currentTimeMillis());// 设置当前的时间.
		calEvening.set(Calendar.HOUR_OF_DAY, 18);
		calEvening.set(Calendar.MINUTE, 0);
		calEvening.set(Calendar.SECOND, 0);
		nextOccurrence(calEvening);
		// 定义一个用以激活通知发送对象的Intent对象.
		Intent twoIntent = new Intent(this, TwoReceiver.class);
		twoIntent.setAction("ALARM_ACTION_2");
		// Request code 0 is reused, but the different action and receiver make this a separate
		// PendingIntent from pi0.
		PendingIntent pi02 = PendingIntent.getBroadcast(this, 0, twoIntent, 0);
		am.cancel(pi02);// 取消时间通知.
		am.setRepeating(AlarmManager.RTC_WAKEUP, calEvening.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi02);// 每多少时间发送一次.
		return;
	}
	
	private void nextOccurrence(Calendar cal) {
		// A target equal to the current millisecond also counts as past, so the alarm never fires
		// immediately.
		if (cal.getTimeInMillis() <= System.currentTimeMillis()) {
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	protected void sdkPay(String[] payInfo) {
	}

	protected void sdkLogin() {
	}

	protected void sdkExit() {
	}

	protected void sdkLogout() {
	}

	protected void sdkChangeUser() {
	}

	protected void sdkTrack(String[] info) {
	}

	protected void sdkHideFloat(boolean isShow) {
	}

	protected void onDestroy() {
		super.onDestroy();
	}
}
