package com.mirobex.facebook.unite;

import java.util.Date;

/**
 * The signed-in Facebook account that the login screen sends to the server.
 */
public class FBUserInfo {
	private String applicationId;
	private Date lastRefresh;
	private String userId;
	private String token;

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public void setLastRefresh(Date lastRefresh) {
		this.lastRefresh = lastRefresh;
	}

	/**
	 * The login result carries this id as the user name, e.g. 100200300.
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
