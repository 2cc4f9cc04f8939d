package com.feedback;

/**
 * Stand-in for the Umeng feedback SDK's notification types, which no registry serves.
 */
public enum NotificationType
{
	NotificationBar
}
