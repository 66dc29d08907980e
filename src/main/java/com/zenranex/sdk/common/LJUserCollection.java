/*
 * Keeps an in-memory list of saved accounts, loaded from and written back to the user config
 * through LJFile as JSON whose "user" array holds one object per account. initFromFile replaces
 * the list with the file contents. The add and update methods change entries in memory, matching
 * by accountName, so changes last only if saveToFile runs after them. addAllUser keeps at most 15
 * entries and clears the latest-login flag on the older ones.
 */
package com.zenranex.sdk.common;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LJUserCollection{
	
	private ArrayList<LJUserInfo> mUserList;
	/**
	 * Cap on stored accounts; addAllUser drops entries from the front beyond it.
	 */
	private static final int USER_MAX_COUNT = 15;
	public LJUserCollection(){
		mUserList = new ArrayList<LJUserInfo>();
	}
	public void initFromFile(Context context){
		try {
			mUserList.clear();
			LJFile file = new LJFile();
			String conf = file.readUserConfig(context);
			// An empty string means no file or a read error, so the list stays empty.
			if(conf.equals("")){
				return;
			}else{
				JSONObject object = new JSONObject(conf);
				
				JSONArray userArray = object.getJSONArray("user");
				int len = userArray.length();
				for (int i = 0;  i < len; i++ ){
					JSONObject temp = userArray.getJSONObject(i);
					LJUserInfo info = new LJUserInfo();
					// getString and getBoolean throw on a missing key, which ends the loop;
					// entries parsed before the bad one stay in the list.
					info.accountName = temp.getString("accountName");
					info.Passwd = temp.getString("passwd");
					info.LatestLogin = temp.getBoolean("latestLogin");
					info.isBind = temp.getBoolean("isBind");
					info.userType = temp.getString("userType");
					info.accountId = temp.getString("accountId");
					info.NickName = temp.getString("NickName");
					info.token = temp.getString("token");
					info.mobile = temp.getString("mobile");
					
					mUserList.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for(int i = 0; i < mUserList.size();i++){
			LJUserInfo u = mUserList.get(i);
			System.out.println("--accountName---"+u.accountName+";-----"+u.accountId);
		}
	}
	
	public void saveToFile(Context context){
		try {
			JSONObject object = new JSONObject();
			JSONArray userArray = new JSONArray();
			
			int len = mUserList.size();
			for (int i = 0;  i < len; i++ ){
				LJUserInfo info = mUserList.get(i);
				JSONObject data = new JSONObject();
				data.put("accountName", info.accountName);
				// The password is always written empty, so Passwd read back later is empty even if
				// updateUserById set it.
				data.put("passwd", "");
				data.put("latestLogin", info.LatestLogin);
				data.put("isBind", info.isBind);
				data.put("accountId", info.accountId);
				data.put("userType", info.userType);
				data.put("NickName", info.NickName);
				data.put("token", info.token);
				data.put("mobile", info.mobile);
				userArray.put(data);
			}
			object.put("user", userArray);
			LJFile file = new LJFile();
			file.writeUserConfig(context, object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public ArrayList<LJUserInfo> getAllUser(){
		// Returns the live list, so changes by callers alter this collection directly.
		return mUserList;
	}
	
	public void addAllUser(LJUserInfo userInfo){
		// Steps in order: clear every latest-login flag, remove the first entry with the same
		// accountName, then the first with the same non-empty mobile, then append.
		int len = mUserList.size();
		for(int i = 0; i < len; i++){
			LJUserInfo temp = mUserList.get(i);
			temp.LatestLogin = false;
		}
		len = mUserList.size();
		for(int i = 0; i < len; i++){
			LJUserInfo temp = mUserList.get(i);
			if(temp.accountName.equals(userInfo.accountName)){
				mUserList.remove(i);
				break;
			}
		}
		len = mUserList.size();
		for(int i = 0; i < len; i++){
			LJUserInfo temp = mUserList.get(i);
			// An empty mobile on the new user skips this rule, so phoneless accounts are never
			// merged by mobile.
			if(!"".equals(userInfo.mobile) && temp.mobile.equals(userInfo.mobile)){
				mUserList.remove(i);
				break;
			}
		}
		mUserList.add(userInfo);
		// Trims oldest entries first; with 15 stored plus the new one, size 16 > 15 removes index
		// 0 once and stops at 15.
		for(int i = mUserList.size();i > USER_MAX_COUNT; i--){
			mUserList.remove(0);
		}
	}
	
	/**
	 * Matches on accountName and returns the first match, or null.
	 */
	public LJUserInfo getUserById(String userId){
		int len = mUserList.size();
		for(int i = 0; i < len; i++){
			LJUserInfo temp= mUserList.get(i);
			if(temp.accountName.equals(userId)){
				return temp;
			}
		}
		return null;
	}
	
	/**
	 * Changes only the first entry whose accountName matches; nothing happens if none does.
	 */
	public void updateUserById(String userId,String pwd){
		for(int i = 0; i < mUserList.size(); i++){
			LJUserInfo temp= mUserList.get(i);
			if(temp.accountName.equals(userId)){
				temp.Passwd = pwd;
				break;
			}
		}
		return;
	}
	
	public void updateUserMobileById(String userId,String mobile){
		for(int i = 0; i < mUserList.size(); i++){
			LJUserInfo temp= mUserList.get(i);
			if(temp.accountName.equals(userId)){
				temp.mobile = mobile;
				break;
			}
		}
		return;
	}
	public void updateUserBindById(String userId,boolean isBind){
		for(int i = 0; i < mUserList.size(); i++){
			LJUserInfo temp= mUserList.get(i);
			if(temp.accountName.equals(userId)){
				temp.isBind = isBind;
				break;
			}
		}
		return;
	}
	
	public void updateUserTypeById(String userId,String userType){
		for(int i = 0; i < mUserList.size(); i++){
			LJUserInfo temp= mUserList.get(i);
			if(temp.accountName.equals(userId)){
				temp.userType = userType;
				break;
			}
		}
		return;
	}
	
	public void updateUserNicknamedById(String userId,String NickName){
		for(int i = 0; i < mUserList.size(); i++){
			LJUserInfo temp= mUserList.get(i);
			if(temp.accountName.equals(userId)){
				temp.NickName = NickName;
				break;
			}
		}
		return;
	}

	/**
	 * Returns the first flagged entry or null; after addAllUser only the appended user can carry
	 * the flag.
	 */
	public LJUserInfo getLatestLoginUser() {
		int len = mUserList.size();
		for(int i = 0; i < len; i++){
			LJUserInfo temp = mUserList.get(i);
			if(temp.LatestLogin){
				return temp;
			}
		}
		return null;
	}
	
}
