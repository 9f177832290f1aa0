/*
 * Gives the HX SDK model app-specific settings and stores contacts through EaseMobUserDao on the
 * shared database. Contacts are saved as a whole list and loaded as a map, and closeDB closes the
 * shared helper's database.
 */
package com.drarevia.property.easemob;

import android.content.Context;

import com.easemob.applib.model.DefaultHXSDKModel;
import com.drarevia.property.db.DBOpenHelper;
import com.drarevia.property.db.EaseMobUserDao;
import com.drarevia.property.entities.EaseMobUser;

import java.util.List;
import java.util.Map;

/**
 * 环信自定义Model类
 */
public class EaseMobSDKModel extends DefaultHXSDKModel{

	private EaseMobUserDao userDao;

	public EaseMobSDKModel(Context context) {
		super(context);
		userDao = new EaseMobUserDao(context);
	}

	/**
	* 存储联系人列表
	*/
	public boolean  saveContactList(List<EaseMobUser> contactList) {
	    // Rebuilds the DAO if it is missing, using the context held by the parent model.
	    if (userDao == null) {
	        userDao = new EaseMobUserDao(context);
	    }
	    userDao.replaceContactList(contactList);
		// Returns true whatever the replace did.
		return true;
	}
	/**
	* 获取好友信息 from local
	*/
	public Map<String, EaseMobUser> getContactList() {
	    if (userDao == null) {
	        userDao = new EaseMobUserDao(context);
	    }
	    return userDao.getContactList();
	}
	
	public void closeDB(){
	    // Closes the database shared by every DAO that uses DBOpenHelper, not only the contact
	    // DAO.
	    DBOpenHelper.getInstance(context).closeDatabase();
	}

	/**
	 * 获取app的进程名
	 */
	@Override
	public String getAppProcessName(){
	    // The package name is returned as the process name.
	    return context.getPackageName();
	}
	
	@Override
	public boolean getUseHXRoster() {
		return false;
	}
	@Override
	public boolean isDebugMode(){
	    return false;
	}

}
