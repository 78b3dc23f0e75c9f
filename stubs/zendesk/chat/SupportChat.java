// Stand-in for the Zendesk chat SDK (not served): a plain chat window in which the visitor writes to
// support. Each message is added, with the visitor's name and contact, to the transcript file
// files/support/chat.txt, which the window shows.
package zendesk.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class SupportChat {
    private SupportChat() {
    }

    private static File transcriptFile(Activity activity) {
        return new File(new File(activity.getFilesDir(), "support"), "chat.txt");
    }

    public static void show(final Activity activity, final String visitorName, final String visitorEmail,
                            final String visitorPhone) {
        final File transcript = transcriptFile(activity);
        final TextView transcriptView = new TextView(activity);
        transcriptView.setText(read(transcript));
        final ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(transcriptView);
        final EditText input = new EditText(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(input);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Support chat")
                .setView(layout)
                .setPositiveButton("Send", null)
                .setNegativeButton("Close", null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // Send keeps the window open; only Close (or back) ends the chat.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                    String message = input.getText().toString().trim();
                    if (message.isEmpty()) {
                        return;
                    }
                    String line = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date())
                            + " " + (visitorName == null ? "visitor" : visitorName)
                            + " <" + visitorEmail + ", " + visitorPhone + ">: " + message + "\n";
                    if (append(transcript, line)) {
                        input.setText("");
                        transcriptView.setText(read(transcript));
                    }
                });
            }
        });
        dialog.show();
    }

    private static String read(File file) {
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            return "";
        }
    }

    private static boolean append(File file, String line) {
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
