/*
 * Shows one draggable floating button over an activity through its WindowManager and routes a tap
 * on it by the state number from LJState. A single shared instance tracks whether the view is
 * added, so createFloatView does nothing while it is shown, and dismissFloatView must run before
 * it can be created again. The touch listener records the press point and moves the window once
 * the finger strays more than 8 pixels. On release it either handles a tap or snaps the button to
 * the nearer side edge.
 */
package com.zenranex.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenranex.sdk.activity.LJLoginActivity;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.ResourceUtils;

import java.lang.reflect.Field;

public class LJWindowManager {
	
	/**
	 * Set after addView and cleared by dismissFloatView, so the layout is not added twice.
	 */
	private boolean isShow = false;
	// 浮动窗口布局
	private LinearLayout mFloatLayout;
	// 浮动窗口视图
	private Button mFloatView;
	// 浮动窗口参数
	private LayoutParams wmParams;
	// 创建浮动窗口设置布局参数的对象
	private WindowManager mWindowManager;
	

	/**
	 * Current touch point on screen, with the status bar height taken off y.
	 */
	private float xInScreen;
	private float yInScreen;

	
	/**
	 * Where the press began; release and move points are compared with it to tell a tap from a
	 * drag.
	 */
	private float xDownInScreen;
	private float yDownInScreen;
	
	/**
	 * Touch offset inside the button, subtracted when placing the window so the button does not
	 * jump under the finger.
	 */
	private float xInView;
	private float yInView;

	/**
	 * Shared by all calls; 0 means not yet read, so a failed lookup is tried again next time.
	 */
	private static int statusBarHeight = 0;
	
	//不允许其他类实例化
	private LJWindowManager(){
		
	}
	
	private static LJWindowManager ljWindowManager = new LJWindowManager();
	
	//获得浮动管理器实例对象，单例模式
	public static LJWindowManager getInstance(){		
		return ljWindowManager; 
	}	
	
