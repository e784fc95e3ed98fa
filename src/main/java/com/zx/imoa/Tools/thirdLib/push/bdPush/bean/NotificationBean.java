/*
 * Plain holder for one notification's pieces: the built Android Notification, its title and
 * pass-through content, its id and count, and a Context. Each field has only a getter and a
 * setter, with no checks, so values stay null or zero until set.
 */
package com.zx.imoa.Tools.thirdLib.push.bdPush.bean;

import android.app.Notification;
import android.content.Context;

public class NotificationBean {

	private Notification nf;// 通知实体
	private String title;// 标题
	private String description;// 透传消息 内容
	private int nfID;// 消息id
	private int nfNum;// 通知数目

	private Context context;// 上下文

	public Notification getNf() {
		return nf;
	}

	public void setNf(Notification nf) {
		this.nf = nf;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getNfID() {
		return nfID;
	}

	public void setNfID(int nfID) {
		this.nfID = nfID;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public int getNfNum() {
		return nfNum;
	}

	public void setNfNum(int nfNum) {
		this.nfNum = nfNum;
	}
}
