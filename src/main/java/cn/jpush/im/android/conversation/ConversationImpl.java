package cn.jpush.im.android.conversation;

import android.content.ContentValues;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.ClientSession;
import cn.jpush.im.android.MessageCounter;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.exceptions.JMFileSizeExceedException;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.common.ConversationObserver;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.helpers.RetractHelper;
import cn.jpush.im.android.conversation2.ConversationManager;
import cn.jpush.im.android.storage.GroupInfoStore;
import cn.jpush.im.android.storage.MessageStore;
import cn.jpush.im.android.storage.ServerMessageStore;
import cn.jpush.im.android.conversation2.UserInfoStore;
import cn.jpush.im.android.task.Task;
import cn.jpush.im.android.task.TaskCallback;
import cn.jpush.im.android.tasks.GetGroupInfoTask;
import cn.jpush.im.android.tasks.GetUserInfoTask;
import cn.jpush.im.android.message.Logger;
import cn.jpush.im.android.message.ServiceChecker;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class ConversationImpl extends Conversation
        implements Serializable {
    // Strings are stored XOR-encoded and decoded once on class load.
    private static final String[] strings = decodeStrings(new String[]{
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
    }, 103, 22, 46, 66, 5);
    private static final String[] roamingStrings = decodeStrings(new String[]{
            "", "",
    }, 53, 31, 126, 110, 49);
    protected String ownerUsername;
    private String ownerAppKey;
    private Set<Long> serverMessageIds = null;
    private String targetDisplayName = "";
    protected String targetAppKey = "";

    public ConversationImpl() {
        id = UUID.randomUUID().toString();
    }

    static String[] decodeStrings(String[] encoded, int key0, int key1, int key2, int key3, int key4) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = key0;
                        break;
                    case 1:
                        key = key1;
                        break;
                    case 2:
                        key = key2;
                        break;
                    case 3:
                        key = key3;
                        break;
                    default:
                        key = key4;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    private Message buildAndSendMessage(MessageContent content, List<UserInfo> atList, boolean atAll, String customFromName) {
        if (!ServiceChecker.isReady(strings[16], null)) {
            return null;
        }
        if (content == null) {
            Logger.error(strings[0], strings[17]);
            return null;
        }
        List<Long> atIdList = null;
        if (atList != null && !atList.isEmpty() && type == ConversationType.group) {
            atIdList = new ArrayList<>();
            for (UserInfo info : atList) {
                atIdList.add(info.getUserID());
            }
        }
        if (atAll) {
            atIdList = new ArrayList<>();
            atIdList.add(1L);
        }
        int msgFlag = TextUtils.isEmpty(customFromName) ? 0 : 1;
        long createTime = ServiceChecker.currentTime();
        if (!ServiceChecker.isReady(strings[16], null)) {
            return null;
        }
        if (content == null) {
            Logger.error(strings[0], strings[17]);
            return null;
        }
        String fromName = null;
        if (!TextUtils.isEmpty(customFromName)) {
            fromName = customFromName;
        } else {
            UserInfoImpl myInfo = (UserInfoImpl) JMessageClient.getMyInfo();
            if (myInfo != null) {
                fromName = myInfo.getDisplayName(false);
            }
        }
        String senderUsername = ClientSession.getMyUsername();
        if (TextUtils.isEmpty(targetDisplayName)) {
            targetDisplayName = lookupTargetName();
        }
        MessageImpl msg = createMessage(MessageDirect.send, content, fromName, senderUsername,
                JCoreInterface.getAppKey(), createTime, 0L, "", atIdList);
        msg.setMsgFlag(Integer.valueOf(msgFlag));
        saveMessage(msg);
        return msg;
    }

    private Message saveMessage(MessageImpl message) {
        MessageStore.insertMessage(message, ownerUsername);
        if (message.getCreateTime() >= lastMsgDate) {
            ConversationManager.getInstance().updateLastMessage(type, targetId, targetAppKey, message);
        }
        return message;
    }

    private MessageImpl createMessage(MessageDirect direct, MessageContent content, String fromName, String senderUsername, String senderAppKey, long createTime, long serverId, String messageId, List<Long> atList) {
        if (TextUtils.isEmpty(targetDisplayName)) {
            targetDisplayName = lookupTargetName();
        }
        MessageImpl msg = new MessageImpl(direct, content, senderUsername, senderAppKey, fromName, targetId, targetAppKey, targetDisplayName, type, atList);
        msg.init();
        msg.setServerMessageId(Long.valueOf(serverId));
        msg.messageId = messageId;
        msg.setCreateTime(createTime == 0 ? ServiceChecker.currentTime() : createTime);
        msg.setTargetInfo(getTargetInfo());
        return msg;
    }

    private boolean addUnreadCount(int cnt) {
        boolean result = false;
        if (!ServiceChecker.isReady(strings[12], null) || cnt == 0)
            return result;
        synchronized (this) {
            unReadMsgCnt = ConversationManager.getInstance().getUnreadCount(type, targetId, targetAppKey) + cnt;
            ContentValues values = new ContentValues();
            values.put(strings[13], unReadMsgCnt);
            MessageCounter.addTotalUnreadCount(cnt);
            result = ConversationManager.getInstance().updateConversation(type, targetId, targetAppKey, values, false);
        }
        return result;
    }

    private String lookupTargetName() {
        String targetDisplayName = "";
        if (ConversationType.single == type) {
            UserInfoImpl userInfo = UserInfoStore.getInstance().queryUserInfo(targetId, targetAppKey);
            if (userInfo != null) {
                targetDisplayName = userInfo.getDisplayName(false);
            }
        } else if (ConversationType.group == type) {
            try {
                GroupInfo groupInfo = GroupInfoStore.queryGroupInfo(Long.parseLong(targetId));
                if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getGroupName())) {
                    targetDisplayName = groupInfo.getGroupName();
                }
            } catch (NumberFormatException ex) {
                Logger.error(strings[0], strings[41]);
            }
        }
        return targetDisplayName;
    }

    private void trimServerMessageIds() {
        if (serverMessageIds == null) {
            serverMessageIds = ServerMessageStore.loadServerMessageIds(ownerAppKey);
        }
        if (500 < serverMessageIds.size()) {
            Logger.debug(strings[0], strings[27] + serverMessageIds.size());
            List list = new ArrayList(serverMessageIds);
            List subList = list.subList(300, list.size());
            serverMessageIds.retainAll(subList);
            ServerMessageStore.pruneServerMessageIds(ownerAppKey);
            Logger.debug(strings[0], strings[28] + serverMessageIds.size());
        }
    }

    public final Task<Long> recordServerMessage(long msgId, long createTime) {
        trimServerMessageIds();
        return serverMessageIds.add(msgId) ? ServerMessageStore.insertServerMessageId(msgId, createTime, ownerAppKey) : null;
    }

    public final Message createReceivedMessage(MessageContent content,
                                               String fromName,
                                               String senderUsername, String senderAppKey,
                                               long createTime, long serverMsgId, String msgId) {
        if (!ServiceChecker.isReady(strings[37], null)) {
            return null;
        }

        // An incoming message needs content and a sender username.
        if (content == null || TextUtils.isEmpty(senderUsername)) {
            Logger.error(strings[0], strings[38] + content +
                    strings[36] + senderUsername);
            return null;
        }
        MessageImpl message = createMessage(MessageDirect.receive, content,
                fromName, senderUsername, senderAppKey, createTime, serverMsgId, msgId, null);
        message.setMsgFlag(Integer.valueOf(0));
        return saveMessage(message);
    }

    public final MessageImpl saveServerMessage(MessageImpl message, int countUnread) {
        if (countUnread != 0) {
            addUnreadCount(1);
        }
        return (MessageImpl) saveMessage(message);
    }

    public final String getOwnerUsername() {
        return ownerUsername;
    }

    public final List<MessageImpl> handleRoamingMessages(final long srvSessionId, final List<MessageImpl> messages, final Collection<Long> offlineData, final Collection<Long> roamingData, MessageImpl lastMessage, int unreadCount) {
        if (!ServiceChecker.isReady(strings[53], null)) {
            return null;
        }
        addUnreadCount(unreadCount);
        Task insertTask = MessageStore.insertMessages(srvSessionId, messages, ownerUsername);
        if (lastMessage.getCreateTime() >= lastMsgDate) {
            ConversationManager.getInstance().updateLastMessage(type, targetId, this.targetAppKey, lastMessage);
        }
        insertTask.continueWith(new TaskCallback<Void, Object>() {

            @Override
            public final Object then(Task<Void> task) throws Exception {
                if (srvSessionId != ClientSession.getSessionId()) {
                    Logger.warn(roamingStrings[1], roamingStrings[0]);
                } else {
                    if (messages == null || messages.isEmpty()) {
                        Task.forResult(null);
                    } else {
                        trimServerMessageIds();
                        ServerMessageStore.saveServerMessageIds(ConversationImpl.this, messages, ownerAppKey);
                    }
                    if (!offlineData.isEmpty() && messages != null) {
                        List offlineMsgs = new ArrayList();
                        for (Object obj : messages) {
                            MessageImpl msg = (MessageImpl) obj;
                            if (offlineData.contains(msg.getServerMessageId())) {
                                offlineMsgs.add(msg);
                            }
                        }
                        EventBus.getDefault().post(new OfflineMessageEvent(ConversationImpl.this, offlineMsgs));
                    }
                    if (!roamingData.isEmpty()) {
                        EventBus.getDefault().post(new ConversationRefreshEvent(ConversationImpl.this,
                                ConversationRefreshEvent.Reason.MSG_ROAMING_COMPLETE));
                    }
                }
                return null;
            }
        });
        return messages;
    }

    public final Set<Long> excludeKnownServerMessageIds(Set<Long> serverIds) {
        if (serverIds == null || serverIds.isEmpty()) {
            Logger.debug(strings[0], strings[5]);
        } else {
            if (serverMessageIds == null) {
                serverMessageIds = ServerMessageStore.loadServerMessageIds(ownerAppKey);
            }
            Logger.debug(strings[0], strings[7] + targetId + strings[6] + serverMessageIds);
            serverIds.removeAll(serverMessageIds);
        }
        return serverIds;
    }

    public final void setUnReadMsgCnt(int unReadMsgCnt) {
        this.unReadMsgCnt = unReadMsgCnt;
    }

    public final void setLastMsgDate(long lastMsgDate) {
        this.lastMsgDate = lastMsgDate;
    }

    public final void setLatestType(ContentType latestType) {
        this.latestType = latestType;
    }

    public final void setConversationType(ConversationType type) {
        this.type = type;
    }

    public final void setLatestMessage(Message message) {
        this.latestMessage = message;
    }

    public final void setTargetAppKey(String targetAppKey) {
        this.targetAppKey = targetAppKey;
    }

    public final boolean updateMessageCreateTime(Message msg, long milliseconds) {
        if (!ServiceChecker.isReady(strings[4], null)) {
            return false;
        }
        try {
            ((MessageImpl)msg).setCreateTime(milliseconds);
            return MessageStore.updateCreateTime(ownerUsername, msg.getId(), milliseconds);
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public final boolean updateMessageServerId(Message msg, Long newServerMsgId) {
        if (!ServiceChecker.isReady(strings[39], null)) {
            return false;
        }
        try {
            if (msg == null || newServerMsgId.longValue() <= 0) {
                Logger.error(strings[0], strings[2] + msg + strings[40] + newServerMsgId);
                return false;
            }
            ((MessageImpl)msg).setServerMessageId(newServerMsgId);
            return MessageStore.updateServerMessageId(ownerUsername, msg.getId(), newServerMsgId);
        } catch (android.database.sqlite.SQLiteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean updateMessageContent(Message msg, MessageContent newContent) {
        if (!ServiceChecker.isReady(strings[22], null)) {
            return false;
        }
        try {
            if (msg == null || newContent == null) {
                Logger.error(strings[0], strings[23] + msg + strings[24] + newContent);
                return false;
            }
            ((MessageImpl)msg).setContentType(newContent.getContentType());
            ((MessageImpl)msg).setContentTypeString(newContent.getContentType().toString());
            ((MessageImpl)msg).setContent(newContent);
            return MessageStore.updateContent(ownerUsername, msg.getId(), newContent);
        } catch (android.database.sqlite.SQLiteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean updateMessageStatus(Message msg, MessageStatus messageStatus) {
        if (!ServiceChecker.isReady(strings[1], null)) {
            return false;
        }
        try {
            if (msg == null || messageStatus == null) {
                Logger.error(strings[0], strings[2] + msg + strings[3] + messageStatus);
                return false;
            }
            ((MessageImpl)msg).setStatus(messageStatus);
            return MessageStore.updateStatus(ownerUsername, msg.getId(), messageStatus);
        } catch (android.database.sqlite.SQLiteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public final Message getMessageByServerId(long serverId) {
        if (ServiceChecker.isReady(strings[18], null)) {
            try {
                return MessageStore.queryMessageByServerId(serverId, getTargetInfo(), type, ownerUsername);
            } catch (android.database.sqlite.SQLiteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public final String getOwnerAppKey() {
        return ownerAppKey;
    }

    public final void saveMessageContent(Message msg, MessageContent newContent) {
        if (!ServiceChecker.isReady(strings[22], null)) {
            return;
        }
        try {
            if (msg == null || newContent == null) {
                Logger.error(strings[0], strings[23] + msg + strings[24] + newContent);
                return;
            }
            ((MessageImpl) msg).setContent(newContent);
            MessageStore.saveContent(ownerUsername, msg.getId(), newContent);
        } catch (android.database.sqlite.SQLiteException e) {
            e.printStackTrace();
        }
    }

    public final void saveMessageStatus(Message msg, MessageStatus messageStatus) {
        if (!ServiceChecker.isReady(strings[1], null)) {
            return;
        }
        try {
            if (msg == null || messageStatus == null) {
                Logger.error(strings[0], strings[2] + msg + strings[3] + messageStatus);
                return;
            }
            ((MessageImpl) msg).setStatus(messageStatus);
            MessageStore.saveStatus(ownerUsername, msg.getId(), messageStatus);
        } catch (android.database.sqlite.SQLiteException e) {
            e.printStackTrace();
        }
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void addServerMessageId(long serverMessageId) {
        if (serverMessageIds == null) {
            serverMessageIds = ServerMessageStore.loadServerMessageIds(ownerAppKey);
        }
        this.serverMessageIds.add(serverMessageId);
    }

    public final void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public final Message createLocationMessage(double latitude, double longitude, int scale, String address) {
        MessageContent content = new LocationContent(latitude, longitude, scale, address);
        return this.createSendMessage(content);
    }

    @Override
    public final Message createSendCustomMessage(Map<? extends String, ? extends String> contentMap) {
        return this.createSendCustomMessage(contentMap, null);
    }

    @Override
    public final Message createSendCustomMessage(Map<? extends String, ? extends String> contentMap, String senderUsername) {
        MessageContent content = new CustomContent();
        ((CustomContent) content).setAllValues(contentMap);
        return this.createSendMessage(content, senderUsername);
    }

    @Override
    public final Message createSendFileMessage(File filePath, String customExt) throws FileNotFoundException, JMFileSizeExceedException {
        return this.createSendFileMessage(filePath, customExt, null);
    }

    @Override
    public final Message createSendFileMessage(File filePath, String customExt, String senderUsername) throws FileNotFoundException, JMFileSizeExceedException {
        MessageContent content = new FileContent(filePath, customExt);
        return this.createSendMessage(content, senderUsername);
    }

    @Override
    public final Message createSendImageMessage(File imgFile) throws FileNotFoundException {
        return this.createSendImageMessage(imgFile, null);
    }

    @Override
    public final Message createSendImageMessage(File imgFile, String senderUsername) throws FileNotFoundException {
        MessageContent content = new ImageContent(imgFile);
        return this.createSendMessage(content, senderUsername);
    }

    @Override
    public final Message createSendMessage(MessageContent content) {
        return this.createSendMessage(content, null);
    }

    @Override
    public final Message createSendMessage(MessageContent content, String senderUsername) {
        return this.createSendMessage(content, null, senderUsername);
    }

    @Override
    public final Message createSendMessage(MessageContent content, List<UserInfo> atListMembers, String senderUsername) {
        return buildAndSendMessage(content, atListMembers, false, senderUsername);
    }

    @Override
    public final Message createSendMessageAtAllMember(MessageContent content, String senderUsername) {
        return buildAndSendMessage(content, null, true, senderUsername);
    }

    @Override
    public final Message createSendTextMessage(String text) {
        return this.createSendTextMessage(text, null);
    }

    @Override
    public final Message createSendTextMessage(String text, String senderUsername) {
        MessageContent content = new TextContent(text);
        return this.createSendMessage(content, senderUsername);
    }

    @Override
    public final Message createSendVoiceMessage(File mediaFile, int duration) throws FileNotFoundException {
        return this.createSendVoiceMessage(mediaFile, duration, null);
    }

    @Override
    public final Message createSendVoiceMessage(File mediaFile, int duration, String senderUsername) throws FileNotFoundException {
        MessageContent content = new VoiceContent(mediaFile, duration);
        return this.createSendMessage(content, senderUsername);
    }

    public final void setLatestText(String latestText) {
        this.latestText = latestText;
    }

    @Override
    public final boolean deleteAllMessage() {
        if (!ServiceChecker.isReady(strings[42], null)) {
            return false;
        }
        try {
            boolean result = MessageStore.deleteAllMessages(getTargetInfo(), type, ownerUsername);
            if (result) {
                resetUnreadCount();
                ConversationManager.getInstance().updateLastMessage(type, targetId, this.targetAppKey, null);
            }
            return result;
        } catch (android.database.sqlite.SQLiteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final boolean deleteMessage(int id) {
        if (!ServiceChecker.isReady(strings[29], null)) {
            return false;
        }
        try {
            boolean result = MessageStore.deleteMessage(id, ownerUsername);
            if (result) {
                MessageImpl lastMsg = MessageStore.queryLatestMessage(getTargetInfo(), type, ownerUsername);
                ConversationManager.getInstance().updateLastMessage(type, targetId, this.targetAppKey, lastMsg);
            }
            return result;
        } catch (android.database.sqlite.SQLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void setTargetDisplayName(String targetDisplayName) {
        this.targetDisplayName = targetDisplayName;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setAvatarPath(String avatarPath) {
        if (avatarPath != null) {
            File file = new File(avatarPath);
            this.avatar = ((file.exists()) ? file : null);
        } else {
            this.avatar = null;
        }
    }

    @Override
    public final List<Message> getAllMessage() {
        if (ServiceChecker.isReady(strings[30], null)) {
            try {
                return MessageStore.queryAllMessages(new ArrayList(), getTargetInfo(), type, ownerUsername);
            } catch (android.database.sqlite.SQLiteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final long getLastMsgDate() {
        return lastMsgDate;
    }

    @Override
    public final Message getLatestMessage() {
        if (!ServiceChecker.isReady(strings[35], null)) {
            return null;
        }

        if (latestMessage != null) {
            return latestMessage;
        } else {
            try {
                MessageImpl msg = MessageStore.queryLatestMessage(getTargetInfo(), type, ownerUsername);
                if (msg != null) {
                    msg.setTargetName(lookupTargetName());
                }
                return msg;
            } catch (android.database.sqlite.SQLiteException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public final String getLatestText() {
        return latestText;
    }

    @Override
    public final ContentType getLatestType() {
        return this.latestType;
    }

    @Override
    public final Message getMessage(int pos) {
        if (ServiceChecker.isReady(strings[18], null)) {
            try {
                return MessageStore.queryMessage(pos, getTargetInfo(), type, ownerUsername);
            } catch (android.database.sqlite.SQLiteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final List<Message> getMessagesFromNewest(int offset, int limit) {
        if (!ServiceChecker.isReady(strings[43], null)) {
            return null;
        }
        try {
            return MessageStore.queryMessages(new ArrayList(), strings[44], offset, limit, getTargetInfo(), type, ownerUsername);
        } catch (android.database.sqlite.SQLiteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final List<Message> getMessagesFromOldest(int offset, int limit) {
        if (!ServiceChecker.isReady(strings[14], null)) {
            return null;
        }
        try {
            return MessageStore.queryMessages(new ArrayList(), strings[15], offset, limit, getTargetInfo(), type, ownerUsername);
        } catch (android.database.sqlite.SQLiteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final String getTargetAppKey() {
        if (targetAppKey == null) {
            Logger.warn(strings[0], strings[54]);
            return ConversationType.single == type ? JCoreInterface.getAppKey() : "";
        }
        return targetAppKey;
    }

    @Override
    public final String getTargetId() {
        return targetId;
    }

    @Override
    public final Object getTargetInfo() {
        if (!ServiceChecker.isReady(strings[32], null)) {
            return null;
        }
        if (targetInfo != null)
            return targetInfo;

        if (type == ConversationType.single) {
            targetInfo = UserInfoStore.getInstance().queryUserInfo(targetId, targetAppKey);
            if (targetInfo == null) {
                Logger.debug(strings[0], strings[33]);
                targetInfo = new UserInfoImpl();
                ((UserInfoImpl) targetInfo).setUserName(targetId);
                ((UserInfoImpl) targetInfo).setAppKey(targetAppKey);
                (new GetUserInfoTask(targetId, targetAppKey, new ConversationUserInfoCallback(this), true, false)).execute();
            }
            return targetInfo;
        }
        if (type == ConversationType.group) {
            targetInfo = GroupInfoStore.queryGroupInfo(Long.parseLong(targetId));
            if (targetInfo == null) {
                targetInfo = new GroupInfoImpl();
                ((GroupInfoImpl) targetInfo).setGroupID(Long.parseLong(targetId));
                (new GetGroupInfoTask(Long.parseLong(targetId), new ConversationGroupInfoCallback(this), false)).execute();
                return targetInfo;
            }
            return targetInfo;
        }
        Logger.warn(strings[0], strings[31]);
        return null;
    }

    public final void setOwnerUsername(String ownerUsername) {
        this.ownerUsername = ownerUsername;
    }

    public final void setOwnerAppKey(String ownerAppKey) {
        this.ownerAppKey = ownerAppKey;
    }

    @Override
    public final synchronized boolean resetUnreadCount() {
        if (!ServiceChecker.isReady(strings[34], null)) {
            return false;
        }
        int oldVal = unReadMsgCnt;
        ConversationManager.getInstance().resetUnreadCount(type, targetId, targetAppKey);
        MessageCounter.addTotalUnreadCount(-oldVal);
        unReadMsgCnt = 0;
        ConversationObserver.getInstance().onUnreadCountReset(targetId, targetAppKey);
        return true;
    }

    @Override
    public final void retractMessage(Message message, BasicCallback callback) {
        if (ServiceChecker.isReady(strings[55], callback)) {
            if (message == null) {
                Logger.error(strings[0], strings[56]);
                ServiceChecker.invokeCallback(callback, 871301, strings[57]);
                return;
            }
            RetractHelper.retract(MessageCounter.appContext, message.getServerMessageId().longValue(), ClientSession.getUserId(), this,
                    message, callback);
        }
    }

    @Override
    public final synchronized boolean setUnReadMessageCnt(int newUnreadCount) {
        if (!ServiceChecker.isReady(strings[25], null)) {
            return false;
        }

        boolean result = false;
        if (newUnreadCount < 0) {
            Logger.warn(strings[0], strings[26]);
        } else {
            int oldVal = getUnReadMsgCnt();
            ContentValues values = new ContentValues();
            values.put(strings[13], newUnreadCount);
            result = ConversationManager.getInstance().updateConversation(type, targetId, targetAppKey, values, true);
            if (result) {
                MessageCounter.addTotalUnreadCount(-oldVal);
                MessageCounter.addTotalUnreadCount(newUnreadCount);
                unReadMsgCnt = newUnreadCount;
            }
        }
        return result;
    }

    @Override
    public final String toString() {
        return strings[48] + type +
                strings[52] + targetId + '\'' +
                strings[50] + latestText + '\'' +
                strings[46] + latestType +
                strings[47] + lastMsgDate +
                strings[49] + unReadMsgCnt +
                strings[45] + ownerUsername + '\'' +
                strings[51] + targetAppKey + '\'' + '}';
    }

    @Override
    public final boolean updateMessageExtra(Message msg, String key, Boolean value) {
        if (!ServiceChecker.isReady(strings[11], null)) {
            return false;
        }
        try {
            if (msg == null || msg.getContent() == null || key == null || value == null) {
                Logger.error(strings[0], strings[10] + msg + strings[9] + key + strings[8] + value);
                return false;
            }
            msg.getContent().setBooleanExtra(key, value);
            return MessageStore.updateContent(ownerUsername, msg.getId(), msg.getContent());
        } catch (android.database.sqlite.SQLiteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final boolean updateMessageExtra(Message msg, String key, Number value) {
        if (!ServiceChecker.isReady(strings[11], null)) {
            return false;
        }
        try {
            if (msg == null || msg.getContent() == null || key == null || value == null) {
                Logger.error(strings[0], strings[10] + msg + strings[9] + key + strings[8] + value);
                return false;
            }
            msg.getContent().setNumberExtra(key, value);
            return MessageStore.updateContent(ownerUsername, msg.getId(), msg.getContent());
        } catch (android.database.sqlite.SQLiteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final boolean updateMessageExtra(Message msg, String key, String value) {
        if (!ServiceChecker.isReady(strings[11], null)) {
            return false;
        }
        try {
            if (msg == null || msg.getContent() == null || key == null || value == null) {
                Logger.error(strings[0], strings[10] + msg + strings[9] + key + strings[8] + value);
                return false;
            }
            msg.getContent().setStringExtra(key, value);
            return MessageStore.updateContent(ownerUsername, msg.getId(), msg.getContent());
        } catch (android.database.sqlite.SQLiteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final boolean updateMessageExtras(Message msg, Map<String, String> extras) {
        if (!ServiceChecker.isReady(strings[21], null)) {
            return false;
        }
        try {
            if (msg == null || msg.getContent() == null || extras == null) {
                Logger.error(strings[0], strings[20] + msg + strings[19] + extras);
                return false;
            }
            msg.getContent().setExtras(extras);
            return MessageStore.updateContent(ownerUsername, msg.getId(), msg.getContent());
        } catch (android.database.sqlite.SQLiteException e) {
            e.printStackTrace();
            return false;
        }
    }
}
