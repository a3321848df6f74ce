package cn.jpush.im.android.api.options;

public class MessageSendingOptions {
    boolean showNotification = true, customNotificationEnabled;
    String notificationTitle, notificationText, notificationAtPrefix;

    public void setShowNotification(boolean b) { showNotification = b; }

    public boolean isShowNotification() { return showNotification; }

    public void setCustomNotificationEnabled(boolean b) { customNotificationEnabled = b; }

    public boolean isCustomNotificationEnabled() { return customNotificationEnabled; }

    public void setNotificationTitle(String s) { notificationTitle = s; }

    public String getNotificationTitle() { return notificationTitle; }

    public void setNotificationText(String s) { notificationText = s; }

    public String getNotificationText() { return notificationText; }

    public void setNotificationAtPrefix(String s) { notificationAtPrefix = s; }

    public String getNotificationAtPrefix() { return notificationAtPrefix; }
}