	/**
	 * The activity passed here also backs the resource lookups, toasts and activity starts made
	 * later by the listener.
	 */
	public void createFloatView(final Activity ctx) {
		if (!isShow) {
			wmParams = new LayoutParams();
			mWindowManager = ctx.getWindowManager();
			// 设置window type
			wmParams.type = LayoutParams.TYPE_APPLICATION;
			// 设置图片格式，效果为背景透明
			wmParams.format = PixelFormat.RGBA_8888;
			// 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
			wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
			// 调整悬浮窗口至左上角
			wmParams.gravity = Gravity.LEFT | Gravity.TOP;
			// 以屏幕左上角为原点，设置x、y初始值
			wmParams.x = mWindowManager.getDefaultDisplay().getWidth();
			// With top-left gravity, x of the full display width and y of half its height put the
			// button at the right edge, halfway down.
			wmParams.y = mWindowManager.getDefaultDisplay().getHeight() / 2;
			// 设置悬浮窗口长宽数据
			wmParams.width = LayoutParams.WRAP_CONTENT;
			wmParams.height = LayoutParams.WRAP_CONTENT;
			LayoutInflater inflater = ctx.getLayoutInflater();
			mFloatLayout = (LinearLayout) inflater.inflate(ResourceUtils.getResID(ctx, "zenranex_float_window", "layout"), null);
			// 添加mFloatLayout
			mWindowManager.addView(mFloatLayout, wmParams);
			isShow = true;

			mFloatView = (Button) mFloatLayout
					.findViewById(ResourceUtils.getResID(ctx, "lj_btn_float_view", "id"));

			mFloatView.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mFloatView.setBackgroundResource(ResourceUtils.getResID(ctx, "zenranex_float_select", "drawable"));
						// 获取相对View的坐标
						xInView = event.getX();
						yInView = event.getY();
						// 获取相对屏幕的坐标，即以屏幕左上角为原点
						xDownInScreen = event.getRawX();
						yDownInScreen = event.getRawY() - getStatusBarHeight(ctx);
						xInScreen = event.getRawX();
						yInScreen = event.getRawY() - getStatusBarHeight(ctx);
						break;
					case MotionEvent.ACTION_UP:
						mFloatView.setBackgroundResource(ResourceUtils.getResID(ctx, "zenranex_float_nomoral", "drawable"));
						
						// A release within 8 pixels of the press on both axes is a tap: pressed at
						// x 100 and released at 106 passes, since 98 <= 100 <= 114.
						if( xInScreen -8  <= xDownInScreen && xInScreen +8 >= xDownInScreen){
							if( yInScreen -8  <= yDownInScreen && yInScreen +8 >= yDownInScreen ){
								// States 0 and 2 show a toast, 1 and 4 open LJLoginActivity, 3
								// opens LJDialog, and other values do nothing. Once x is in range,
								// the outer break ends the case even when y is not, so no snapping
								// follows.
								int state = LJState.getInstance().getState();
								if (state == 0
										|| state == 2) {
									AF.toast("请先初始化locojoy sdk!",ctx);
								} else if (state == 1
										|| state == 4) {
							        Intent mIntent=new Intent(ctx,LJLoginActivity.class);
							        ctx.startActivity(mIntent);
							    }else if(state == 3){
							    	LJDialog dialog = new LJDialog(ctx);
							    	dialog.ljDialog();
							    }
							    break;
							}
							break;
						}
						
						// Snapping sets xInScreen to an edge and reuses updateViewPosition; a
						// release exactly at half the width, e.g. 540 on a 1080-wide display,
						// matches neither test and leaves the button in place.
						if(xInScreen > (mWindowManager.getDefaultDisplay().getWidth() / 2)){
							xInScreen = mWindowManager.getDefaultDisplay().getWidth();
							updateViewPosition(mWindowManager,mFloatLayout,wmParams);
						}
						if(xInScreen < (mWindowManager.getDefaultDisplay().getWidth() / 2)){
							xInScreen = 0;
							updateViewPosition(mWindowManager,mFloatLayout,wmParams);
						}
						
						break;
					case MotionEvent.ACTION_MOVE:						
						xInScreen = event.getRawX();
						yInScreen = event.getRawY() - getStatusBarHeight(ctx);
						// 手指移动的时候更新小悬浮窗的位置
						if( xInScreen -8  >xDownInScreen || xInScreen +8 <xDownInScreen
								|| yInScreen -8  >yDownInScreen || yInScreen +8 <yDownInScreen){
							// Moves only after the finger leaves the 8-pixel box around the press,
							// so jitter during a tap does not shift the button.
							updateViewPosition(mWindowManager,mFloatLayout,wmParams);
						}
						break;
					default:
						break;
					}

					// Returning true consumes every event, so the button gets no click callbacks
					// and taps are handled in ACTION_UP.
					return true;
				}
			});
		}		
	}
	
	// 获取系统状态栏高度
	private int getStatusBarHeight(Activity ctx) {
		// Reads the framework dimension by reflection; on any failure the exception is printed and
		// 0 is returned, so y values are not adjusted.
		if(statusBarHeight == 0){
			Class<?> c = null;
			Object obj = null;
			Field field = null;
			int x = 0;
			try {
				c = Class.forName("com.android.internal.R$dimen");
				obj = c.newInstance();
				field = c.getField("status_bar_height");
				x = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = ctx.getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		return statusBarHeight;
	}

	/**
	 * Keeps the touched point under the finger: a touch 20 px into the button at screen x 300
	 * gives params.x 280.
	 */
	private void updateViewPosition(WindowManager windowManager, LinearLayout mFloatLayout, LayoutParams mParams) {
		// 获取当前的悬浮窗口位置，根据点击的起始位置与结束位置确定

		// 更新浮动窗口位置参数
		mParams.x = (int) (xInScreen - xInView);
		mParams.y = (int) (yInScreen - yInView);
		// 更新悬浮窗位置
		windowManager.updateViewLayout(mFloatLayout, mParams);
	}
	
	public void dismissFloatView(){
		// Does nothing if no view was created or it was already removed; the layout reference
		// itself is kept.
		if (mFloatLayout != null && isShow) {
			mWindowManager.removeView(mFloatLayout);
			isShow = false;
		}
	}

	public boolean isShow() {
		return isShow;
	}
}
