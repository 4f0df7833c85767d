/*
 * Turns one incoming push payload into a stored chat message and, unless the user is already in
 * that sender's chat, a launcher badge and a notification. doWork resets the per-message fields
 * and fills them from the short input keys (r_id, m_t, s_id and so on). StoreDataToLocalDB then
 * writes the message and creates or bumps the summary row in one Room transaction.
 * SET_SHORTCUT_BADGE reads the receiver's unread total into INT_UNREAD_COUNT, which the
 * notification shows, so it must run before notify.
 */
package com.norrovik.school.UTILITES;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.norrovik.school.DB_ROOM.App_DB;
import com.norrovik.school.DB_ROOM.Message_DAO;
import com.norrovik.school.DB_ROOM.Message_ENTITY;
import com.norrovik.school.DB_ROOM.Message_Summery_DAO;
import com.norrovik.school.DB_ROOM.Message_Summery_ENTITY;
import com.norrovik.school.NewMessageNotification;

import java.util.Date;

import me.leolin.shortcutbadger.ShortcutBadger;

public class FCM_MESSAGE_WORKER extends Worker {

    private static final String TAG = "FCM_MESSAGE_WORKER";

    public FCM_MESSAGE_WORKER(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Hold one message between doWork and StoreDataToLocalDB; doWork resets them at the start of
     * every run.
     */
    private String M_message_id, M_sender_id, M_sender_aid, M_sender_token, M_sender_name, M_receiver_id, M_stu_id, M_content;
    private byte M_message_type;
    private char M_is_topic = 'f';
    private Date M_sending_time, M_receiving_time;
    /**
     * Set by SET_SHORTCUT_BADGE and read by the notification call that follows it.
     */
    private int INT_UNREAD_COUNT;


    @NonNull
    @Override
    public Result doWork() {
        try {
            INT_UNREAD_COUNT = 0;

            // Defaults for keys missing from the payload are type 2, ids "0", empty text, and both
            // times set to now.
            M_content = "";
            M_stu_id = "";
            M_sender_name = "";
            M_message_type = 2;
            M_sender_token = "0";
            M_sender_aid = "0";
            M_sender_id = "0";
            M_receiver_id = "0";
            M_message_id = "";
            M_is_topic = 'f';
            M_sending_time = new Date();
            M_receiving_time = new Date();

            Data input_data = getInputData();

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            String REF_USER_ID = "REF_USER_ID";
            // "-1" when no user has been stored.
            String USER_ID = sp.getString(REF_USER_ID, "-1");

            if (input_data.getString("r_id") != null) M_receiver_id = input_data.getString("r_id");

            // A receiver of "-1" counts as this user; for example, r_id "-1" with USER_ID "42" is
            // stored under receiver "42". A missing r_id leaves "0", so the message is skipped
            // unless the stored id is "0".
            if (M_receiver_id.equals(USER_ID) || M_receiver_id.equals("-1")) {
                //this message is for the current user

                M_receiver_id = USER_ID;
                // A non-numeric or out-of-range m_t (outside -128..127) throws, and the outer
                // catch returns failure with nothing stored.
                if (input_data.getString("m_t") != null)
                    M_message_type = Byte.parseByte(input_data.getString("m_t"));

                if (input_data.getString("s_id") != null) M_sender_id = input_data.getString("s_id");

                if (input_data.getString("s_aid") != null)
                    M_sender_aid = input_data.getString("s_aid");

                if (input_data.getString("s_token") != null)
                    M_sender_token = input_data.getString("s_token");

                if (input_data.getString("s_name") != null)
                    M_sender_name = input_data.getString("s_name");

                if (input_data.getString("stu_id") != null) M_stu_id = input_data.getString("stu_id");

                if (input_data.getString("m_c") != null) M_content = input_data.getString("m_c");

                // s_time is read as epoch milliseconds. The receiving time stays at the moment
                // this run started.
                if (input_data.getString("s_time") != null)
                    M_sending_time.setTime(Long.parseLong(input_data.getString("s_time")));


                // Errors inside are swallowed, so the badge and notification still follow even if
                // storing fails.
                StoreDataToLocalDB();

                //notify user new message arrived
                if (!sp.getBoolean("IS_CHAT_STARTED", false)) {
                    // Must come before notify, because it sets the INT_UNREAD_COUNT that notify
                    // displays.
                    SET_SHORTCUT_BADGE(M_receiver_id);
                    NewMessageNotification.notify(getApplicationContext(), M_sender_name, M_content, INT_UNREAD_COUNT);
                } else {
                    if (!sp.getString("CHAT_SENDER_ID", "").equals(M_sender_id)) {
                        SET_SHORTCUT_BADGE(M_receiver_id);
                        NewMessageNotification.notify(getApplicationContext(), M_sender_name, M_content, INT_UNREAD_COUNT);
                    }
                }
            }

            // Also returned for messages addressed to another user, which are skipped without any
            // storage.
            return Result.success();
        } catch (Exception e) {
            return Result.failure();
        }
    }

    /**
     * Writes the message and its summary in one Room transaction. It looks up the summary for
     * (type, sender, receiver), inserts the message, and then either inserts a new summary with
     * unread count 1 or raises the existing count by one. Any exception, including one that rolls
     * the transaction back, is swallowed.
     */
    private void StoreDataToLocalDB() {

        App_DB obj_App_DB = App_DB.getInstance(getApplicationContext());

        Message_DAO Dao_message = obj_App_DB.getMessagesDAO();

        Message_Summery_DAO Dao_message_summery = obj_App_DB.getMessagesSummeryDAO();
        try {
            obj_App_DB.runInTransaction(() -> {
                // The (byte) 1, "text" and the four trailing 'f' flags are the same for every
                // incoming message.
                Message_ENTITY obj_Message_Entity = new Message_ENTITY(
                        M_message_id,
                        M_message_type,
                        (byte) 1,
                        M_sender_id,
                        M_sender_aid,
                        M_sender_token,
                        M_sender_name,
                        M_receiver_id,
                        M_stu_id,
                        M_is_topic,
                        M_content,
                        "text",
                        M_sending_time,
                        M_receiving_time,
                        'f',
                        'f',
                        'f',
                        'f');

                // Keyed by type, sender and receiver; null means this combination has no summary
                // row yet.
                Message_Summery_ENTITY existing_NSE = Dao_message_summery.getNSE(M_message_type, M_sender_id, M_receiver_id);

                Dao_message.insert(obj_Message_Entity);

                if (existing_NSE == null) {
                    Dao_message_summery.insert(new Message_Summery_ENTITY(
                            M_message_type,
                            M_sender_id,
                            M_receiver_id,
                            M_sender_name,
                            "",
                            1,
                            "",
                            M_receiving_time));
                } else {
                    // For example, a summary at 3 unread becomes 4.
                    existing_NSE.count_of_unread++;
                    Dao_message_summery.update(existing_NSE);
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * The unread total for the receiver is read on the worker's thread, so the notification that
     * follows shows it, and then applied to the launcher badge.
     */
    private void SET_SHORTCUT_BADGE(@NonNull String REC_ID) {
        Message_Summery_DAO Dao_MC = App_DB.getInstance(getApplicationContext()).getMessagesSummeryDAO();
        INT_UNREAD_COUNT = Dao_MC.getbadgeofshortcut(REC_ID);
        // The badge is clamped at 0; for example, 5 shows 5 and -1 shows 0. INT_UNREAD_COUNT keeps
        // the raw value for the notification.
        if (INT_UNREAD_COUNT >= 0) {
            ShortcutBadger.applyCount(getApplicationContext(), INT_UNREAD_COUNT);
        } else {
            ShortcutBadger.applyCount(getApplicationContext(), 0);
        }
    }
}
