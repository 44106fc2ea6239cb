/*
 * Shares what the keyboard screen shows as an image through another app. writeFiles snapshots the
 * message view to a PNG and saves the raw and rendered text beside it in the external cache. run
 * then sends an ACTION_SEND for the image, but only when all three files were written.
 */
package com.dordevex.pushsms;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

class ShareImageTask implements Runnable {
    private final String text;
    final KeyBoradActivity keyBoradActivity;

    ShareImageTask(KeyBoradActivity keyBoradActivity,String text) {
        this.keyBoradActivity = keyBoradActivity;
        this.text = text;
    }

    @Override
    public void run() {
        Uri uri = writeFiles();
        if (uri != null)
            shareImage(uri);
    }

    /**
     * Writes image.png, unicode.txt and rendered.txt to the external cache; returns the image's uri,
     * or null when a file could not be written.
     */
    Uri writeFiles() {
        RelativeLayout content = (RelativeLayout) keyBoradActivity.findViewById(R.id.rlMessageOutline);
        // Turning the drawing cache on lets getDrawingCache return a bitmap of the view as it is
        // drawn now. It is turned off again after the files are written.
        content.setDrawingCacheEnabled(true);
        Bitmap bi = content.getDrawingCache(true);

        FileOutputStream out = null;
        OutputStreamWriter writer = null;
        boolean written = false;
        try {
            File dir = keyBoradActivity.getApplicationContext().getExternalCacheDir();
            // Fixed file names mean each share overwrites the files from the one before.
            out = new FileOutputStream( dir+ "/image.png");
            // PNG is lossless, so the quality value 80 has no effect on the output.
            bi.compress(Bitmap.CompressFormat.PNG, 80, out);
            out.close();

            out = new FileOutputStream( dir+ "/unicode.txt");
            writer = new OutputStreamWriter(out);
            writer.append( keyBoradActivity.textBuilder.toString() );
            writer.close();
            out.close();

            out = new FileOutputStream( dir+ "/rendered.txt");
            writer = new OutputStreamWriter(out);
            writer.append( text );
            writer.close();
            out.close();
            written = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing again is harmless; after a failure this closes the file that was open.
            try {
                if (writer != null) writer.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The drawing cache is turned off whether or not the writes succeeded.
        content.setDrawingCacheEnabled(false);
        if (!written)
            return null;

        // The uri points at the same image.png in the external cache that was just written.
        File root = new File(keyBoradActivity.getApplicationContext().getExternalCacheDir(), "/");
        File file = new File(root, "image.png");
        Uri uri = Uri.fromFile(file);
        return uri;
    }

    /**
     * Sends the PNG to one fixed component of another app, chosen by package and class name, so no
     * chooser is shown. Request code 1 tags the result.
     */
    private void shareImage(Uri uri) {
        Intent it = new Intent();

        it.setAction( Intent.ACTION_SEND );
        it.setDataAndType(uri, "image/png");
        it.putExtra( Intent.EXTRA_STREAM , uri);
        it.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        keyBoradActivity.startActivityForResult(it, 1);
    }
}
