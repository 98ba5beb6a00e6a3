/*
 * Holds an unread-notification count and a last-read timestamp as strings in static fields, so
 * every instance reads and writes the same two shared values.
 */
package com.mivetia.consumerapp.engine.data;

public class NotificationManager {
	
	
	private static String unreadNotification="0";
	private static String lastReadOnDate="0000-00-00T00:00:00";
	public NotificationManager() {
	}
	/**
	 * Overwrites the shared unread value seen by all instances, not just this one.
	 */
	public NotificationManager( String unreadnotifications) {
		this.unreadNotification = unreadnotifications;
		}
	public void setUnreadNotification (String s)
	{
		this.unreadNotification=s;
	}
	public String getUnreadNotification ()
	{
		return unreadNotification;
	}
	public String getLastReadOnDate() {
		return lastReadOnDate;
	}
	public void setLastReadOnDate(String lastReadOnDate) {
		this.lastReadOnDate = lastReadOnDate;
	}
	

}
