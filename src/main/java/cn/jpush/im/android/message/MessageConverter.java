/*
 * Turns server chat messages into stored InternalMessage objects, and turns messages back into
 * JSON. createMessage and getMessageList decide direction by comparing the sender uid with the
 * current user and copy notification settings into MessageSendingOptions. They then pass the JSON
 * body to parseMessage, which validates it and fills in defaults. Parsed messages are attached to
 * a conversation from ConversationManager, which saves a single message or processes a whole
 * roaming batch. Some failures are announced by posting a MessageEvent on the default EventBus,
 * and in each failure case the method involved returns null.
 */
package cn.jpush.im.android.message;

import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.CurrentUser;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.android.conversation.ConversationImpl;
import cn.jpush.im.android.conversation.InternalMessage;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.conversation2.ConversationManager;
import cn.jpush.im.android.protocol.im.message.ChatMsg;

import com.google.gson.jpush.JsonElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class MessageConverter {
  // Log and event texts, decoded once when the class is loaded.
  private static final String[] STRINGS;

  static {
      // Each entry is passed through decode once at class load. The index lookups below only pick
      // which text is logged or carried in an event, so no branch depends on that text.
      String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
      STRINGS = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
          STRINGS[index] = decode(encoded[index]);
      }
  }

  /**
   * Reverses a per-character XOR in which each character's key is chosen by its position modulo 5,
   * cycling through five fixed constants, so positions 0 and 5 share a key. Applying it twice
   * returns the input. The result is interned, so repeated tags share one canonical instance.
   */
  private static String decode(String value) {
      char[] chars = value.toCharArray();
      for (int index = 0; index < chars.length; index++) {
          int key;
          switch (index % 5) {
              case 0:
                  key = 43;
                  break;
              case 1:
                  key = 12;
                  break;
              case 2:
                  key = 74;
                  break;
              case 3:
                  key = 92;
                  break;
              default:
                  key = 5;
                  break;
          }
          chars[index] = (char) (key ^ chars[index]);
      }
      return new String(chars).intern();
  }

  /**
   * A null input is logged, posts an error event with code 871315 and returns null. Otherwise the
   * message is marked as sent when its sender uid equals the current user id, or as received for
   * any other uid, and buildMessage parses and saves it.
   */
  public static Message createMessage(ChatMsg chatMsg)
  {
    Message message;
    if (chatMsg == null)
    {
        message = null;
        Logger.severe(STRINGS[3], STRINGS[6]);
        MessageEvent event = new MessageEvent(871315, STRINGS[2], null);
        EventBus.getDefault().post(event);
    }
    else
    {
        MessageDirect direct;
        if (chatMsg.getFromUid() == CurrentUser.getUserId()) {
            direct = MessageDirect.send;
        } else {
            direct = MessageDirect.receive;
        }
        message = buildMessage(chatMsg, direct, chatMsg.getCreateTime(), chatMsg.getMsgId());
    }
    return message;
  }
  
  /**
   * Parses the UTF-8 JSON body, resolves its conversation, saves the message there and returns the
   * saved object with the conversation's target info. An empty body or any exception posts event
   * 871315 and yields null. A failed parse or a missing conversation also yields null, without
   * this method posting an event.
   */
  private static Message buildMessage(ChatMsg chatMsg, MessageDirect direct, long createTime, long serverMessageId) {
      String json = chatMsg.getMsgContent().getContent().toStringUtf8();
      if (TextUtils.isEmpty(json))
      {
          Logger.severe(STRINGS[3], STRINGS[6]);
          MessageEvent event = new MessageEvent(871315, STRINGS[2], null);
          EventBus.getDefault().post(event);
      }
      else {
          try {
              Logger.info(STRINGS[3], STRINGS[4] + json);
              MessageSendingOptions messageSendingOptions = new MessageSendingOptions();
              // The protocol carries a no-notification flag, so it is inverted here; the other
              // notification fields are copied as given.
              messageSendingOptions.setShowNotification(!chatMsg.getOption().getNoNotification());
              messageSendingOptions.setCustomNotificationEnabled(chatMsg.getMsgContent().getNotification().getCustomEnabled());
              messageSendingOptions.setNotificationTitle(chatMsg.getMsgContent().getNotification().getTitle().toStringUtf8());
              messageSendingOptions.setNotificationText(chatMsg.getMsgContent().getNotification().getAlert().toStringUtf8());
              messageSendingOptions.setNotificationAtPrefix(chatMsg.getMsgContent().getNotification().getAtPrefix().toStringUtf8());
              InternalMessage parsed = parseMessage(json, direct, createTime, serverMessageId, messageSendingOptions, true);
              InternalMessage result;
              if (parsed == null) {
                  result = null;
              } else {
                  ConversationImpl conversation = getConversation(parsed);
                  if (conversation == null)
                  {
                      Logger.error(STRINGS[3], STRINGS[1]);
                      result = null;
                  }
                  else
                  {
                      // saveServerMessage receives 1 for every content type except custom, and 0
                      // for custom.
                      int notCustom = parsed.getContentType() != ContentType.custom ? 1 : 0;
                      result = (InternalMessage) conversation.saveServerMessage(parsed, notCustom);
                      // Target info is set on the object that saveServerMessage returned rather
                      // than on parsed.
                      result.setTargetInfo(conversation.getTargetInfo());
                  }
              }
              Logger.info(STRINGS[3], STRINGS[5] + result);
              return result;
          }
          catch (Exception exception)
          {
              Logger.errorWithCause(STRINGS[3], STRINGS[0] + exception.getMessage(), exception);
              MessageEvent event = new MessageEvent(871315, STRINGS[2], null);
              EventBus.getDefault().post(event);
          }
      }
      return null;
  }
  
  /**
   * Returns null when the JSON does not parse, a required field is missing, or the version is not
   * 1. With postEvents set, the last two cases also post event 871314 or 871313. Otherwise the
   * message is filled with the server time and id, content type and content, direction, options
   * and status.
   */
  public static InternalMessage parseMessage(String json, MessageDirect direct, long createTime, long serverMessageId, MessageSendingOptions options, boolean postEvents)
  {
    InternalMessage parseOut = JsonUtil.fromJson(json, InternalMessage.class);
    if (parseOut == null)
    {
      Logger.error(STRINGS[3], STRINGS[19]);
      parseOut = null;
    }
    else
    {
      int version = parseOut.getVersion();
      String targetID = parseOut.getTargetID();
      String fromID = parseOut.getFromID();
      String msgType = parseOut.getMsgType();
      JsonElement elm = parseOut.getMsgBody();
      // A version of 0 or below counts as a missing field and is reported with 871314. For
      // example, version 2 passes this check but is rejected by the next one with 871313.
      if ((version <= 0) || (TextUtil.isEmpty(targetID)) || (TextUtil.isEmpty(fromID)) || (msgType == null) || (elm == null))
      {
        String reason = STRINGS[13];
        Logger.severe(STRINGS[3], STRINGS[15] + reason + STRINGS[11] + version + STRINGS[9] + targetID + STRINGS[12] + fromID + STRINGS[16] + msgType + STRINGS[17] + elm);
        if (postEvents)
        {
          MessageEvent event = new MessageEvent(871314, reason, null);
          EventBus.getDefault().post(event);
        }
        parseOut = null;
      }
      else if (1 != parseOut.getVersion())
      {
        String reason = STRINGS[20];
        Logger.severe(STRINGS[3], STRINGS[15] + reason + STRINGS[11] + parseOut.getVersion());
        if (postEvents)
        {
          MessageEvent event = new MessageEvent(871313, reason, null);
          EventBus.getDefault().post(event);
        }
        parseOut = null;
      }
      else
      {
        ConversationType targetType = parseOut.getTargetType();
        String targetAppkey = parseOut.getTargetAppKey();
        String fromAppKey = parseOut.getFromAppKey();
        // A missing target type is treated as a single chat, which also makes the app-key default
        // on the next check apply.
        if (targetType == null)
        {
          Logger.warn(STRINGS[3], STRINGS[14]);
          parseOut.setTargetType(ConversationType.single);
          targetType = ConversationType.single;
        }
        // Only single chats default an empty target app key to this app's key; other target types
        // keep whatever the JSON held.
        if ((targetType == ConversationType.single) && (TextUtil.isEmpty(targetAppkey))) {
          parseOut.setTargetAppKey(JCoreInterface.getAppKey());
        }  
        if (TextUtil.isEmpty(fromAppKey))
        {
          Logger.warn(STRINGS[3], STRINGS[18]);
          parseOut.setFromAppKey(JCoreInterface.getAppKey());
        }
        parseOut.setCreateTime(createTime);
        parseOut.setServerMessageId(Long.valueOf(serverMessageId));
        ContentType contentType;
        // valueOf throws IllegalArgumentException for any name that is not a ContentType constant.
        // A null msgType never reaches it, because the earlier check already rejected it.
        try
        {
          contentType = ContentType.valueOf(msgType);
        }
        catch (IllegalArgumentException e)
        {
          Logger.error(STRINGS[3], STRINGS[10]);
          // Unknown types keep the original JSON
          parseOut.rawJson = json;
          contentType = ContentType.unknown;
        }
        parseOut.setContentType(contentType);
        parseOut.setMsgType(msgType);
        MessageContent content = MessageContent.fromJson(elm, contentType);
        parseOut.setContent(content);
        parseOut.setDirect(direct);
        parseOut.setMessageSendingOptions(options);
        // Messages from the current user are recorded as already sent successfully.
        if (direct == MessageDirect.send)
        {
          parseOut.setStatus(MessageStatus.send_success);
        }
        else
        {
          // A received single chat message targets the sender
          if (targetType == ConversationType.single)
          {
            // These fields are overwritten after the app-key defaults, so a received single
            // message ends up with the sender's app key, id and name, even when the JSON named the
            // current user as target.
            parseOut.setTargetAppKey(parseOut.getFromAppKey());
            parseOut.setTargetID(parseOut.getFromID());
            parseOut.setTargetName(parseOut.getFromName());
          }
          // Received media content starts as receive_fail, while all other received content is
          // receive_success.
          if ((parseOut.getContent() instanceof MediaContent)) {
            parseOut.setStatus(MessageStatus.receive_fail);
          } else {
            parseOut.setStatus(MessageStatus.receive_success);
          }
        }
      }
    }
    return parseOut;
  }
  
  /**
   * Returns null for a null message. Otherwise it returns the message's own JSON, logging the
   * object and the result at verbose level.
   */
  public static String toJson(InternalMessage message)
  {
    String json = null;
    if (message != null)
    {
      Logger.verbose(STRINGS[3], STRINGS[7] + message.toString());
      json = message.toJson();
      Logger.verbose(STRINGS[3], STRINGS[8] + json);
    }
    return json;
  }
  
  /**
   * Parses each ChatMsg, skipping any that fail, and sorts the parsed messages oldest first. It
   * then hands them to the conversation's roaming handler along with the latest message and
   * matchedCount. Returns null when nothing parsed or no conversation was found.
   */
  public static List<InternalMessage> getMessageList(long srvSessionId, List<ChatMsg> chatMsgs, Collection<Long> offlineData, Collection<Long> roamingData)
  {
    InternalMessage latestMessage = null;
    List<InternalMessage> messages = new ArrayList<>();
    int matchedCount = 0;
    // Resolved from the first message that parses and reused for all later ones, so the whole
    // batch is treated as one conversation.
    ConversationImpl conversation = null;
    long userId = CurrentUser.getUserId();
    Iterator<ChatMsg> iterator = chatMsgs.iterator();
    while (iterator.hasNext())
    {
      ChatMsg chatMsg = iterator.next();
      MessageSendingOptions messageSendingOptions = new MessageSendingOptions();
      messageSendingOptions.setShowNotification(!chatMsg.getOption().getNoNotification());
      messageSendingOptions.setCustomNotificationEnabled(chatMsg.getMsgContent().getNotification().getCustomEnabled());
      messageSendingOptions.setNotificationTitle(chatMsg.getMsgContent().getNotification().getTitle().toStringUtf8());
      messageSendingOptions.setNotificationText(chatMsg.getMsgContent().getNotification().getAlert().toStringUtf8());
      messageSendingOptions.setNotificationAtPrefix(chatMsg.getMsgContent().getNotification().getAtPrefix().toStringUtf8());
      InternalMessage parsed;
      if (chatMsg.getFromUid() == userId)
      {
        parsed = parseMessage(chatMsg.getMsgContent().getContent().toStringUtf8(), MessageDirect.send, chatMsg.getCreateTime(), chatMsg.getMsgId(), messageSendingOptions, true);
      }
      else
      {
        parsed = parseMessage(chatMsg.getMsgContent().getContent().toStringUtf8(), MessageDirect.receive, chatMsg.getCreateTime(), chatMsg.getMsgId(), messageSendingOptions, true);
        // matchedCount counts received, non-custom messages whose server id appears in
        // offlineData. For example, three received text messages, two of them listed offline, give
        // 2. Sent messages are never counted.
        if ((parsed != null) && (ContentType.custom != parsed.getContentType())) {
          if (offlineData.contains(parsed.getServerMessageId())) {
            matchedCount++;
          }
        }
      }
      if (parsed != null)
      {
        messages.add(parsed);
        if (conversation == null) {
          conversation = getConversation(parsed);
        }
        if (conversation != null) {
          parsed.setTargetInfo(conversation.getTargetInfo());
        }
        // The strict greater-than keeps the earliest seen message among equal create times.
        if ((latestMessage == null) || (parsed.getCreateTime() > latestMessage.getCreateTime())) {
          latestMessage = parsed;
        }
      }
    }
    List<InternalMessage> result;
    if (messages.isEmpty()) {
      result = null;
    } else if (conversation == null) {
      Logger.error(STRINGS[3], STRINGS[1]);
      result = null;
    } else {
      // Collections.sort is stable, so messages with equal create times keep their input order.
      Collections.sort(messages, new MessageTimeComparator());
      result = (List) conversation.handleRoamingMessages(srvSessionId, (List) messages, offlineData, roamingData, latestMessage, matchedCount);
    }
    return result;
  }
  
  /**
   * Obtains the conversation for the message's target type, id and app key through
   * getOrCreateConversation, passing the message's create time. It then sets the display name from
   * the message's target name. Returns null when the manager returns null.
   */
  private static ConversationImpl getConversation(InternalMessage message) {
      String targetId = message.getTargetID();
      String targetName = message.getTargetName();
      String targetAppKey = message.getTargetAppKey();
      ConversationType targetType = message.getTargetType();
      ConversationImpl conversation = ConversationManager.getInstance().getOrCreateConversation(targetType, targetId, targetAppKey, targetName, message.getCreateTime());
      if (conversation == null) {
          conversation = null;
      } else if (targetType == ConversationType.single) {
          conversation.setTargetDisplayName(targetName);
      } else {
          conversation.setTargetDisplayName(targetName);
      }
      return conversation;
  }
  
  /**
   * Orders messages by create time ascending, so a message at 100 sorts before one at 200.
   * Comparing rather than subtracting avoids narrowing a long difference to int, which could flip
   * the sign.
   */
  private static final class MessageTimeComparator
    implements Comparator<Message>
  {
    @Override
    public final int compare(Message first, Message second)
    {
      int result = 0;
      if (first.getCreateTime() > second.getCreateTime())
      {
        result = 1;
      }
      else if (first.getCreateTime() < second.getCreateTime())
      {
        result = -1;
      }
      return result;
    }
  }
}
