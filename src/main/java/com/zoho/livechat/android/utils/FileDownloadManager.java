/*
 * Downloads chat attachments over HTTP into a per-chat folder, one thread per download, tracked by
 * message id. download starts a thread unless one already runs for the message. run streams the
 * body to disk, reports percent progress to MessagesRepository, and on success stores the file in
 * the message's extras. cancel interrupts the thread, which stops at its next buffer and deletes
 * the partial file; every outcome clears the map entry and the message's progress.
 */
package com.zoho.livechat.android.utils;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import messages.MessagesRepository;

/**
 * Downloads the chat's attachments from the chat server into the app's files, one thread each. The
 * progress (percent) goes to the messages' transfer progress, and the finished file into the message's
 * extras, where the chat screen reads them.
 */
public final class FileDownloadManager {

    private static final FileDownloadManager INSTANCE = new FileDownloadManager();

    /**
     * Running downloads by message id, from download until the thread ends or cancel removes it.
     */
    private final Map<String, Thread> downloads = new ConcurrentHashMap<>();

    private FileDownloadManager() {
    }

    public static FileDownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null id never counts, so the map is never asked for a null key.
     */
    public boolean isDownloading(String messageId) {
        return messageId != null && downloads.containsKey(messageId);
    }

    public void cancel(String messageId) {
        Thread thread = downloads.remove(messageId);
        if (thread != null) {
            // The thread sees the interrupt on its next loop turn and deletes the partial file.
            thread.interrupt();
        }
    }

    /** Starts downloading the url into the chat's folder under the file name, unless it is under way. */
    public void download(String chatId, String messageId, String url, String fileName, long size) {
        if (isDownloading(messageId)) {
            return;
        }
        File dir = new File(MobilistenInitProvider.getApplication().getFilesDir(), "chat/" + chatId);
        File target = new File(dir, fileName);
        Thread thread = new Thread(() -> run(chatId, messageId, url, target, size), "download-" + messageId);
        // Registered before start, so isDownloading already sees it and the thread's own removal
        // comes after this put.
        downloads.put(messageId, thread);
        thread.start();
    }

    private void run(String chatId, String messageId, String url, File target, long size) {
        File result = null;
        HttpURLConnection connection = null;
        try {
            target.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Only 2xx responses are saved; otherwise result stays null and only the progress is
            // cleared.
            if (connection.getResponseCode() / 100 == 2) {
                // The caller's size wins, else Content-Length; that is -1 when the server omits
                // it, and then no progress is reported.
                long total = size > 0 ? size : connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        // Checked once per buffer, so a cancel ends the download after at most one
                        // more 8192-byte chunk.
                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedException();
                        }
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            // Integer percent: 4096 of 8192 bytes gives 50; min caps it at 100
                            // when more bytes arrive than expected.
                            int percent = (int) Math.min(100, done * 100 / total);
                            MessagesRepository.Companion.getInstance(MobilistenInitProvider.getApplication()).setProgress(chatId, messageId, percent);
                        }
                    }
                }
                // Set only after both streams have closed, so the message points at a complete
                // file.
                result = target;
            }
        } catch (Exception e) {
            // Any failure, a cancel included, removes what was written.
            target.delete();
            LiveChatUtil.log(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // In finally so the entry goes even on failure, letting a later download of the
            // message start.
            downloads.remove(messageId);
        }
        MessagesRepository repository = MessagesRepository.Companion.getInstance(MobilistenInitProvider.getApplication());
        // Null clears the message's progress after success and failure alike.
        repository.setProgress(chatId, messageId, null);
        if (result != null) {
            File file = result;
            // Records the file's path and size in the message's extras through
            // FileHelper.withLocalFile.
            repository.update(chatId, messageId, message -> FileHelper.INSTANCE.withLocalFile(message, file));
        }
    }
}
