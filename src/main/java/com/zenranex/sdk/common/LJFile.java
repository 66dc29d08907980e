/*
 * Stores one user config string and appends log text to a size-capped file, choosing each location
 * by storage state. Both config methods pick their path with the same mounted test, so a read only
 * finds what a write stored while that state was the same.
 */
package com.zenranex.sdk.common;

import android.content.Context;
import android.os.Environment;

import com.zenranex.sdk.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LJFile{

	private static final String USER_FILE="zenranex_user_2.0.cfg";
	private static final String LJ_FILE_DIR="/.ljsdk/.userinfo";
	private static final String LOG_FILE="zenranex_sdk_2.0.log";
	/**
	 * Log cap in bytes: 10*1024 = 10240; a longer log is deleted before the next append.
	 */
	private static final int LOG_MAX_SIZE = 10*1024;
	/**
	 * 读取用户配置文件
	 */
	public String readUserConfig(Context context) {
		try {
			FileInputStream fis=null;
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				// When mounted, the file sits in a hidden subfolder of the internal files dir;
				// otherwise openFileInput reads USER_FILE directly in that dir.
				String user_path=context.getFilesDir().getAbsolutePath()+LJ_FILE_DIR+"/"+USER_FILE;
				File userFile=new File(user_path);
				fis = new FileInputStream(userFile);				
			}else{
				fis=context.openFileInput(USER_FILE);
			}
			// The buffer is sized from available() and filled with one read; any exception,
			// including a missing file on first run, falls through to the empty string.
			byte[] datas=new byte[fis.available()];
			fis.read(datas);
			fis.close();
			return new String(datas,"utf-8");
		} catch (FileNotFoundException e) {
				e.printStackTrace();	
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 存储用户信息到配置文件
	 */
	public void writeUserConfig(Context context,String config) {
		try {
			FileOutputStream fos=null;
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				String user_path=context.getFilesDir().getAbsolutePath()+LJ_FILE_DIR;
				File dir=new File(user_path);
				if(!dir.exists()){
					dir.mkdirs();
				}
				user_path=user_path+"/"+USER_FILE;
				File userFile=new File(user_path);
				// Without append mode the stream truncates, so each call replaces the whole
				// config.
				fos = new FileOutputStream(userFile);			
			}else{
				fos=context.openFileOutput(USER_FILE, Context.MODE_PRIVATE);
			}
			fos.write(config.getBytes("utf-8"));
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * 写入日志
	 * @param log
	 */
	public void writeLog(Context context,String log){
		if(FileUtils.isCanUseSD()){
			try {
				File file = new File(Environment.getExternalStorageDirectory(), LOG_FILE);
				// Rotation deletes an oversized log and recreates it empty; createNewFile does
				// nothing when the file already exists.
				if(file.exists() && file.length()>LOG_MAX_SIZE){
					file.delete();
					file.createNewFile();
				}else{
					file.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(file, true);
				fos.write(log.getBytes());
				fos.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			try {
				File file = new File(context.getFilesDir(), LOG_FILE);
				if(file.exists() && file.length() > LOG_MAX_SIZE){
					file.delete();
				}
				// MODE_APPEND creates the file again if it was just deleted.
				FileOutputStream fos = context.openFileOutput(LOG_FILE, Context.MODE_APPEND);
				fos.write(log.getBytes("utf-8"));
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}	
}
