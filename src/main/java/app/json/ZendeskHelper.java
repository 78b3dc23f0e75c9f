package app.json;

import android.app.Activity;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.User;

import java.io.File;
import java.util.HashMap;

import zendesk.chat.SupportChat;
import zendesk.support.TicketOutbox;

/**
 * Customer service: the support chat and tickets with photos.
 */
public class ZendeskHelper {

    /**
     * user may be null (not loaded yet); the chat then opens without visitor details.
     */
    public static void showChat(Activity activity, User user) {
        String name = null;
        String email = null;
        String phone = null;
        if (user != null) {
            name = ((user.getSurname() == null ? "" : user.getSurname()) + " "
                    + (user.getGivenName() == null ? "" : user.getGivenName())).trim();
            email = user.getEmail();
            phone = user.getPhone();
        }
        SupportChat.show(activity, name, email, phone);
    }

    /**
     * files maps each attachment name to its file. The callback gets whether the ticket was filed.
     */
    public static void sendTicket(String subject, String body, HashMap<String, File> files, ResultCallback<Boolean> callback) {
        callback.onResult(TicketOutbox.submit(GarroviaApp.appContext, subject, body, files));
    }
}
