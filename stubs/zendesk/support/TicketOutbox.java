// Stand-in for the Zendesk support SDK (not served): a ticket is filed as a folder
// files/support/tickets/<time>/ holding ticket.txt (subject, blank line, body) and a copy of each
// attachment under its key.
package zendesk.support;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public final class TicketOutbox {
    private TicketOutbox() {
    }

    private static File ticketsDir(Context context) {
        return new File(new File(context.getFilesDir(), "support"), "tickets");
    }

    /**
     * Returns whether the ticket and all its attachments were written.
     */
    public static boolean submit(Context context, String subject, String body, Map<String, File> attachments) {
        File dir = new File(ticketsDir(context), String.valueOf(System.currentTimeMillis()));
        // Two tickets in the same millisecond get separate folders.
        for (int i = 1; dir.exists(); i++) {
            dir = new File(ticketsDir(context), System.currentTimeMillis() + "-" + i);
        }
        if (!dir.mkdirs()) {
            return false;
        }
        try {
            Files.write(new File(dir, "ticket.txt").toPath(),
                    (subject + "\n\n" + body + "\n").getBytes(StandardCharsets.UTF_8));
            if (attachments != null) {
                for (Map.Entry<String, File> entry : attachments.entrySet()) {
                    Files.copy(entry.getValue().toPath(), new File(dir, entry.getKey()).toPath());
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
