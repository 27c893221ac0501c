/*
 * Holds one shared instance of each notifier and observable, so screens register with and fire
 * through the same object. Each getter creates its instance on the first call, while the field is
 * null, and returns that instance afterwards. The fields are public, so code that assigns one
 * directly replaces the instance later getters return.
 */
package com.zenvomex.mobileapp;

public final class SharedSingletons {
	
	public static ActivityActionNotifier sessionStore;
	public static ActivityActionNotifier getSessionStore(){
		if(sessionStore == null){
			sessionStore = new ActivityActionNotifier();
		}
		return sessionStore;
		}
	
	public static ThankObservable profileStore;
	public static ThankObservable getProfileStore(){
		if(profileStore == null){
			profileStore = new ThankObservable();
		}
		return profileStore;
		}
	
	public static DeleteNotifier wantStore;
	public static DeleteNotifier getWantStore(){
		if(wantStore == null){
			wantStore = new DeleteNotifier();
		}
		return wantStore;
		}
	
	/**
	 * The Bundles from these two notifiers reach only observers registered on the instances these
	 * getters return.
	 */
	public static IWantAddNotifier iWantAddNotifier;
	public static IWantAddNotifier getIWantAddNotifier(){
		if(iWantAddNotifier == null){
			iWantAddNotifier = new IWantAddNotifier();
		}
		return iWantAddNotifier;
	}
	
	public static IWantDeleteNotifier iWantDeleteNotifier;
	public static IWantDeleteNotifier getIWantDeleteNotifier(){
		if(iWantDeleteNotifier == null){
			iWantDeleteNotifier = new IWantDeleteNotifier();
		}
		return iWantDeleteNotifier;
	}
	
	public static LoginNotifier followStore;
	public static LoginNotifier getFollowStore(){
		if(followStore == null){
			followStore = new LoginNotifier();
		}
		return followStore;
		}
	
	public static NotificationsNotifier feedStore;
	public static NotificationsNotifier getFeedStore(){
		if(feedStore == null){
			feedStore = new NotificationsNotifier();
		}
		return feedStore;
		}
	
	public static CampaignInterestNotifier productStore;
	public static CampaignInterestNotifier getProductStore(){
		if(productStore == null){
			productStore = new CampaignInterestNotifier();
		}
		return productStore;
		}

}
